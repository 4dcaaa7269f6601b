/*
 * Lists parent categories and highlights the one at checkedPosition, the first by default.
 * setCheck moves the highlight and redraws all rows. setParentClassifyView is shared with
 * CCTVParentClassifyAdapter, so both parent lists look alike.
 */
package cn.com.peldarel.release.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.BiliParentClassifyEntity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 哔哩哔哩父分区列表，选中的一行高亮
 */
class BiLiParentClassifyAdapter(private val mData: ArrayList<BiliParentClassifyEntity>) : BaseRecyclerViewAdapter(mData) {

    /**
     * Only setCheck changes it; callers read it to learn the chosen parent.
     */
    var checkedPosition = 0
        private set

    fun setCheck(position: Int) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        setParentClassifyView(holder.itemView.findViewById(R.id.nameView), mData[position].name, position == checkedPosition)
    }

    override fun getLayoutResource() = R.layout.adapter_classify_parent
}

/**
 * 父分类一行：选中为白底主题色字，否则灰底
 */
fun setParentClassifyView(view: AppCompatTextView, name: String, isChecked: Boolean) {
    view.text = name
    // Background and text colour both follow isChecked, so a reused row never keeps an old
    // highlight.
    view.setBackgroundColor(Color.parseColor(if (isChecked) "#FFFFFF" else "#F5F5F5"))
    view.setTextColor(Color.parseColor(if (isChecked) "#7D7AF7" else "#333333"))
}
