/*
 * Shows the current user's posts that are under review, with a filter bar (platform, account,
 * review status, time range), keyword search with saved history, and pull-to-refresh. Each filter
 * choice is stored either in a text view's tag or in presenter fields (pushContentAuditStatus,
 * time), and the handler then calls autoRefresh() on the refresh layout. clearConditionView() is
 * the shared reset that returns every filter tab to its unselected look before one tab is
 * highlighted again. The isLoading flag is read by most tap handlers so that filters cannot change
 * while content is loading. The first load is requested at the end of onViewCreated, after all
 * listeners are wired.
 */
package cn.com.peldarel.index.fragment.mine.examine

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.SearchHistoryInfo
import cn.com.peldarel.constant.FRAGMENT_POST_SUBMIT_REVIEW
import cn.com.peldarel.event.ContentSortByTopicEventEntity
import cn.com.peldarel.exchange.type.PackageTypeActivity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.mine.adapter.PostSearchHistoryAdapter
import cn.com.peldarel.index.fragment.mine.dialog.PostConditionDialog
import cn.com.peldarel.index.fragment.mine.dialog.PostConditionTimeDialog
import cn.com.peldarel.index.fragment.mine.dialog.SubjectContentDetailDialog
import cn.com.peldarel.review.dialog.PopWindow
import cn.com.peldarel.utils.deleteSearchHistoryData
import cn.com.peldarel.utils.getSearchHistoryData
import cn.com.peldarel.utils.getSearchHistoryList
import cn.com.peldarel.utils.saveSearchHistoryData
import cn.tortaren.www.frame.ui.BaseFragment
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.fragment_examine.*

import retrofit2.Retrofit

class ExamineFragment : BaseFragment<ExamineFragmentContract.ExamineFragmentPresenter, ExamineFragmentContract.ExamineFragmentView, IndexActivity>(), ExamineFragmentContract.ExamineFragmentView {

    /**
     * The presenter receives this fragment as its view, so its results come back through the
     * overridden members below.
     */
    override fun getPresenterInstance(): ExamineFragmentContract.ExamineFragmentPresenter = ExamineFragmentContract.ExamineFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override val mFragment: ExamineFragment by lazy { this }

    /**
     * These lazy wrappers resolve synthetic view lookups on first read, so they must not be read
     * before onCreateView has inflated fragment_examine.
     */
    override val mRecyclerViewData: RecyclerView by lazy { recyclerViewData }

    override val mRefreshLayout: SmartRefreshLayout by lazy { refreshLayout }

    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { networkStatusLayout }

    override val mNoContentLayout: LinearLayoutCompat by lazy { noContentLayout }

    override val mSortView: AppCompatImageView by lazy { sortView }

    /**
     * Built on first use from parentActivity. It is shown and hidden only when the presenter is in
     * topic-sort mode.
     */
    override val mDetailDialog: SubjectContentDetailDialog by lazy { SubjectContentDetailDialog(parentActivity) }

    /**
     * The layout is inflated without attaching it to the container. Every synthetic view used in
     * this class comes from this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_examine, container, false)
    }

    override val mGuideView: View by lazy { guideView }
    override val mGuideEndView: View by lazy { guideEndView }
    override val mViewEndTimeView: AppCompatTextView by lazy { vipEndTimeView }

    /**
     * 平台选择弹窗
     */
    val teamOrSingleTypePop: PostConditionDialog by lazy { PostConditionDialog(parentActivity) { clearConditionView() } }

    /**
     * 时间选择弹窗
     */
    val timePicker: PostConditionTimeDialog by lazy { PostConditionTimeDialog(parentActivity) { clearConditionView() } }

    /**
     * 发布状态弹窗
     */
    val defaultPop: PopWindow by lazy { PopWindow(parentActivity) { clearConditionView() } }

    /**
     * This listener overrides no callbacks, so scrolling the list does nothing here.
     */
    override val onScrollListener = object : RecyclerView.OnScrollListener() {}

