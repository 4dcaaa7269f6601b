package cn.com.peldarel.index.fragment.discover.adapter

import android.view.View

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

class BottomAdapter(mData: String, layoutHelper: LayoutHelper) : BaseRecyclerViewVlayoutAdapter<String?>(mData, layoutHelper) {
    override fun getItemViewTypeId(position: Int): Int = R.layout.layout_footer_view

    override fun onBindData(holder: CriViewHolder, position: Int) {
        // The footer view is shown only while PeldarelApplication.currAudioInfoEntry is non-null,
        // and is checked only at bind time, so a change needs a rebind to show.
        if (PeldarelApplication.currAudioInfoEntry != null) {
            holder.itemView.findViewById<View>(R.id.bottomView).setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<View>(R.id.bottomView).setVisibility(View.GONE)
        }
    }

    override fun doThingsInViewHolder(itemView: View) {}
}
