/*
 * Loads each square picture's url into picIV. When the picture's id is a key of selectMap, checkTV
 * shows its 1-based position among the selected keys.
 */
package cn.com.peldarel.release.pic

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.PicSquareInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide

/**
 * 图片广场的图片，选中的标出选择的次序
 */
class PictureListAdapter(private val mData: ArrayList<PicSquareInfo>) : BaseRecyclerViewAdapter(mData) {

    /**
     * 选中的图片：图片id -> 图片地址，按选择的次序
     */
    val selectMap = linkedMapOf<String, String>()

    /**
     * Copies entries out of a HashMap, whose iteration order is not insertion order, so the
     * numbers after this call follow the hash order. Later additions append at the end.
     */
    fun setSelectDataList(selectMap: HashMap<String, String>) {
        this.selectMap.clear()
        this.selectMap.putAll(selectMap)
        notifyDataSetChanged()
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        Glide.with(holder.itemView).load(mData[position].url).centerCrop()
            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.picIV))
        // indexOf runs over the keys in insertion order. With keys a, b, c and this item's id c it
        // gives 2, which is shown as 3. Removing b renumbers c to 2.
        val order = selectMap.keys.indexOf(mData[position].id)
        holder.itemView.findViewById<AppCompatTextView>(R.id.checkTV).apply {
            // Not selected gives -1, so the label is hidden; its text is then 0 but unseen.
            visibility = if (order >= 0) View.VISIBLE else View.GONE
            text = (order + 1).toString()
        }
    }

    override fun getLayoutResource() = R.layout.adapter_picture_list
}
