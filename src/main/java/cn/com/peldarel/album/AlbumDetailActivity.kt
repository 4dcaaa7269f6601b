/*
 * Shows one album's detail page as a list whose sections come from a vlayout DelegateAdapter, and
 * hands the album, attention flag and Retrofit instance to the presenter through the overrides. A
 * scroll listener shows the album title in the header bar once the list has scrolled past the top
 * section, and clears it on the way back. The activity stays registered on EventBus from onCreate
 * until onDestroy. In that time, events it receives make the presenter reload or refresh its data,
 * and onStop posts the attention state if it changed while the page was open.
 */
package cn.com.peldarel.album

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.index.IndexActivity

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.luck.picture.lib.tools.ScreenUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_album_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

class AlbumDetailActivity :
    PeldarelBaseActivity<AlbumDetailContract.AlbumDetailPresenter, AlbumDetailContract.AlbumDetailView>(),
    AlbumDetailContract.AlbumDetailView {

    /**
     * Running total of vertical scroll in pixels, summed from every onScrolled dy and never reset.
     */
    var mmRvScrollY = 0
    override val mRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    override val mAdapterList by lazy { LinkedList<DelegateAdapter.Adapter<*>>() }
    val mLayoutManager by lazy { VirtualLayoutManager(this) }
    override val mAdapter by lazy { DelegateAdapter(mLayoutManager, true) }
    override val mActivity: AlbumDetailActivity by lazy { this }
    /**
     * Read lazily from the intent, so the cast throws on first access if the "data" extra is
     * missing or is not an AlbumEntry.
     */
    override val data: AlbumEntry by lazy { intent.getSerializableExtra("data") as AlbumEntry }
    /**
     * Attention state at launch, empty when the extra is absent; onStop compares it with the
     * presenter's current state.
     */
    override val isAttentioned by lazy { intent.getStringExtra("isAttentioned") ?: "" }
    /**
     * Defaults to false; when true, pressing back also pauses any playing music.
     */
    val isPersonalEnter by lazy { intent.getBooleanExtra("isPersonalEnter", false) }

    override fun getPresenterInstance(): AlbumDetailContract.AlbumDetailPresenter {
        return AlbumDetailContract.AlbumDetailPresenter(this)
    }

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_album_detail)
        // Registered here and unregistered in onDestroy, so events arrive while the activity is
        // stopped as well.
        EventBus.getDefault().register(this)

        val layoutManager = LinearLayoutManager(this)
        albumDetailRV.layoutManager = layoutManager
        albumDetailRV.adapter = mAdapter
        //添加滑动监听
        albumDetailRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mmRvScrollY += dy
                val positionStart = layoutManager.findFirstVisibleItemPosition()
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                // The title appears when item 0 is still partly visible, item 1 is fully visible
                // and the total scroll is at least 65dp (195px at density 3), or as soon as item 0
                // has left the screen; in any other case the title is cleared.
                if ((positionStart == 0 && pos == 1 && mmRvScrollY >= ScreenUtils.dip2px(
                        mActivity,
                        65f
                    )) || layoutManager.findFirstVisibleItemPosition() > 0
                ) {
                    //滑动到指定位置
                    if (titleTV.text.toString().isEmpty()) {
                        titleTV.text = data.title
                    }
                } else {
                    // The empty and non-empty checks keep the text from being set again on every
                    // scroll callback.
                    if (titleTV.text.toString().isNotEmpty()) {
                        titleTV.text = ""
                    }
                }
            }
        })
        closeIV.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // Posts only if the attention state changed. Because this activity is still registered, it
        // receives its own Boolean event on the main thread and calls updateData.
        if (isAttentioned != mPresenter.isCurrAttentioned) {
            EventBus.getDefault().post(mPresenter.isCurrAttentioned)
            EventBus.getDefault().post("updateAttention")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        // Boolean events call updateData. "loginResult" reloads the album, the play-state list,
        // the Realm data and the bottom button state. "updateAlbumData" calls updateData. Other
        // strings and types are ignored.
        when (message) {
            is Boolean -> {
                mPresenter.updateData()
            }
            is String -> {
                when (message) {
                    "loginResult" -> {
                        mPresenter.getAlbumInfo()
                        IndexActivity.mInstance.getPlayStateList()
                        IndexActivity.mInstance.initRealmData()
                        mPresenter.updateCurAudioAllBottonState()
                    }
                    "updateAlbumData" -> {
                        mPresenter.updateData()
                    }
                }
            }
        }
    }
    /**
     * 重写回退
     */
    override fun onBackPressed() {
        // Pauses playback only for an activity opened with isPersonalEnter, and only if music is
        // playing, before the normal back handling runs.
        if (IndexActivity.mMusicManager!!.isPlaying && isPersonalEnter) {
            IndexActivity.mMusicManager!!.pause()
        }
        super.onBackPressed()
    }
}
