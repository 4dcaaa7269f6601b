/*
 * Click handlers for the two account lists in the data center. Each row's account is read from the
 * row view's tag and opened in OauthChartActivity. The only difference between the two listeners
 * is the observe flag, which decides whether the uuid or the id is sent.
 */
package cn.com.peldarel.chart.fragment

import android.app.Activity
import android.content.Intent
import cn.com.peldarel.api.OauthUserInfo
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 打开一行（BaseRecyclerViewAdapter 把该行数据放在 itemView.tag）账号的数据分析页：自己的账号以授权账号 id，观测账号以其 uuid
 */
private fun Activity.openOauthChart(item: OauthUserInfo, isObserve: Boolean) {
    // Keys come from OauthChartActivity's companion, so both sides agree on names. The flag is put
    // as a Boolean, which getBooleanExtra reads directly. The nickname lets the chart page show a
    // title before the account info request returns.
    startActivity(
        Intent(this, OauthChartActivity::class.java)
            .putExtra(OauthChartActivity.EXTRA_OAUTH_ID, if (isObserve) item.uuid else item.id)
            .putExtra(OauthChartActivity.EXTRA_PLATFORM, item.source)
            .putExtra(OauthChartActivity.EXTRA_OBSERVE, isObserve)
            .putExtra(OauthChartActivity.EXTRA_NICKNAME, item.nickname)
    )
}

/**
 * 观测列表点一行：打开该观测账号的数据分析
 */
internal class ObserveOauthItemClickListener(private val presenter: ObserveFragmentContract.ObserveFragmentPresenter) :
    BaseRecyclerViewAdapter.ItemClickListener {
    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
        // Precondition: the adapter must have set the row's tag to an OauthUserInfo; any other tag
        // makes this cast throw ClassCastException.
        presenter.v.mFragment.parentActivity.openOauthChart(holder.itemView.tag as OauthUserInfo, true)
    }
}

/**
 * "我的社交号"列表点一行：打开该账号的数据分析
 */
internal class ChartOauthItemClickListener(private val presenter: ChartFragmentContract.ChartFragmentPresenter) :
    BaseRecyclerViewAdapter.ItemClickListener {
    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
        // Same tag precondition as the observe list. Here false makes openOauthChart send item.id
        // rather than item.uuid.
        presenter.v.mFragment.parentActivity.openOauthChart(holder.itemView.tag as OauthUserInfo, false)
    }
}
