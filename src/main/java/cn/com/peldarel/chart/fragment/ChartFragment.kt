/*
 * Holds the state of the my social accounts page that the presenter and handlers read: the time
 * type, the fixed time zone, the platform list and the three lazily built drop-downs.
 * onViewCreated wires each filter label and its arrow to one shared listener that opens or closes
 * its drop-down. The time drop-down toggles on its own isShowing state, while the platform and
 * sort drop-downs share the isPopShow flag and turn their arrows to 180 degrees when opened.
 */
package cn.com.peldarel.chart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.chart.ChartActivity
import cn.com.peldarel.chart.dialog.DateSortDialog
import cn.com.peldarel.chart.dialog.OauthSortDialog
import cn.com.peldarel.chart.dialog.PlatformListDialog
import cn.tortaren.www.frame.ui.BaseFragment
import retrofit2.Retrofit
import java.util.TimeZone

/**
 * 数据中心的"我的社交号"页：当前工作台我的社交号在所选时间内的概览，和按平台筛选、排序的账号列表。
 * 时间、平台、排序的选择由本包的 DateSelectionHandler、PlatformSelectionHandler、SortSelectionHandler 处理
 */
class ChartFragment :
    BaseFragment<ChartFragmentContract.ChartFragmentPresenter, ChartFragmentContract.ChartFragmentView, ChartActivity>(),
    ChartFragmentContract.ChartFragmentView {

    /**
     * Exposed through ChartFragmentView so the presenter can reach this fragment.
     */
    override val mFragment: ChartFragment by lazy { this }

    /**
     * 时间类型：3 昨天、4 过去7天、5 过去28天，初始为过去7天
     */
    var type = 4

    /**
     * 日期按固定的 GMT-7 计算，与观测页相同
     */
    val timeZone: TimeZone = TimeZone.getTimeZone("GMT-7")

    /**
     * 平台下拉列出的平台
     */
    private val oAuthSourceList = arrayListOf(
        "FACEBOOK", "TWITTER", "GOOGLE", "INSTAGRAM", "LINKEDIN", "WEIBO", "BILIBILI", "DOUYIN"
    )

    /**
     * Built on first use rather than at construction, because it needs parentActivity.
     */
    val timeDialog: DateSortDialog by lazy { DateSortDialog(parentActivity, TimeDialogInitializer(this)) }

    val platformDialog: PlatformListDialog by lazy { PlatformListDialog(parentActivity, PlatformDialogDismissHandler(this)) }

    /**
     * Dismissing the sort list turns its arrow back to 0; after the view is destroyed, view is
     * null and the ?. calls do nothing.
     */
    val oauthSortDialog: OauthSortDialog by lazy {
        OauthSortDialog(parentActivity) { view?.findViewById<AppCompatImageView>(R.id.arrowView)?.rotation = 0f }
    }

    /**
     * 平台、排序两个下拉共用：为 true 时再点其一只关闭它
     */
    private var isPopShow = false

    fun setPopShow(isShow: Boolean) {
        isPopShow = isShow
    }

    override fun getPresenterInstance() = ChartFragmentContract.ChartFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Label and arrow share this listener, which opens or closes the list depending on whether
        // the popup is showing.
        val onTime = View.OnClickListener {
            if (timeDialog.popupWindow.isShowing) {
                timeDialog.dismiss()
            } else {
                timeDialog.show(view.findViewById(R.id.timeView), true, DateSelectionHandler(this))
            }
        }
        view.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(onTime)
        view.findViewById<AppCompatImageView>(R.id.timeArrowView).setOnClickListener(onTime)
        val onPlatform = View.OnClickListener {
            // The shared flag decides, not the popup's own state: when it is true, a tap only
            // clears the flag and dismisses the platform list.
            if (isPopShow) {
                setPopShow(false)
                platformDialog.dismiss()
            } else {
                setPopShow(true)
                view.findViewById<AppCompatImageView>(R.id.platformArrowView).rotation = 180f
                platformDialog.show(view.findViewById(R.id.platformView), oAuthSourceList, true, PlatformSelectionHandler(this))
            }
        }
        view.findViewById<AppCompatTextView>(R.id.platformView).setOnClickListener(onPlatform)
        view.findViewById<AppCompatImageView>(R.id.platformArrowView).setOnClickListener(onPlatform)
        val onSort = View.OnClickListener {
            if (isPopShow) {
                setPopShow(false)
                oauthSortDialog.dismiss()
            } else {
                setPopShow(true)
                // The sort dialog's dismiss callback turns this arrow back to 0.
                view.findViewById<AppCompatImageView>(R.id.arrowView).rotation = 180f
                oauthSortDialog.show(view.findViewById(R.id.sortView), true, SortSelectionHandler(this))
            }
        }
        view.findViewById<AppCompatTextView>(R.id.sortView).setOnClickListener(onSort)
        view.findViewById<AppCompatImageView>(R.id.arrowView).setOnClickListener(onSort)
    }

    /**
     * 关闭加载框（ChartActivity 收到 "closeLoading" 时调用）
     */
    fun closeLoading() {
        // Checks isAdded first and uses dismissAllowingStateLoss, so a call after the state has
        // been saved does not throw.
        if (mPresenter.loadingFragmentDialog.isAdded) mPresenter.loadingFragmentDialog.dismissAllowingStateLoss()
    }
}
