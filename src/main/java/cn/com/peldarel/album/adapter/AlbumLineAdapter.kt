/*
 * Shows the adapter_line layout as a divider section with nothing to bind. The String passed in
 * only goes to the base class, and no per-view setup is done.
 */
package cn.com.peldarel.album.adapter

import android.view.View

import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

class AlbumLineAdapter(
    mData: String,
    layoutHelper: LayoutHelper
) :
    BaseRecyclerViewVlayoutAdapter<String>(mData, layoutHelper) {
    override fun onBindData(holder: CriViewHolder, position: Int) {

    }

    override fun doThingsInViewHolder(itemView: View) {

    }

    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_line
    }
}
