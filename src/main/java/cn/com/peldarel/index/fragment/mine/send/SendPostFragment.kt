/*
 * Shows the user's sent posts as a pull-to-refresh list with a search box and six filter rows, in
 * one of two modes picked by the "currType" argument. The presenter does the requests and owns the
 * list state; this fragment hands it the views through the getM* overrides and writes the filter
 * choices for it. Chosen ids go into the row TextViews' tags, and into the presenter's time,
 * sendStatus and pushStatuses fields. Each popup callback updates those values and then calls
 * autoRefresh on the refresh layout. clearConditionView puts every row back to its unselected look
 * before a row is highlighted and after a popup closes. Search keywords are saved per currType and
 * listed in an overlay under the search box.
 */
package cn.com.peldarel.index.fragment.mine.send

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

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.SearchHistoryInfo
import cn.com.peldarel.constant.FRAGMENT_HISTORY_POST
import cn.com.peldarel.constant.FRAGMENT_TIMING_POST
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.ContentSortByTopicEventEntity
import cn.com.peldarel.exchange.type.PackageTypeActivity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.mine.adapter.PostSearchHistoryAdapter
import cn.com.peldarel.index.fragment.mine.dialog.PostConditionDialog
import cn.com.peldarel.index.fragment.mine.dialog.PostConditionTimeDialog
import cn.com.peldarel.index.fragment.mine.dialog.PostStatusPopWindow
import cn.com.peldarel.index.fragment.mine.dialog.SubjectContentDetailDialog
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.utils.deleteSearchHistoryData
import cn.com.peldarel.utils.getSearchHistoryData
import cn.com.peldarel.utils.getSearchHistoryList
import cn.com.peldarel.utils.saveSearchHistoryData
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.BaseFragment
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import retrofit2.Retrofit

/**
 * The class is both the fragment and the view side of its presenter's contract, so the presenter
 * reaches views, dialogs and the Retrofit instance only through the overrides below.
 */
