/*
 * Shows search results that arrive in the intent rather than loading them itself: a flat list, or
 * a topic-sorted list when the isTopicSort extra is set. onCreate copies the search parameters
 * into the presenter, fills the presenter's matching list from the "data" extra and attaches the
 * matching adapter. Tapping the search box opens SearchActivity again with the current text and
 * the same mode flags. While the activity is alive it is registered with EventBus, so item
 * removals, topic-item refreshes and a "goToSearchResult" close request reach it on the main
 * thread. In topic mode the detail dialog also follows screen orientation.
 */
package cn.com.peldarel.search

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.AuthAccountHeaderEntity
import cn.com.peldarel.api.MineListByTopicInfoEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.MineListInfoEntity
import cn.com.peldarel.detail.DetailActivity
import cn.com.peldarel.event.ContentSortByTopicEventEntity
import cn.com.peldarel.index.fragment.mine.adapter.MineAdapter
import cn.com.peldarel.index.fragment.mine.adapter.MineSubjectSortAdapter
import cn.com.peldarel.index.fragment.mine.dialog.SubjectContentDetailDialog
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.jzvd.JzvdStd
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit
import java.io.Serializable

class SearchResultActivity : PeldarelBaseActivity<SearchResultActivityContract.SearchResultActivityPresenter, SearchResultActivityContract.SearchResultActivityView>(), SearchResultActivityContract.SearchResultActivityView {
    override val mRecyclerViewData: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerViewData) }
    override val mRefreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    override val mActivity: SearchResultActivity by lazy { this }
    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.networkStatusLayout) }
    override val mNoContentLayout: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.noContentLayout) }
    override fun getRequestInstance(): Retrofit = getRetrofit()
    /**
     * Read from the intent in onCreate. Its data map is handed to MineSubjectSortAdapter, and an
     * empty map is used when the extra or its data is null.
     */
    var authAccountHeaderEntity: AuthAccountHeaderEntity? = null

    override fun getPresenterInstance(): SearchResultActivityContract.SearchResultActivityPresenter = SearchResultActivityContract.SearchResultActivityPresenter(this)

    val loadingDialog: LoadingFragmentDialog by lazy {
        LoadingFragmentDialog.getInstance(mActivity.getString(R.string.loading_search))
    }

    /**
     * These three hold the intent's text, platform and sendStatus extras, or "" when an extra is
     * absent, until initData copies them into the presenter.
     */
    private var initialText = ""
    private var initialPlatformType = ""
    private var initialSendStatus = ""
    private var isFirstLoad = true

    /**
     * The cast is unchecked and runs only on first read, so a missing or differently typed "time"
     * extra fails at that moment, not at creation.
     */
    val time by lazy { intent.getSerializableExtra("time") as ArrayList<String> }
    val isExamine by lazy { intent.getBooleanExtra("isExamine", false) }
    val isTopicSort by lazy { intent.getBooleanExtra("isTopicSort", false) }

    /**
     * The cast target depends on isTopicSort, so the flag and the payload class must come from the
     * same sender. If they disagree, a ClassCastException is thrown on first access inside
     * onCreate.
     */
    private val searchData: Serializable by lazy {
        if (!isTopicSort) {
            intent.getSerializableExtra("data") as MineListInfoEntity
        } else {
            intent.getSerializableExtra("data") as MineListByTopicInfoEntity
        }
    }

    var isSearchOpen = false

    /**
     * Built on first use. The topic adapter, the orientation handler and the hide/show methods
     * below all share this single instance.
     */
    val mDetailDialog: SubjectContentDetailDialog by lazy {
        SubjectContentDetailDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        // The view properties above are lazy, so their findViewById calls run only after this
        // layout is set.
        mActivity.setLayoutId(R.layout.activity_search_result)
        // The nullable cast lets a missing extra become null instead of throwing.
        authAccountHeaderEntity = intent.getSerializableExtra("authAccountHeaderEntity") as AuthAccountHeaderEntity?
        initialPlatformType = intent.getStringExtra("platform") ?: ""
        initialSendStatus = intent.getStringExtra("sendStatus") ?: ""
        initialText = intent.getStringExtra("text") ?: ""

        // Paired with unregister in onDestroy. EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this)

        findViewById<AppCompatImageView>(R.id.backView).setOnClickListener {
            onBackPressed()
        }

        /**
         * 初始化数据
         */
        initData()

        isFirstLoad = false

        if (!isTopicSort) {
            // Clearing first leaves only the intent's items in the list, even if the presenter
            // already held some.
            mPresenter.mDataList.clear()
            mPresenter.mDataList.addAll((searchData as MineListInfoEntity).list)
            mRecyclerViewData.layoutManager = LinearLayoutManager(this)
            // The adapter gets the presenter's own list, not a copy. Removals made in
            // refreshDataForDelete therefore show up after a notify.
            mPresenter.mMineAdapter = MineAdapter(mPresenter.mDataList, this, false)
            mRecyclerViewData.adapter = mPresenter.mMineAdapter
            mPresenter.mMineAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                    val intent = Intent(this@SearchResultActivity, DetailActivity::class.java)
                    // The item view's tag is forwarded as "data". A null tag matches no branch in
                    // fillIntentExtras, so no extra is added.
                    fillIntentExtras(intent, "data" to holder.itemView.tag)
                    startActivity(intent)
                }
            })
            // The empty-state view is set only here. Later removals do not update it.
            mNoContentLayout.visibility = if (mPresenter.mDataList.isEmpty()) View.VISIBLE else View.GONE
        } else {
            mPresenter.mDataByTopicList.clear()
            mPresenter.mDataByTopicList.addAll((searchData as MineListByTopicInfoEntity).list)
            mRecyclerViewData.layoutManager = LinearLayoutManager(this)
            mPresenter.mMineByTopicAdapter = MineSubjectSortAdapter(
                    mPresenter.mDataByTopicList,
                    mDetailDialog,
                    authAccountHeaderEntity?.data ?: emptyMap()
            )
            mRecyclerViewData.adapter = mPresenter.mMineByTopicAdapter
            mNoContentLayout.visibility = if (mPresenter.mDataByTopicList.isEmpty()) View.VISIBLE else View.GONE
        }

        // The search screen is opened on top of this one, which stays in place. A later
        // "goToSearchResult" event closes this screen.
        findViewById<AppCompatTextView>(R.id.searchView).setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            fillIntentExtras(
                    intent,
                    "searchText" to findViewById<AppCompatTextView>(R.id.searchView).text.toString(),
                    "isExamine" to isExamine,
                    "isTopicSort" to isTopicSort
            )
            startActivity(intent)
        }

        mRefreshLayout.setDisableContentWhenLoading(true)
        mRefreshLayout.setDisableContentWhenRefresh(true)
    }

    /**
     * Puts each pair into the intent as an extra of the matching type.
     */
    private fun fillIntentExtras(intent: Intent, vararg params: Pair<String, Any?>) {
        for (pair in params) {
            val key = pair.first
            // Branch order decides the extra type. A String is a CharSequence, so the String
            // branch is never reached. An object that is both Serializable and Parcelable is
            // stored as Serializable. Values of unlisted types, such as Byte, are skipped.
            when (val value = pair.second) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Array<*> -> when {
                    // Arrays are stored as Serializable. A String array already passes the
                    // CharSequence test here, and arrays of any other element type are dropped
                    // without notice.
                    value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
                    value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
                }
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
            }
        }
    }

    /**
     * The presenter receives the search parameters before any list is built, and the search box
     * shows the same text.
     */
    private fun initData() {
        mPresenter.text = initialText
        mPresenter.platformType = initialPlatformType
        mPresenter.sendStatus = initialSendStatus
        findViewById<AppCompatTextView>(R.id.searchView).text = mPresenter.text
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSendSuccessHint(message: Any) {
        when (message) {
            is MineListDataEntity -> {
                /**
                 * 页面刷新
                 */
                refreshDataForDelete(message)
            }
            is String -> {
                when (message) {
                    "goToSearchResult" -> onBackPressed()
                }
            }
            is ContentSortByTopicEventEntity -> {
                // A negative position is treated as "no item" and changes nothing.
                if (message.position >= 0) {
                    mPresenter.mMineByTopicAdapter?.refresh(message.data, message.position)
                    mPresenter.mMineByTopicAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun refreshDataForDelete(data: MineListDataEntity) {
        // Removal uses equals. If no item matches, the list stays the same but the notify still
        // runs. In topic mode mMineAdapter is null, so the notify does nothing.
        mPresenter.mDataList.remove(data)
        mPresenter.mMineAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Playing videos are released before the subscriber is removed and the base class tears
        // down.
        JzvdStd.releaseAllVideos()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only topic mode reacts. Landscape hides the dialog, and portrait shows it whether or not
        // it was visible before the rotation. Other orientation values leave it unchanged.
        if (isTopicSort) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mDetailDialog.hide()
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mDetailDialog.show()
            }
        }
    }

    /**
     * Does nothing outside topic mode, so callers need not check the mode themselves.
     */
    fun hideDetailDialog() {
        if (isTopicSort) {
            mDetailDialog.hide()
        }
    }

    fun showDetailDialog() {
        if (isTopicSort) {
            mDetailDialog.show()
        }
    }

}
