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
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import java.util.TimeZone

/**
 * Weibo analytics chart drawing (set data) + bottom toolbar logic (legend toggles, time picker, explanation)
 */
class WeiBoAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil() {

    private var mDisposable: Disposable? = null

    private var mFragmentContainerHelper: FragmentContainerHelper? = null

    private val titleList = arrayListOf("粉丝", "内容", "影响力")

    // Line chart data - Temporary data
    private var mTempLineChartData: ChartEntity? = null

    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()

    /**
     * Built on first access. Its callback feeds the picked time back into setTime, and its time
     * zone matches the GMT+8 zone below.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(
            mActivity
        ) { setTime(it) }.apply {
            setTimeZoneText("时区：(+08:00)北京时间")
            setTimeZoneId("GMT+8")
        }
    }

    /**
     * Starts at 4, the same type the "week" branch sets.
     */
    var type = 4

    private val timeZone = TimeZone.getTimeZone("GMT+8")

    /**
     * Explanation pop-up window
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(
            mActivity,
            "说明",
            0,
            ""
        ) {}.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Left-align the explanation body inside the tip dialog.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity=Gravity.START
        }
    }

    /**
     * Legend checkboxes (state saving)
     */
    private var influenceLegendLayoutIsCheck = true
    private var livenessLegendLayoutIsCheck = true
    private var propagationLegendLayoutIsCheck = true
    private var coverageLegendLayoutIsCheck = true
    private var videoPlayPersonLegendLayoutIsCheck = true
    private var videoPlayLegendIsCheck = true
    private var linkClickLegendLayoutIsCheck = true
    private var picClickLegendLayoutIsCheck = true
    private var clickLegendLayoutIsCheck = true
    private var readCountLegendLayoutIsCheck = true
    private var readPersonCountLegendLayoutIsCheck = true
    private var commentLegendLayoutIsCheck = true
    private var engagementLegendLayoutIsCheck = true
    private var shareLegendLayoutIsCheck = true
    private var praiseLegendLayoutIsCheck = true

    /**
     * Set time
     */
    override fun setTime(time: String) {
        // Period to dialog type: "day" is 3, "week" is 4, "days_28" is 5, and "customize" is 6 or
        // -1.
        when (mActivity.mPresenter.period) {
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
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Mirror whatever type the dialog now holds. A period outside the four cases changes
        // neither the label nor the dialog type, so type keeps the dialog's previous value.
        type = timeDialog.getType()
    }

    companion object {
        /**
         * Builds the util, then runs initData before setOnClickListener, so data is set up before
         * any click can arrive.
         */
        fun init(mActivity: OauthChartActivity, v: View): WeiBoAnalysisSetDataUtil {
            return WeiBoAnalysisSetDataUtil(mActivity, v).apply {
                this.initData()
                this.setOnClickListener()
            }
        }
    }

}