    /**
     * Read here but never set in this file. While it is true, the four condition tabs, the
     * time-clear arrow and the keyboard search action ignore taps.
     */
    var isLoading = false
    /**
     * Stays -1 until onViewCreated copies the activity's team position into it.
     */
    private var defaultPosition = -1

    /**
     * Created on first access over the history list. Both callbacks index getSearchHistoryList()
     * by adapter position, so the adapter must show entries in that list's order.
     */
    private val postSearchHistoryAdapter: PostSearchHistoryAdapter by lazy {
        PostSearchHistoryAdapter(getSearchHistoryList()).apply {
            setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                    // Search again with the chosen history entry
                    searchView.setText(getSearchHistoryList()[position].content)
                    // The panel is hidden and the keyboard dismissed before reloading, so the
                    // results are not covered.
                    historyView.visibility = View.GONE
                    hideInput()
                    mRefreshLayout.autoRefresh()
                }
            })
            setOnItemDeleteClick(object : PostSearchHistoryAdapter.ItemDeleteClick {
                override fun onDeleteClick(position: Int) {
                    // This passes false with the chosen entry. The clear-all controls pass true
                    // with an empty SearchHistoryInfo.
                    deleteSearchHistoryData(getSearchHistoryList()[position], false)
                    // this@apply points at the adapter, because a bare this inside the anonymous
                    // object would mean the listener.
                    this@apply.notifyDataSetChanged()
                }
            })
        }
    }
    /**
     * Looked up once from the activity and reused by every keyboard show and hide call.
     */
    private val imm: InputMethodManager by lazy { parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty tags mark both the platform and the account condition as unset at start.
        tvPlatform.tag = ""
        tvOauth.tag = ""
        // Content is disabled while refreshing or loading more, so the list cannot be tapped
        // mid-reload.
        mRefreshLayout.setDisableContentWhenLoading(true)
        mRefreshLayout.setDisableContentWhenRefresh(true)
        // Tapping the network error layout retries by requesting page 1.
        networkStatusLayout.setOnClickListener {
            mPresenter.mineListRequest(1)
        }
        upgradeTV.setOnClickListener {
            parentActivity.startActivity(Intent(parentActivity, PackageTypeActivity::class.java))
        }
        upgradeTVend.setOnClickListener {
            // The second upgrade control simply forwards to the first, so both open
            // PackageTypeActivity.
            upgradeTV.performClick()
        }
        defaultPosition = parentActivity.workplaceTeamPosition
        // The popup starts on the activity's team position, with the member and platform choices
        // at 0.
        teamOrSingleTypePop.setTeamChoosePosition(defaultPosition)
        teamOrSingleTypePop.setMembersChoosePosition(0)
        teamOrSingleTypePop.setMembersPlatformPosition(0)
        platformLayout.setOnClickListener {
            // Each condition tab follows the same order: ignore the tap while loading, reset all
            // tabs, close the other popup, highlight this tab, flip its arrow 180°, then show a
            // popup anchored to conditionLayout.
            if (isLoading) {
                return@setOnClickListener
            }
            clearConditionView()
            defaultPop.popupWindow.dismiss()
            platformLayout.setBackgroundResource(R.drawable.bg_condition_item_check)
            tvPlatform.setTextColor(Color.parseColor("#7d7af7"))
            ivPlatformArrow.rotation = 180f
            // The same dialog is shown with 3 here and 4 for the account tab. Its callback gives a
            // value s and a display name.
            teamOrSingleTypePop.show(conditionLayout, 3) { s, name ->
                platformConditionChangeData(s, name)
                mRefreshLayout.autoRefresh()
            }
        }
        oAuthLayout.setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            clearConditionView()
            defaultPop.popupWindow.dismiss()
            oAuthLayout.setBackgroundResource(R.drawable.bg_condition_item_check)
            tvOauth.setTextColor(Color.parseColor("#7d7af7"))
            ivOauthArrow.rotation = 180f
            // The account selection is written by oAuthConditionChangeData, which leaves the
            // platform choice as it is.
            teamOrSingleTypePop.show(conditionLayout, 4) { s, name ->
                oAuthConditionChangeData(s, name)
                mRefreshLayout.autoRefresh()
            }
        }
        postStatusLayout.setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            clearConditionView()
            // The other popup is closed first, because defaultPop is about to be shown in the same
            // anchor.
            teamOrSingleTypePop.popupWindow.dismiss()
            postStatusLayout.setBackgroundResource(R.drawable.bg_condition_item_check)
            tvPostStatus.setTextColor(Color.parseColor("#7d7af7"))
            ivPostStatusArrow.rotation = 180f
            // Two status options are offered, and the current label is passed in. The chosen
            // position is mapped to a presenter code by setPushContentAuditStatus.
            defaultPop.show(conditionLayout, arrayListOf(getString(R.string.tab_post_examine), getString(R.string.tab_post_refuse)), tvPostStatus.text.toString()) { position, s ->
                tvPostStatus.text = s
                setPushContentAuditStatus(position)
                mRefreshLayout.autoRefresh()
            }
        }
        timeLayout.setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            clearConditionView()
            teamOrSingleTypePop.popupWindow.dismiss()
            defaultPop.popupWindow.dismiss()
            timeLayout.setBackgroundResource(R.drawable.bg_condition_item_check)
            tvTime.setTextColor(Color.parseColor("#7d7af7"))
            ivTimeArrow.rotation = 180f

            timePicker.show(conditionLayout) { times ->
                mPresenter.time.clear()
                mPresenter.time.addAll(times)
                clearConditionView()
                mRefreshLayout.autoRefresh()
            }
        }
        // The arrow also works as a clear button. It acts only when a range is set, removing it,
        // closing every popup, resetting the label and reloading. When no range is set, a tap does
        // nothing.
        ivTimeArrow.setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            if (mPresenter.time.isNotEmpty()) {
                mPresenter.time.clear()
                clearConditionView()
                defaultPop.popupWindow.dismiss()
                timePicker.popupWindow.dismiss()
                teamOrSingleTypePop.popupWindow.dismiss()
                tvTime.text = getString(R.string.choose_time)
                mRefreshLayout.autoRefresh()
            }
        }
        searchHistoryRV.layoutManager = LinearLayoutManager(parentActivity)
        searchHistoryRV.adapter = postSearchHistoryAdapter
        // The same key is used to load and save history; keep them in step.
        getSearchHistoryData(FRAGMENT_POST_SUBMIT_REVIEW)
        historyView.setOnClickListener {
            historyView.visibility = View.GONE
            hideInput()
        }
        searchView.setOnClickListener {
            // The panel opens only if history exists. The adapter is refreshed because entries may
            // have changed since it was last drawn.
            if (getSearchHistoryList().size > 0) {
                historyView.visibility = View.VISIBLE
            }
            postSearchHistoryAdapter.notifyDataSetChanged()
            openKeyboard()
        }
        searchView.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (isLoading) {
                    return@OnEditorActionListener false
                }
                historyView.visibility = View.GONE
                // The query is saved before the reload, so the history panel lists it the next
                // time it opens.
                saveSearchHistoryData(FRAGMENT_POST_SUBMIT_REVIEW, searchView.text.toString())
                hideInput()
                mRefreshLayout.autoRefresh()
                return@OnEditorActionListener true
            }
            false
        })
        // Performs the same steps as the keyboard search action.
        searchIV.setOnClickListener {
            historyView.visibility = View.GONE
            saveSearchHistoryData(FRAGMENT_POST_SUBMIT_REVIEW, searchView.text.toString())
            hideInput()
            mRefreshLayout.autoRefresh()
        }
        clearSearchHistoryTV.setOnClickListener {
            // The two clear controls do identical work: they wipe all history, refresh the adapter
            // and hide the panel.
            deleteSearchHistoryData(SearchHistoryInfo(), true)
            postSearchHistoryAdapter.notifyDataSetChanged()
            historyView.visibility = View.GONE
        }
        clearSearchHistoryIV.setOnClickListener {
            deleteSearchHistoryData(SearchHistoryInfo(), true)
            postSearchHistoryAdapter.notifyDataSetChanged()
            historyView.visibility = View.GONE
        }
        // The first page is requested only after every listener and default condition is in place.
        mPresenter.mineListRequest(1)

    }

    /**
     * Resets the three choice tabs to the unchecked background, dark text and arrow. A rotation of
     * 360° looks the same as 0°, undoing the 180° flip. The time tab's colour and icon depend on
     * whether a range is set.
     */
    private fun clearConditionView() {
        postStatusLayout.setBackgroundResource(R.drawable.bg_condition_item)
        tvPostStatus.setTextColor(Color.parseColor("#333333"))
        ivPostStatusArrow.rotation = 360f

        platformLayout.setBackgroundResource(R.drawable.bg_condition_item)
        tvPlatform.setTextColor(Color.parseColor("#333333"))
        ivPlatformArrow.rotation = 360f

        oAuthLayout.setBackgroundResource(R.drawable.bg_condition_item)
        tvOauth.setTextColor(Color.parseColor("#333333"))
        ivOauthArrow.rotation = 360f
        timeLayout.setBackgroundResource(R.drawable.bg_condition_item)
        if (mPresenter.time.isNotEmpty()) {
            tvTime.setTextColor(Color.parseColor("#7d7af7"))
            // The close icon signals that tapping the arrow clears the range (see the ivTimeArrow
            // handler).
            ivTimeArrow.setImageResource(R.mipmap.icon_post_time_condition_close)
        } else {
            tvTime.setTextColor(Color.parseColor("#999999"))
            ivTimeArrow.setImageResource(R.mipmap.icon_arrow_down_dark)
        }
        ivTimeArrow.rotation = 360f
    }

    /**
     * 清空发布内容审核匹配词
     */
    fun clearSearch() {
        // Only the text is cleared. No reload is started here.
        searchView.setText("")
    }

    /**
     * Puts every label, tag and presenter filter back to its unset value without reloading.
     * Callers must refresh afterwards if they want new data.
     */
    fun setPostConditionDefaultData() {
        tvPlatform.text = "选择平台"
        tvPlatform.tag = ""
        tvOauth.text = getString(R.string.choose_platform)
        tvOauth.tag = ""
        tvPostStatus.text = getString(R.string.examine_type)
        mPresenter.pushContentAuditStatus = ""
        tvTime.text = getString(R.string.choose_time)
        mPresenter.time.clear()
        clearConditionView()
    }

    private fun platformConditionChangeData(s: String, name: String) {
        // The "all" option and an empty value both count as no platform. Any other value shows its
        // name and keeps s in the tag.
        if (s == getString(R.string.fragment_index_data_change_all) || s.isEmpty()) {
            tvPlatform.text = "选择平台"
            tvPlatform.tag = ""
        } else {
            tvPlatform.text = name
            tvPlatform.tag = s
        }

        // Any platform change also clears the account selection.
        tvOauth.text = getString(R.string.choose_platform)
        tvOauth.tag = ""
    }

    private fun oAuthConditionChangeData(s: String, name: String) {
        // Both branches below overwrite this assignment.
        tvOauth.tag = s
        if (s.isEmpty()) {
            tvOauth.text = getString(R.string.choose_platform)
            tvOauth.tag = ""
        } else {
            tvOauth.text = name
            tvOauth.tag = s
        }
    }

    /**
     * Example: the status popup's position 0 sets "100" and position 1 sets "101". Any other value
     * leaves the previous status in place.
     */
    fun setPushContentAuditStatus(status: Int) {
        when (status) {
            0 -> mPresenter.pushContentAuditStatus = "100"
            1 -> mPresenter.pushContentAuditStatus = "101"
        }
    }

    fun refreshData() {
        // The detail dialog is hidden first, so it is not shown over the refreshing list.
        mDetailDialog.hide()
        mRefreshLayout.autoRefresh()
    }

    fun refreshTeamAndPlatformAccountDialog() {
        // Any exception thrown while dismissing is swallowed, and the method simply returns.
        try {
            teamOrSingleTypePop.popupWindow.dismiss()
            defaultPop.popupWindow.dismiss()
        } catch (e: Exception) {

        }
    }

    /**
     * A linear scan keeps the index of the last item with a matching id. Example: ids [5, 7, 9]
     * with data.id 7 gives index 1, and the list becomes [5, 9]. With no match, nothing changes,
     * including the no-content layout.
     */
    fun refreshDataForDelete(data: MineListDataEntity) {
        var index = -1
        mPresenter.mDataList.forEachIndexed { i, o ->
            if (o.id == data.id) {
                index = i
            }
        }
        if (index >= 0) {
            mPresenter.mDataList.removeAt(index)
            mPresenter.mMineAdapter?.refreshAdapter(mPresenter.mDataList)
            if (mPresenter.mDataList.isEmpty()) {
                mNoContentLayout.visibility = View.VISIBLE
            } else {
                mNoContentLayout.visibility = View.GONE
            }
        }
    }

    fun refreshDialogDataForDelete(data: ContentSortByTopicEventEntity) {
        // Negative positions are ignored. A null topic adapter makes the call a no-op.
        if (data.position >= 0) {
            mPresenter.mMineByTopicAdapter?.refresh(data)
        }
    }

    /**
     * 屏幕横竖屏切换事件
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The detail dialog follows orientation only in topic-sort mode. Landscape hides it,
        // portrait shows it, and other values change nothing.
        if (mPresenter.isTopicSort) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> mDetailDialog.hide()
                Configuration.ORIENTATION_PORTRAIT -> mDetailDialog.show()
            }
        }
    }

    fun hideDetailDialog() {
        // Does nothing unless the presenter is in topic-sort mode, and the same holds for
        // showDetailDialog.
        if (mPresenter.isTopicSort) {
            mDetailDialog.hide()
        }
    }

    fun showDetailDialog() {
        if (mPresenter.isTopicSort) {
            mDetailDialog.show()
        }
    }

    private fun openKeyboard() {
        // The field must be focusable and focused before showSoftInput can attach the keyboard to
        // it.
        searchView.isFocusable = true
        searchView.isFocusableInTouchMode = true
        searchView.requestFocus()
        imm.showSoftInput(searchView, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun hideInput() {
        // Uses whichever view has focus in the activity, so it also closes a keyboard opened
        // elsewhere. With no focused view, nothing happens.
        if (parentActivity.currentFocus != null) {
            imm.hideSoftInputFromWindow(parentActivity.currentFocus!!.windowToken, 0)
        }
    }

    private fun closeKeyboard() {
        // Uses the search field's own window token, unlike hideInput.
        imm.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    fun hideSearchLayout() {
        historyView.visibility = View.GONE
        hideInput()
    }

    /**
     * Fully collapses the screen: it resets the filter tabs, closes all three popups, hides the
     * history panel and closes the keyboard.
     */
    fun hideDialogAndSearchLayout() {
        clearConditionView()
        teamOrSingleTypePop.popupWindow.dismiss()
        timePicker.popupWindow.dismiss()
        defaultPop.popupWindow.dismiss()
        hideSearchLayout()
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    fun refreshMessageCount() {}

    override fun onPause() {
        super.onPause()
        // Only the platform/account popup is closed on pause. The status and time popups stay as
        // they are.
        teamOrSingleTypePop.popupWindow.dismiss()
    }
}
