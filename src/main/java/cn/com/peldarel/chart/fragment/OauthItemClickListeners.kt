package cn.com.peldarel.chart.fragment

import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

// TEMP until the foundation merge
internal class ObserveOauthItemClickListener(private val presenter: ObserveFragmentContract.ObserveFragmentPresenter) :
    BaseRecyclerViewAdapter.ItemClickListener {
    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {}
}

internal class ChartOauthItemClickListener(private val presenter: ChartFragmentContract.ChartFragmentPresenter) :
    BaseRecyclerViewAdapter.ItemClickListener {
    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {}
}