class SendPostFragment :
    BaseFragment<SendPostFragmentContract.SendPostFragmentPresenter, SendPostFragmentContract.SendPostFragmentView, IndexActivity>(),
    SendPostFragmentContract.SendPostFragmentView {
    /**
     * The presenter is built with this fragment as its view, so it can call back into any method
     * declared here.
     */
    override fun getPresenterInstance() = SendPostFragmentContract.SendPostFragmentPresenter(this)
    override fun getMFragment() = mFragment

    /**
     * The lazy block only returns this; getMFragment hands the presenter the concrete fragment
     * type.
     */
    @get:JvmName("mFragmentLazy")
    private val mFragment: SendPostFragment by lazy {
        this
    }
    override fun getMRecyclerViewData(): RecyclerView = mRecyclerViewData
    @get:JvmName("mRecyclerViewDataLazy")
    private val mRecyclerViewData: RecyclerView by lazy {
        requireView().findViewById(R.id.recyclerViewData)
    }

    override fun getMRefreshLayout(): SmartRefreshLayout = mRefreshLayout
    @get:JvmName("mRefreshLayoutLazy")
    private val mRefreshLayout: SmartRefreshLayout by lazy {
        requireView().findViewById(R.id.refreshLayout)
    }

    override fun getMNetworkStatusLayout(): LinearLayoutCompat = mNetworkStatusLayout
    @get:JvmName("mNetworkStatusLayoutLazy")
    private val mNetworkStatusLayout: LinearLayoutCompat by lazy {
        requireView().findViewById(R.id.networkStatusLayout)
    }

    override fun getMNoContentLayout(): LinearLayoutCompat = mNoContentLayout
    @get:JvmName("mNoContentLayoutLazy")
    private val mNoContentLayout: LinearLayoutCompat by lazy {
        requireView().findViewById(R.id.noContentLayout)
    }

    override fun getMSortView(): AppCompatImageView = mSortView
    @get:JvmName("mSortViewLazy")
    private val mSortView: AppCompatImageView by lazy {
        requireView().findViewById(R.id.sortView)
    }
    /**
     * Delegates to the base class getRetrofit so the presenter can build its request services.
     */
    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * requireArguments throws if the fragment was created without a Bundle; a missing "currType"
     * key falls back to FRAGMENT_HISTORY_POST. The value picks the mode in onViewCreated and keys
     * the search history.
     */
    val currType: Int by lazy {
        requireArguments().getInt("currType", FRAGMENT_HISTORY_POST)
    }
    /**
     * -1 means no team (single person) in the workplace branch of onViewCreated; other values
     * index the application-wide team list.
     */
    private var defaultPosition = -1//默认工作位置团队
    val loadingFragmentDialog: LoadingFragmentDialog by lazy {
        LoadingFragmentDialog()
    }
    @get:JvmName("mDetailDialogLazy")
    private val mDetailDialog: SubjectContentDetailDialog by lazy {
        SubjectContentDetailDialog(parentActivity)
    }

    override fun getMDetailDialog(): SubjectContentDetailDialog = mDetailDialog

    @get:JvmName("mSubjectPostListDeleteDialogLazy")
    private val mSubjectPostListDeleteDialog: SubjectPostListDeleteDialog by lazy {
        SubjectPostListDeleteDialog(parentActivity) {}.apply {
            setOnDeletePushByTopicListener(object :
                SubjectPostListDeleteDialog.DeletePushByTopicListener {
                override fun onDelete(topicId: String, position: Int) {
                    mPresenter.deletePushByTopic(topicId) {
                        getMRefreshLayout().autoRefresh()
                    }
                }
            })
        }
    }
    override fun getMSubjectPostListDeleteDialog(): SubjectPostListDeleteDialog =
        mSubjectPostListDeleteDialog

    /**
     * The constructor lambda runs when the picker closes. clearConditionView then restyles the
     * time row by whether a range is set, so the row reflects the new value.
     */
    val timePicker: PostConditionTimeDialog by lazy {
        PostConditionTimeDialog(parentActivity) {
            clearConditionView()
        }.apply {
            setOnAllConditionChangeDataListener(object :
                PostConditionTimeDialog.AllConditionChangeDataListener {
                // An empty startTime clears the time filter. Otherwise time holds exactly two
                // entries: onTime("a", "b") gives [a, b]. Only startTime is checked; endTime is
                // stored as it comes.
                override fun onTime(startTime: String, endTime: String) {
                    mPresenter.time.clear()
                    if (startTime.isNotEmpty()) mPresenter.time.addAll(listOf(startTime, endTime))
                    getMRefreshLayout().autoRefresh()
                }

            })
        }
    }

    val postConditionDialog: PostConditionDialog by lazy {
        // On close, a reload happens only when the list is empty and no request is running. A
        // filled list is not fetched again just because the popup was dismissed.
        PostConditionDialog(parentActivity) {
            if (mPresenter.mDataList.size <= 0 && !isLoading) {
                getMRefreshLayout().autoRefresh()
            }
        }.apply {
            setOnAllConditionChangeDataListener(object :
                PostConditionDialog.AllConditionChangeDataListener {
                override fun onAllConditionChangeData(type: Int, id: String, title: String) {
                    // Type codes 1 to 4 go to the team, member, platform and account handlers; any
                    // other code changes no row but still refreshes.
                    when (type) {
                        1 -> {
                            teamConditionChangeData(id, title)
                        }
                        2 -> {
                            memberConditionChangeData(id, title)
                        }
                        3 -> {
                            platformConditionChangeData(id, title)
                        }
                        4 -> {
                            oAuthConditionChangeData(id, title)
                        }
                    }
                    // The refresh runs after the handler has written the row's text and tag.
                    getMRefreshLayout().autoRefresh()
                }

            })
        }
    }

    /**
     * The popup receives currType along with the activity; its close callback only restyles the
     * rows.
     */
    val postStatusPop: PostStatusPopWindow by lazy {
        PostStatusPopWindow(
            parentActivity,
            currType
        ) {
            clearConditionView()
        }
    }

    /**
     * This class only reads the flag. While it is true, filter clicks and the keyboard search
     * action are ignored, and dialog-close reloads are skipped.
     */
    var isLoading = false
    var currTeamCheckPosition = 1

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {}

    override fun getOnScrollListener(): RecyclerView.OnScrollListener = onScrollListener

    @get:JvmName("mTvTeamOrSingleLazy")
    private val mTvTeamOrSingle: AppCompatTextView by lazy {
        requireView().findViewById(R.id.tvTeamOrSingle)
    }

    override fun getMTvTeamOrSingle(): AppCompatTextView = mTvTeamOrSingle

    /**
     * Holds the layout with the upgrade text, whose click in onViewCreated opens
     * PackageTypeActivity.
     */
    @get:JvmName("mGuideEndViewLazy")
    private val mGuideEndView: View by lazy {
        requireView().findViewById(R.id.payEndLayout)
    }

    override fun getMGuideEndView(): View = mGuideEndView

    @get:JvmName("mViewEndTimeViewLazy")
    private val mViewEndTimeView: AppCompatTextView by lazy {
        requireView().findViewById(R.id.vipEndTimeView)
    }

    override fun getMViewEndTimeView(): AppCompatTextView = mViewEndTimeView

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_send_post,
        container,
        false
    )

    /**
     * Every filter row goes back to the unselected background, #333333 text and an arrow rotated
     * to 360 degrees. That looks the same as 0 and undoes the 180 set when a row opens.
     */
    internal fun clearConditionView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.teamOrSingleLayout)
            .setBackgroundResource(R.drawable.bg_condition_item)
        requireView().findViewById<AppCompatTextView>(R.id.tvTeamOrSingle)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<AppCompatImageView>(R.id.ivTeamOrSingleArrow)
            .setRotation(360f)

        requireView().findViewById<LinearLayoutCompat>(R.id.membersLayout)
            .setBackgroundResource(R.drawable.bg_condition_item)
        requireView().findViewById<AppCompatTextView>(R.id.tvMembersView)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<AppCompatImageView>(R.id.ivmembersView)
            .setRotation(360f)

        requireView().findViewById<LinearLayoutCompat>(R.id.platformLayout)
            .setBackgroundResource(R.drawable.bg_condition_item)
        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<AppCompatImageView>(R.id.ivPlatformArrow)
            .setRotation(360f)

        requireView().findViewById<LinearLayoutCompat>(R.id.accountLayout)
            .setBackgroundResource(R.drawable.bg_condition_item)
        requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<AppCompatImageView>(R.id.ivAccountArrow)
            .setRotation(360f)

        requireView().findViewById<LinearLayoutCompat>(R.id.postStatusLayout)
            .setBackgroundResource(R.drawable.bg_condition_item)
        requireView().findViewById<AppCompatTextView>(R.id.postStatusView)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<AppCompatImageView>(R.id.postStatusArrowView)
            .setRotation(360f)

        // The time row is the exception: while a range is set, its text keeps the highlight color
        // and the arrow becomes the close icon. That icon's click handler then clears the range.
        requireView().findViewById<LinearLayoutCompat>(R.id.timeLayout)
            .setBackgroundResource(R.drawable.bg_condition_item)
        if (mPresenter.time.isNotEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tvTime)
                .setTextColor(Color.parseColor("#7d7af7"))
            requireView().findViewById<AppCompatImageView>(R.id.ivTimeArrow)
                .setImageResource(R.mipmap.icon_post_time_condition_close)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvTime)
                .setTextColor(Color.parseColor("#999999"))
            requireView().findViewById<AppCompatImageView>(R.id.ivTimeArrow)
                .setImageResource(R.mipmap.icon_arrow_down_dark)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivTimeArrow)
            .setRotation(360f)
    }

    /**
     * The order here matters: mode setup, empty tags, search wiring, refresh settings, the team
     * row and the filter rows all come before the first request at the end, so that request sees
     * the complete filter state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayoutCompat>(R.id.typeLayout).setBackgroundColor(Color.WHITE)
        requireView().findViewById<AppCompatTextView>(R.id.upgradeTVend).setOnClickListener {
            parentActivity.startActivity(
                Intent(
                    parentActivity,
                    PackageTypeActivity::class.java
                )
            )
        }
        // History mode sends four status codes. Timing mode hides the status row, hides the sort
        // view but keeps its space, and fixes sendStatus and pushStatuses to "2". Any other
        // currType leaves pushStatuses untouched.
        when (currType) {
            FRAGMENT_HISTORY_POST -> {
                mPresenter.pushStatuses.clear()
                mPresenter.pushStatuses.add("1")
                mPresenter.pushStatuses.add("0")
                mPresenter.pushStatuses.add("-1")
                mPresenter.pushStatuses.add("102")
            }
            FRAGMENT_TIMING_POST -> {
                requireView().findViewById<LinearLayoutCompat>(R.id.postStatusLayout).visibility = View.GONE
                // INVISIBLE keeps the sort view's space in the layout, unlike the GONE used for
                // the status row.
                requireView().findViewById<AppCompatImageView>(R.id.sortView).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.postStatusView).text =
                    getString(R.string.live_timing)
                mPresenter.sendStatus = "2"
                mPresenter.pushStatuses.clear()
                mPresenter.pushStatuses.add("2")
            }
        }
        // An empty tag means "no filter" for that row; the change handlers below write the chosen
        // id into the tag.
        getMTvTeamOrSingle().tag = ""
        requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = ""
        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).tag = ""
        requireView().findViewById<AppCompatTextView>(R.id.tvMembersView).tag = ""

        // The overlay list shares postSearchHistoryAdapter, which reads through
        // getSearchHistoryList.
        requireView().findViewById<RecyclerView>(R.id.searchHistoryRV).layoutManager =
            LinearLayoutManager(parentActivity)
        requireView().findViewById<RecyclerView>(R.id.searchHistoryRV).adapter = postSearchHistoryAdapter
        // A tap on the overlay closes it and the keyboard without running a search.
        requireView().findViewById<View>(R.id.historyView).setOnClickListener {
            requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
            hideInput()
        }
        // Loads the saved keywords for this mode. The adapter is told to redraw each time the
        // search box is tapped.
        getSearchHistoryData(currType)
        // The overlay opens only when there is at least one saved keyword; the keyboard opens in
        // either case.
        requireView().findViewById<AppCompatEditText>(R.id.searchView).setOnClickListener {
            if (getSearchHistoryList().size > 0) {
                requireView().findViewById<View>(R.id.historyView).visibility = View.VISIBLE
            }
            postSearchHistoryAdapter.notifyDataSetChanged()
            openKeyboard()
        }
        requireView().findViewById<AppCompatEditText>(R.id.searchView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {//键盘完成按钮事件
                if (!isLoading) {
                    requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
                    saveSearchHistoryData(
                        currType,
                        requireView().findViewById<AppCompatEditText>(R.id.searchView).text.toString()
                    )
                    hideInput()
                    getMRefreshLayout().autoRefresh()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            false
        }
        // The search icon does the same as the keyboard action but does not check isLoading first.
        requireView().findViewById<AppCompatImageView>(R.id.searchIV).setOnClickListener {
            requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
            saveSearchHistoryData(
                currType,
                requireView().findViewById<AppCompatEditText>(R.id.searchView).text.toString()
            )
            hideInput()
            getMRefreshLayout().autoRefresh()
        }
        // Passing true with an empty SearchHistoryInfo is the "delete all" call; the second clear
        // button below does the same.
        requireView().findViewById<AppCompatTextView>(R.id.clearSearchHistoryTV).setOnClickListener {
            deleteSearchHistoryData(SearchHistoryInfo(), true)
            postSearchHistoryAdapter.notifyDataSetChanged()
            requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
        }
        requireView().findViewById<AppCompatImageView>(R.id.clearSearchHistoryIV).setOnClickListener {
            deleteSearchHistoryData(SearchHistoryInfo(), true)
            postSearchHistoryAdapter.notifyDataSetChanged()
            requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
        }

        // List content is disabled during both load-more and refresh, so rows cannot be tapped
        // while a request is running.
        getMRefreshLayout().setDisableContentWhenLoading(true)
        getMRefreshLayout().setDisableContentWhenRefresh(true)
        // A tap on the no-network layout retries by starting a refresh.
        requireView().findViewById<LinearLayoutCompat>(R.id.networkStatusLayout).setOnClickListener {//无网络
            getMRefreshLayout().autoRefresh()
        }

        // A workplaceId of "false" or empty means no workplace team. Otherwise the team is fixed
        // from the activity and the team row is hidden, so the user cannot change it.
        if (workplaceId != "false" && workplaceId.isNotEmpty()) {//当前工作位置团队
            defaultPosition = parentActivity.workplaceTeamPosition
            // The dialog is told the preset team position so its own team list starts on the same
            // entry.
            postConditionDialog.setTeamChoosePosition(defaultPosition)
            // With no team, the tag carries workplaceId itself, so the filter still has an id
            // while the text stays blank.
            if (defaultPosition == -1) {//单人
                getMTvTeamOrSingle().text = ""
                getMTvTeamOrSingle().tag = workplaceId
            } else {
                // Only a null list or entry falls back to "". defaultPosition must be a valid
                // index into the team list, since List.get throws when it is out of range.
                getMTvTeamOrSingle().text =
                    (PeldarelApplication.mTeamWithSocialAccountEntity?.data?.get(
                        defaultPosition
                    )?.name ?: "")
                getMTvTeamOrSingle().tag = (PeldarelApplication.mTeamWithSocialAccountEntity?.data?.get(
                    defaultPosition
                )?.id ?: "")
            }

            requireView().findViewById<LinearLayoutCompat>(R.id.teamOrSingleLayout)
                .visibility = View.GONE
        } else {
            // With no workplace team, the row shows the placeholder with an empty tag and opens
            // the team list on click.
            getMTvTeamOrSingle().text =
                getString(R.string.review_select_team)
            getMTvTeamOrSingle().tag = ""
            getMTvTeamOrSingle().setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<AppCompatImageView>(R.id.ivTeamOrSingleArrow)
                .setImageResource(R.mipmap.icon_arrow_down_dark)
            requireView().findViewById<LinearLayoutCompat>(R.id.teamOrSingleLayout)
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.teamOrSingleLayout)
                .setOnClickListener {
                    // Each filter row follows the same pattern. Clicks are ignored while loading.
                    // All rows are reset, the other popups are closed, this row is highlighted
                    // with its arrow at 180, and the dialog opens under typeLayout with the row's
                    // type code.
                    if (!isLoading) {
                        clearConditionView()
                        postStatusPop.popupWindow.dismiss()
                        timePicker.popupWindow.dismiss()
                        requireView().findViewById<LinearLayoutCompat>(R.id.teamOrSingleLayout)
                            .setBackgroundResource(R.drawable.bg_condition_item_check)
                        requireView().findViewById<AppCompatTextView>(R.id.tvTeamOrSingle)
                            .setTextColor(Color.parseColor("#7d7af7"))
                        requireView().findViewById<AppCompatImageView>(R.id.ivTeamOrSingleArrow)
                            .setRotation(180f)
                        // Type 1 opens the team list. The close callback resets styling and
                        // reloads only an empty list; a real choice is handled by
                        // onAllConditionChangeData.
                        postConditionDialog.show(requireView().findViewById(R.id.typeLayout),
                            1,
                            { _, _ ->
                                clearConditionView()
                                if (mPresenter.mDataList.size <= 0 && !isLoading) {
                                    getMRefreshLayout().autoRefresh()
                                }
                            })
                    }
                }
        }

        // Same pattern as the team row, with type code 2 for members.
        requireView().findViewById<LinearLayoutCompat>(R.id.membersLayout).setOnClickListener {
            if (!isLoading) {
                clearConditionView()
                postStatusPop.popupWindow.dismiss()
                timePicker.popupWindow.dismiss()
                requireView().findViewById<LinearLayoutCompat>(R.id.membersLayout)
                    .setBackgroundResource(R.drawable.bg_condition_item_check)
                requireView().findViewById<AppCompatTextView>(R.id.tvMembersView)
                    .setTextColor(Color.parseColor("#7d7af7"))
                requireView().findViewById<AppCompatImageView>(R.id.ivmembersView).setRotation(180f)
                postConditionDialog.show(requireView().findViewById(R.id.typeLayout),
                    2,
                    { _, _ ->
                        clearConditionView()
                        if (mPresenter.mDataList.size <= 0 && !isLoading) {
                            getMRefreshLayout().autoRefresh()
                        }
                    })
            }
        }

        // Same pattern, with type code 3 for platforms.
        requireView().findViewById<LinearLayoutCompat>(R.id.platformLayout).setOnClickListener {
            if (!isLoading) {
                clearConditionView()
                postStatusPop.popupWindow.dismiss()
                timePicker.popupWindow.dismiss()
                requireView().findViewById<LinearLayoutCompat>(R.id.platformLayout)
                    .setBackgroundResource(R.drawable.bg_condition_item_check)
                requireView().findViewById<AppCompatTextView>(R.id.tvPlatform)
                    .setTextColor(Color.parseColor("#7d7af7"))
                requireView().findViewById<AppCompatImageView>(R.id.ivPlatformArrow).setRotation(180f)
                postConditionDialog.show(requireView().findViewById(R.id.typeLayout),
                    3,
                    { _, _ ->
                        clearConditionView()
                        if (mPresenter.mDataList.size <= 0 && !isLoading) {
                            getMRefreshLayout().autoRefresh()
                        }
                    })
            }
        }

        // Same pattern, with type code 4 for accounts.
        requireView().findViewById<LinearLayoutCompat>(R.id.accountLayout).setOnClickListener {
            if (!isLoading) {
                clearConditionView()
                postStatusPop.popupWindow.dismiss()
                timePicker.popupWindow.dismiss()
                requireView().findViewById<LinearLayoutCompat>(R.id.accountLayout)
                    .setBackgroundResource(R.drawable.bg_condition_item_check)
                requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
                    .setTextColor(Color.parseColor("#7d7af7"))
                requireView().findViewById<AppCompatImageView>(R.id.ivAccountArrow).setRotation(180f)
                postConditionDialog.show(requireView().findViewById(R.id.typeLayout),
                    4,
                    { _, _ ->
                        clearConditionView()
                        if (mPresenter.mDataList.size <= 0 && !isLoading) {
                            getMRefreshLayout().autoRefresh()
                        }
                    })
            }
        }

        // The arrow only acts as a clear button while a range is set; with no range this handler
        // does nothing. time is cleared before clearConditionView, so the arrow goes back to the
        // down icon.
        requireView().findViewById<AppCompatImageView>(R.id.ivTimeArrow).setOnClickListener {
            if (!isLoading) {
                if (mPresenter.time.isNotEmpty()) {
                    mPresenter.time.clear()
                    clearConditionView()
                    postStatusPop.popupWindow.dismiss()
                    timePicker.popupWindow.dismiss()
                    postConditionDialog.popupWindow.dismiss()
                    requireView().findViewById<AppCompatTextView>(R.id.tvTime)
                        .text = getString(R.string.choose_time)
                    getMRefreshLayout().autoRefresh()
                }
            }
        }
        // The status popup's selection callback always refreshes, with no empty-list check.
        // statusConditionChangeData runs first, so pushStatuses is up to date before the request.
        requireView().findViewById<LinearLayoutCompat>(R.id.postStatusLayout).setOnClickListener {
            if (!isLoading) {
                clearConditionView()
                postConditionDialog.popupWindow.dismiss()
                timePicker.popupWindow.dismiss()
                requireView().findViewById<LinearLayoutCompat>(R.id.postStatusLayout)
                    .setBackgroundResource(R.drawable.bg_condition_item_check)
                requireView().findViewById<AppCompatTextView>(R.id.postStatusView)
                    .setTextColor(Color.parseColor("#7d7af7"))
                requireView().findViewById<AppCompatImageView>(R.id.postStatusArrowView).setRotation(180f)
                postStatusPop.show(requireView().findViewById(R.id.typeLayout),
                    { sendStatus, name ->
                        statusConditionChangeData(sendStatus, name)
                        clearConditionView()
                        getMRefreshLayout().autoRefresh()
                    })
            }
        }
        // The show callback ignores its argument; the chosen range arrives through the onTime
        // listener set where timePicker is built.
        requireView().findViewById<LinearLayoutCompat>(R.id.timeLayout).setOnClickListener {
            if (!isLoading) {
                clearConditionView()
                postStatusPop.popupWindow.dismiss()
                postConditionDialog.popupWindow.dismiss()
                requireView().findViewById<LinearLayoutCompat>(R.id.timeLayout)
                    .setBackgroundResource(R.drawable.bg_condition_item_check)
                requireView().findViewById<AppCompatTextView>(R.id.tvTime)
                    .setTextColor(Color.parseColor("#7d7af7"))
                requireView().findViewById<AppCompatImageView>(R.id.ivTimeArrow).setRotation(180f)
                timePicker.show(requireView().findViewById(R.id.typeLayout),
                    { _ ->
                        clearConditionView()
                        if (mPresenter.mDataList.size <= 0 && !isLoading) {
                            getMRefreshLayout().autoRefresh()
                        }
                    })
            }
        }
        // First page request, made once every filter field and tag has its starting value.
        mPresenter.mineListRequest(1)
    }

    //条件还原为默认状态
    fun setPostConditionDefaultData() {
        // Both dialogs, every row's text and tag, the status and the time range go back to their
        // defaults. No reload is started here; callers refresh when they need to.
        postConditionDialog.setDefultData()
        postStatusPop.setDefaultData()
        requireView().findViewById<AppCompatTextView>(R.id.tvTeamOrSingle)
            .text = getString(R.string.review_select_team)
        requireView().findViewById<AppCompatTextView>(R.id.tvTeamOrSingle).tag = ""

        requireView().findViewById<AppCompatTextView>(R.id.tvMembersView)
            .text = getString(R.string.choose_oauth)
        requireView().findViewById<AppCompatTextView>(R.id.tvMembersView).tag = ""

        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform)
            .text = "\u9009\u62e9\u5e73\u53f0"
        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).tag = ""

        requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
            .text = getString(R.string.choose_platform)
        requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = ""

        mPresenter.sendStatus = ""
        // In timing mode pushStatuses keeps its single "2" even though sendStatus becomes "".
        // History mode rebuilds the four default codes from the empty sendStatus.
        if (currType != FRAGMENT_TIMING_POST) setPushStatusesValue()
        requireView().findViewById<AppCompatTextView>(R.id.tvTime)
            .text = getString(R.string.choose_time)
        mPresenter.time.clear()
        // Runs after time is cleared, so the time row takes the unset color and the down arrow.
        clearConditionView()
    }

    //清除搜索框
    fun clearSearch() {
        // Only empties the text; no new request is made until the user searches or something else
        // refreshes.
        requireView().findViewById<AppCompatEditText>(R.id.searchView).setText("")
    }

    //刷新数据
    fun refreshData() {
        if (getMRefreshLayout() != null) {
            getMRefreshLayout().autoRefresh()
        }
    }

    //关闭条件筛选弹窗
    fun refreshTeamAndPlatformAccountDialog() {
        // Callers may use this at any point; an exception from dismiss is caught and ignored.
        try {
            postConditionDialog.popupWindow.dismiss()
        } catch (e: Exception) {
        }
    }

    //数据更新
    fun refreshDataForDelete(data: MineListDataEntity) {
        // A linear scan by id where the last match wins. With ids [a, b, a] and data.id a,
        // position ends as 2 and only that row is removed. The adapter then gets the whole list.
        var position = -1
        mPresenter.mDataList.forEachIndexed { index, item ->
            if (item.id == data.id) {
                position = index
            }
        }
        if (position >= 0) {
            mPresenter.mDataList.removeAt(position)
            mPresenter.mMineAdapter?.refreshAdapter(mPresenter.mDataList)
        }
    }

    fun refreshDialogDataForDelete(data: ContentSortByTopicEventEntity) {
        // A negative position means there is no row to update, so the topic adapter is left alone.
        if (data.position >= 0) {
            mPresenter.mMineByTopicAdapter?.refresh(data)
        }
    }

    fun refreshTopicPostDataForDelete(postId: String) {
        // The id comes from IndexActivity.mInstance.clickPostId (null becomes ""). Topic mode
        // delegates to the topic adapter; list mode removes the matching row the same way
        // refreshDataForDelete does.
        if (mPresenter.isTopicSort) {
            mPresenter.mMineByTopicAdapter?.refreshOnPostId(IndexActivity.mInstance.clickPostId ?: "")
        } else {
            var position = -1
            mPresenter.mDataList.forEachIndexed { index, item ->
                if (item.id == (IndexActivity.mInstance.clickPostId ?: "")) {
                    position = index
                }
            }
            if (position >= 0) {
                mPresenter.mDataList.removeAt(position)
                mPresenter.mMineAdapter?.refreshAdapter(mPresenter.mDataList)
            }
        }
        // The stored id is cleared afterwards, so a later call does not act on the same post
        // again.
        IndexActivity.mInstance.clickPostId = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only in topic sort mode: the detail dialog hides in landscape and shows again in
        // portrait. Any other orientation value leaves it as it is.
        if (mPresenter.isTopicSort) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //当前屏幕为横屏
                mDetailDialog.hide()
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mDetailDialog.show()
            }
        }
    }

    /**
     * Outside topic sort mode nothing happens; showDetailDialog below follows the same rule.
     */
    fun hideDetailDialog() {
        if (mPresenter.isTopicSort) {
            mDetailDialog.hide()
        }

    }

    fun showDetailDialog() {
        if (mPresenter.isTopicSort) {
            mDetailDialog.show()
        }
    }

    /**
     * Fetched from the parent activity on first use and reused by all three keyboard helpers.
     */
    private val imm: InputMethodManager by lazy {
        parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    //显示键盘
    private fun openKeyboard() {
        // The field is made focusable before requestFocus, because a view that cannot take focus
        // ignores the request and the keyboard would have no target.
        requireView().findViewById<AppCompatEditText>(R.id.searchView)
            .isFocusable = true
        requireView().findViewById<AppCompatEditText>(R.id.searchView).isFocusableInTouchMode = true
        requireView().findViewById<AppCompatEditText>(R.id.searchView).requestFocus()
        imm.showSoftInput(
            requireView().findViewById<AppCompatEditText>(R.id.searchView),
            InputMethodManager.SHOW_FORCED
        )// 显示输入法
        // The toggle follows showSoftInput and adds a second request to show the keyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

    }

    /**
     * 隐藏输入法
     */
    private fun hideInput() {
        // Uses whichever view has focus. With nothing focused there is no window token and the
        // call is skipped.
        if (parentActivity.currentFocus != null)
            imm.hideSoftInputFromWindow(
                parentActivity.currentFocus!!.windowToken,
                0
            )//隐藏键盘
    }

    //关闭键盘
    private fun closeKeyboard() {
        // Uses the search box's own window token, so it does not depend on currentFocus the way
        // hideInput does.
        imm.hideSoftInputFromWindow(
            requireView().findViewById<AppCompatEditText>(R.id.searchView).windowToken,
            0
        )//隐藏键盘
    }

    fun refreshMessageCount() {

    }

    /**
     * Closes the history overlay and the keyboard.
     */
    fun hideSearchLayout() {
        requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
        hideInput()
    }

    /**
     * Resets the row styling first, then closes all three popups and the search overlay.
     */
    fun hideDialogAndSearchLayout() {
        clearConditionView()
        postConditionDialog.popupWindow.dismiss()
        timePicker.popupWindow.dismiss()
        postStatusPop.popupWindow.dismiss()
        hideSearchLayout()
    }

    /**
     * Only the team/member/platform/account dialog is closed on pause; the time and status popups
     * are left as they are.
     */
    override fun onPause() {
        super.onPause()
        postConditionDialog.popupWindow.dismiss()
    }

    //条件筛选数据的变化
    internal fun teamConditionChangeData(selectId: String, selectTitle: String) {
        //更新数据
        if (workplaceId == "false" || workplaceId.isEmpty()) {//无工作位置信息团队
            // The team text and tag change only when there is no workplace team. "-2" or an empty
            // id means "no team" and brings back the placeholder.
            if (selectId.isNotEmpty() && selectId != "-2") {
                getMTvTeamOrSingle().text = selectTitle
                getMTvTeamOrSingle().tag = selectId
            } else {
                getMTvTeamOrSingle().text =
                    getString(R.string.review_select_team)
                getMTvTeamOrSingle().tag = ""
            }
        }

        // On every team change the member, platform and account rows are cleared, whatever was
        // picked, so a choice made under the previous team is never kept.
        requireView().findViewById<AppCompatTextView>(R.id.tvMembersView)
            .text = getString(R.string.choose_oauth)
        requireView().findViewById<AppCompatTextView>(R.id.tvMembersView).tag = ""

        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform)
            .text = "\u9009\u62e9\u5e73\u53f0"
        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).tag = ""

        requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
            .text = getString(R.string.choose_platform)
        requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = ""

        // Outside topic sort mode, a selected id of "false" hides the member row; any other id
        // shows it.
        if (!mPresenter.isTopicSort) {
            if (selectId == "false") {
                //隐藏成员
                requireView().findViewById<LinearLayoutCompat>(R.id.membersLayout)
                    .visibility = View.GONE
            } else {
                //显示成员
                requireView().findViewById<LinearLayoutCompat>(R.id.membersLayout)
                    .visibility = View.VISIBLE
            }
        }
    }

    /**
     * "-2" or an empty id resets the member row. Platform and account are always cleared
     * afterwards.
     */
    internal fun memberConditionChangeData(selectId: String, selectTitle: String) {
        //更新数据
        if (selectId.isEmpty() || selectId == "-2") {
            requireView().findViewById<AppCompatTextView>(R.id.tvMembersView)
                .text = getString(R.string.choose_oauth)
            requireView().findViewById<AppCompatTextView>(R.id.tvMembersView).tag = ""
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvMembersView).text = selectTitle
            requireView().findViewById<AppCompatTextView>(R.id.tvMembersView).tag = selectId
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform)
            .text = "\u9009\u62e9\u5e73\u53f0"
        requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).tag = ""

        requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
            .text = getString(R.string.choose_platform)
        requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = ""
    }

    /**
     * The "all" string resource, "-2" and an empty id all reset the platform row; the account row
     * is always cleared after.
     */
    internal fun platformConditionChangeData(selectId: String, selectTitle: String) {
        //更新数据
        if (selectId == getString(R.string.fragment_index_data_change_all) || selectId == "-2" || selectId.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tvPlatform)
                .text = "\u9009\u62e9\u5e73\u53f0"
            requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).tag = ""
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).text = selectTitle
            requireView().findViewById<AppCompatTextView>(R.id.tvPlatform).tag = selectId
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
            .text = getString(R.string.choose_platform)
        requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = ""
    }

    /**
     * The last row in the chain: "-2" or an empty id resets it, and no other row is touched.
     */
    internal fun oAuthConditionChangeData(selectId: String, selectTitle: String) {
        //更新数据
        if (selectId == "-2" || selectId.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tvAccount)
                .text = getString(R.string.choose_platform)
            requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = ""
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvAccount).text = selectTitle
            requireView().findViewById<AppCompatTextView>(R.id.tvAccount).tag = selectId
        }
    }

    internal fun statusConditionChangeData(sendStatus: String, name: String) {
        // sendStatus is stored before setPushStatusesValue, which builds pushStatuses from it.
        mPresenter.sendStatus = sendStatus
        requireView().findViewById<AppCompatTextView>(R.id.postStatusView).text = name
        setPushStatusesValue()
    }

    /**
     * An empty sendStatus gives the four default codes; any other value gives just that one.
     * Example: sendStatus "1" gives ["1"], and "" gives ["1", "0", "-1", "102"].
     */
    internal fun setPushStatusesValue() {
        mPresenter.pushStatuses.clear()
        if (mPresenter.sendStatus == ""){
            mPresenter.pushStatuses.add("1")
            mPresenter.pushStatuses.add("0")
            mPresenter.pushStatuses.add("-1")
            mPresenter.pushStatuses.add("102")
        } else {
            mPresenter.pushStatuses.add(mPresenter.sendStatus)
        }
    }

    /****************************搜索功能===开始****************************/
    val postSearchHistoryAdapter: PostSearchHistoryAdapter by lazy {
        // The adapter reads its items through getSearchHistoryList. An item click expects each
        // row's itemView.tag to hold its SearchHistoryInfo; any other tag makes the cast throw.
        PostSearchHistoryAdapter(getSearchHistoryList()).apply {
            setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                    // A tapped keyword fills the search box, is saved again for this mode, and
                    // starts a refresh, just like a typed search.
                    val item = holder.itemView.tag as SearchHistoryInfo
                    requireView().findViewById<View>(R.id.historyView).visibility = View.GONE
                    requireView().findViewById<AppCompatEditText>(R.id.searchView).setText(item.searchKeyWord)
                    saveSearchHistoryData(currType, item.searchKeyWord)
                    hideInput()
                    getMRefreshLayout().autoRefresh()
                }

            })
            setOnItemDeleteClick(object : PostSearchHistoryAdapter.ItemDeleteClick {
                override fun onDeleteClick(position: Int) {
                    // false deletes only this entry, unlike the true "delete all" call used by the
                    // clear buttons; no redraw is requested here.
                    deleteSearchHistoryData(this@apply.getAdapterData().get(position), false)

                }

            })
        }
    }
    /****************************搜索功能===结束****************************/
}
