package cn.com.peldarel.utils

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import io.reactivex.rxjava3.disposables.Disposable
import java.util.HashMap
import java.util.TimeZone
import net.lucode.hackware.magicindicator.FragmentContainerHelper

class ObserveWeiBoAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) : BaseAnalysisSetDataUtil() {

    companion object {
        /**
         * initData runs before the click listeners are attached.
         */
        fun init(mActivity: OauthChartActivity, v: View): ObserveWeiBoAnalysisSetDataUtil {
            val mObserveAccountsSetDataUtil = ObserveWeiBoAnalysisSetDataUtil(mActivity, v)
            mObserveAccountsSetDataUtil.initData()
            mObserveAccountsSetDataUtil.setOnClickListener()
            return mObserveAccountsSetDataUtil
        }
    }

    private var mDisposable: Disposable? = null
    private var mFragmentContainerHelper: FragmentContainerHelper? = null
    private var mTempLineChartData: ChartEntity? = null
    private val titleList = arrayListOf("内容")

    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()

    /**
     * Built on first use, usually the first setTime call. Its zone id matches the GMT+8 used for
     * timeZone below.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(mActivity, TimeDialogCallback(this)).apply {
            setTimeZoneText("时区：(+08:00)北京时间")
            setTimeZoneId("GMT+8")
        }
    }

    /**
     * Starts at 4, the same value the "week" period sets.
     */
    private var type: Int = 4
    private val timeZone = TimeZone.getTimeZone("GMT+8")

    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "", {}).apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Tip text is aligned to the start.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    // true为选中，false为未选中
    private var influenceLegendLayoutIsCheck    = true
    private var livenessLegendLayoutIsCheck     = true
    private var propagationLegendLayoutIsCheck  = true
    private var coverageLegendLayoutIsCheck     = true
    private var videoPlayPersonLegendLayoutIsCheck = true
    private var videoPlayLegendIsCheck = true
    private var linkClickLegendLayoutIsCheck = true
    private var picClickLegendLayoutIsCheck     = true
    private var clickLegendLayoutIsCheck = true
    private var readCountLegendLayoutIsCheck = true
    private var readPersonCountLegendLayoutIsCheck = true
    private var commentLegendLayoutIsCheck = true
    private var engagementLegendLayoutIsCheck = true
    private var shareLegendLayoutIsCheck = true
    private var praiseLegendLayoutIsCheck = true

    // 设置时间，“日”“周”“三十天”“自定义”
    override fun setTime(time: String) {
        // Periods map to dialog types: day→3, week→4, days_28→5 (shown with the thirty-days
        // label), customize→6 or -1.
        when (mActivity.mPresenter.getPeriod()) {
            "day" -> {
                timeDialog.setType(3)
                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            "week" -> {
                timeDialog.setType(4)
                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            "days_28" -> {
                timeDialog.setType(5)
                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            "customize" -> {
                // This test must run before the label is overwritten below. It reads the label
                // left by the previous selection: if it still shows the month text, the type is 6,
                // otherwise -1.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Read back from the dialog, so type always mirrors the dialog. If the period matches none
        // of the four cases, no setType runs and the dialog's previous type is kept.
        type = timeDialog.getType()
    }
}
