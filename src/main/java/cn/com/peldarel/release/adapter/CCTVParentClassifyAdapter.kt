/*
 * Lists CCTV parent categories, highlighting checkedPosition (the first by default) through the
 * shared setParentClassifyView; setCheck moves the highlight and redraws.
 */
package cn.com.peldarel.release.adapter

import cn.com.peldarel.R
import cn.com.peldarel.api.CCTVClassifyInfoEntity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 央视频大类列表，选中的一行高亮
 */
class CCTVParentClassifyAdapter(private val mData: ArrayList<CCTVClassifyInfoEntity>) : BaseRecyclerViewAdapter(mData) {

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
