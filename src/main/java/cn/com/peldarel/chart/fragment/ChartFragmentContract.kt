/*
 * Drives the my social accounts page. The presenter holds the current filters (date range, period,
 * platform, sort) and turns them into a DataCenterParameter for every request. getChartData
 * reloads both the overview grid and the account list, while getOauthList reloads only the list.
 * The loading dialog is shown only by getOauthList and closed in that request's completion
 * callback, and every view lookup uses requireView, so responses must arrive while the fragment's
 * view exists.
 */
package cn.com.peldarel.chart.fragment

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.DataCenterParameter
import cn.com.peldarel.api.OauthUserListEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.chart.adapter.ObserveDataCenterOauthAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import java.util.Calendar

class ChartFragmentContract {
    interface ChartFragmentView : BaseContract.BaseView {
        val mFragment: ChartFragment
    }

    class ChartFragmentPresenter(val v: ChartFragmentView) : BaseContract.BasePresenter<ChartFragmentView>(v) {

        /**
         * 所选时间，yyyy-MM-dd，初始为过去7天（7天前到昨天）
         */
        var calendarStartTime = ""
        var calendarEndTime = ""

        /**
         * Period sent to the server; "week" matches the initial seven-day range and type 4.
         */
        var period = "week"

        /**
         * 平台类型，"" 为全部平台
         */
        var platform = ""

        /**
         * Sort key; it starts at the same key the sort drop-down ticks first.
         */
        var sort = "createdTime"

        /**
         * Created lazily and reused for every load; the fragment's closeLoading dismisses it.
         */
        val loadingFragmentDialog: LoadingFragmentDialog by lazy { LoadingFragmentDialog() }

        override fun onCreateView() {
            // Seven days before today through yesterday, in the fragment's time zone: if today is
            // the 10th, the range runs from the 3rd to the 9th.
            calendarStartTime = day(-7)
            calendarEndTime = day(-1)
            // 与 type、period、sort 的初始值一致，选择之前不会再改
            v.mFragment.requireView().findViewById<AppCompatTextView>(R.id.timeView).text =
                v.mFragment.getString(R.string.chart_condition_last_7_days)
            v.mFragment.requireView().findViewById<AppCompatTextView>(R.id.sortView).text =
                v.mFragment.getString(R.string.chart_condition_sort_created_time)
            // The overview is a two-column grid.
            v.mFragment.requireView().findViewById<RecyclerView>(R.id.overviewRecyclerView).layoutManager =
                GridLayoutManager(v.mFragment.parentActivity, 2)
            v.mFragment.requireView().findViewById<RecyclerView>(R.id.oAuthRecyclerView).layoutManager =
                LinearLayoutManager(v.mFragment.parentActivity)
            // The first load shows the loading dialog.
            getChartData(true)
        }

        override fun onClick(view: View?) {
        }

        /**
         * 今天加 [offset] 天的日期（fragment 的时区），yyyy-MM-dd
         */
        private fun day(offset: Int): String {
            val c = Calendar.getInstance(v.mFragment.timeZone)
            c.add(Calendar.DATE, offset)
            // Calendar.MONTH is zero-based, hence the +1; month and day are padded to two digits.
            return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }

        /**
         * Each date gets a time of day appended after a hyphen, "-00:00:00" for the start and
         * "-23:59:59" for the end, so the whole last day is included; an empty platform stays
         * empty after uppercase.
         */
        private fun parameter() = DataCenterParameter(
            "$calendarStartTime-00:00:00", "$calendarEndTime-23:59:59", period, platform.uppercase(), sort
        )

        /**
         * 所选时间变了：重新加载概览和账号列表
         */
        fun getChartData(isShowLoading: Boolean) {
            // Overview network failures show nothing, and a null data list is drawn as an empty
            // grid.
            sendRequest(v.mFragment, false, {
                if (it is ChartEntity) {
                    if (it.succ && it.code == 200) showOverview(it.data ?: arrayListOf()) else showToast(v.mFragment.parentActivity, it.msg)
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).dataCenterOverview(parameter()))
            // The list request is sent right after the overview request without waiting for it, so
            // the two responses can arrive in either order.
            getOauthList(isShowLoading)
        }

        /**
         * 平台或排序变了：只重新加载账号列表
         */
        fun getOauthList(isShowLoading: Boolean) {
            // Shown before the request and dismissed by the completion callback passed to
            // sendRequest.
            if (isShowLoading) loadingFragmentDialog.show(v.mFragment.childFragmentManager, "loading")
            sendRequest(v.mFragment, false, {
                if (it is OauthUserListEntity) {
                    if (it.succ && it.code == 200) showOauthList(it) else showToast(v.mFragment.parentActivity, it.msg)
                }
            }, {
                showToast(v.mFragment.parentActivity, v.mFragment.getString(R.string.request_failure))
            }, {
                v.mFragment.closeLoading()
            }, v.getRequestInstance().create(PeldarelService::class.java).dataCenterOauthList(parameter()))
        }

        private fun showOverview(data: ArrayList<ChartDataInfo>) {
            v.mFragment.requireView().findViewById<RecyclerView>(R.id.overviewRecyclerView).adapter =
                object : BaseRecyclerViewAdapter(data) {
                    override fun getLayoutResource(): Int = R.layout.item_data_center_overview

                    override fun doThings(holder: BaseViewHolder, position: Int) {
                        val item = data[position]
                        // Known metric names reuse the sort labels; any other name is shown as it
                        // is.
                        holder.itemView.findViewById<AppCompatTextView>(R.id.overviewNameView).text = when (item.name) {
                            "fansCount" -> v.mFragment.getString(R.string.chart_condition_sort_fans_count)
                            "fansGrowth" -> v.mFragment.getString(R.string.chart_condition_sort_fans_growth)
                            "postCount" -> v.mFragment.getString(R.string.chart_condition_sort_post_count)
                            "engagement" -> v.mFragment.getString(R.string.chart_condition_sort_engagement)
                            else -> item.name
                        }
                        holder.itemView.findViewById<AppCompatTextView>(R.id.overviewValueView).text = item.value
                        val rateView = holder.itemView.findViewById<AppCompatTextView>(R.id.overviewRateView)
                        // 环比：上升红色、下降绿色，没有可比的数据时不显示
                        rateView.text = if (item.rate.isEmpty()) "" else v.mFragment.getString(R.string.chart_overview_rate, item.rate)
                        // Only a rate starting with "-" counts as a decline; every other rate,
                        // including an empty one, gets the rise color.
                        rateView.setTextColor(if (item.rate.startsWith("-")) Color.parseColor("#19BE6B") else Color.parseColor("#F56C6C"))
                    }
                }
        }

        private fun showOauthList(entity: OauthUserListEntity) {
            val oAuthRecyclerView = v.mFragment.requireView().findViewById<RecyclerView>(R.id.oAuthRecyclerView)
            // The empty layout and the list are toggled opposite to each other, so exactly one of
            // them is visible.
            v.mFragment.requireView().findViewById<LinearLayoutCompat>(R.id.emptyLayout).visibility =
                if (entity.data.isEmpty()) View.VISIBLE else View.GONE
            oAuthRecyclerView.visibility = if (entity.data.isEmpty()) View.GONE else View.VISIBLE
            // No delete dialog is passed, so rows on this page have no more button.
            oAuthRecyclerView.adapter = ObserveDataCenterOauthAdapter(entity.data, v.mFragment.parentActivity, null).apply {
                setOnItemClickListener(ChartOauthItemClickListener(this@ChartFragmentPresenter))
            }
        }
    }
}
