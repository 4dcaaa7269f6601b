/*
 * Lists the CCTV sub-categories of one parent and ticks the one whose value equals checkId, with
 * each row's item read from its view's tag. setCheckId and refreshAdapter redraw the whole list.
 */
package cn.com.peldarel.release.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.CCTVClassifyInfoEntity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 央视频小类列表，所选小类打勾；行的 tag 为该小类
 */
class CCTVChildClassifyAdapter(mData: ArrayList<CCTVClassifyInfoEntity>) : BaseRecyclerViewAdapter(mData) {

    private var checkId = ""

    fun setCheckId(checkId: String) {
        this.checkId = checkId
        notifyDataSetChanged()
    }

    /**
     * 换成另一父类的子类
     */
    fun refreshAdapter(mData: ArrayList<CCTVClassifyInfoEntity>) = super.refreshAdapter(mData)

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = holder.itemView.tag as CCTVClassifyInfoEntity
        holder.itemView.findViewById<AppCompatTextView>(R.id.nameView).text = item.name
        holder.itemView.findViewById<AppCompatImageView>(R.id.checkView).visibility =
            if (item.value == checkId) View.VISIBLE else View.INVISIBLE
    }

    override fun getLayoutResource() = R.layout.adapter_classify_child
}
