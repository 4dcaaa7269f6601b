/*
 * Shows a podcast list with a small player bar for the current audio entry. The list is a
 * RecyclerView driven by a vlayout VirtualLayoutManager and a DelegateAdapter, filled through the
 * presenter. EventBus string messages can reload the list, clear it after logout or refresh the
 * play icon, and a true Boolean loads more data. The bar reads playback state from
 * IndexActivity.mMusicManager, MusicPlayback.mMediaPlayer and the static entries on
 * PeldarelApplication. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, while the view-based lazy properties can only be read once onCreateView has returned
 * a view.
 */
package cn.com.peldarel.index.fragment.discover.podcast

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.personal.discover.ShowSingleFragmentActivity
import cn.com.peldarel.player.PlayerActivity
import cn.com.peldarel.utils.isFastDoubleClick
import cn.com.peldarel.widget.MyClassicsFooter
import cn.tortaren.www.frame.ui.BaseFragment

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.realm.Realm

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

/**
 * Acts as both the fragment and the view side of PodcastFragmentContract, with the presenter type,
 * this view type and ShowSingleFragmentActivity as the base class's type arguments.
 */
class PodcastFragment : BaseFragment<PodcastFragmentContract.PodcastFragmentPresenter, PodcastFragmentContract.PodcastFragmentView, ShowSingleFragmentActivity>(), PodcastFragmentContract.PodcastFragmentView {

    /**
     * The presenter gets this fragment as its view, so its calls come back to the members declared
     * here.
     */
    override fun getPresenterInstance(): PodcastFragmentContract.PodcastFragmentPresenter = PodcastFragmentContract.PodcastFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override val mFragment: PodcastFragment by lazy { this }

    /**
     * Like the other view lookups below, this is resolved on first read through view!!, so it must
     * not be read before the view exists; the widget found then is kept for later reads.
     */
    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { view!!.findViewById<LinearLayoutCompat>(R.id.networkStatusLayout) }

    override val mNodata: View by lazy { view!!.findViewById<View>(R.id.nodata) }

    override val mRefreshLayout: SmartRefreshLayout by lazy { view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    override val mAttentionRV: RecyclerView by lazy { view!!.findViewById<RecyclerView>(R.id.attentionRV) }

    override val mFooter: MyClassicsFooter by lazy { view!!.findViewById<MyClassicsFooter>(R.id.footer) }

    override val mGoToAlbum: AppCompatImageView by lazy { view!!.findViewById<AppCompatImageView>(R.id.goToAlbum) }

    override val mExploreAlbumIV: AppCompatImageView by lazy { view!!.findViewById<AppCompatImageView>(R.id.exploreAlbumIV) }

    override val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> by lazy { LinkedList<DelegateAdapter.Adapter<*>>() }

    /**
     * Built with the parent activity as context and shared by mAdapter and the RecyclerView, so
     * both work with the same layout manager.
     */
    val mLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(getParentActivity()) }

    override val mAdapter: DelegateAdapter by lazy { DelegateAdapter(mLayoutManager, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_podcast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is wired to the shared manager and adapter here, and the bar's click listeners
        // are attached here because they need the inflated view.
        mAttentionRV.layoutManager = mLayoutManager
        mAttentionRV.adapter = mAdapter
        initSmallPlayerListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so events arrive while the fragment exists, and
        // eventPost reaches its widgets through view!!.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the bar each time the screen returns, since playback may have changed while it
        // was away.
        showSmallPlayer()
    }

    fun showSmallPlayer() {
        // Shows the pause icon while playing and the play icon otherwise; mMusicManager must be
        // non-null at this point.
        if (IndexActivity.mMusicManager!!.isPlaying) {
            view!!.findViewById<AppCompatImageView>(R.id.smallPlayIV).setImageResource(R.mipmap.icon_player_small_pause)
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.smallPlayIV).setImageResource(R.mipmap.icon_player_small_play)
        }
        // The bar is visible only when there is a current entry, and its cover loads
        // centre-cropped with a placeholder until the image arrives.
        if (PeldarelApplication.currAudioInfoEntry != null) {
            view!!.findViewById<View>(R.id.podcastSmallPlayView).visibility = View.VISIBLE
            Glide.with(this)
                    .load(PeldarelApplication.currAudioInfoEntry!!.channelCover)
                    .apply(RequestOptions().centerCrop().placeholder(R.drawable.picture_image_placeholder))
                    .into(view!!.findViewById<ImageView>(R.id.smallImage))
            view!!.findViewById<AppCompatTextView>(R.id.smallTitleTV).text = PeldarelApplication.currAudioInfoEntry!!.title
        } else {
            view!!.findViewById<View>(R.id.podcastSmallPlayView).visibility = View.GONE
        }
    }

    private fun initSmallPlayerListener() {
        // isFastDoubleClick stops quick repeated taps from opening PlayerActivity more than once.
        view!!.findViewById<View>(R.id.podcastSmallPlayView).setOnClickListener {
            if (!isFastDoubleClick()) {
                getParentActivity().startActivity(Intent(getParentActivity(), PlayerActivity::class.java))
            }
        }
        view!!.findViewById<AppCompatImageView>(R.id.smallPlayIV).setOnClickListener {
            // Pausing also clears the application's play flag and keeps the entry, whose
            // recordTime the music client sets to the place paused at, as its record for +30 s;
            // resuming is left to IndexActivity.playMedia.
            if (IndexActivity.mMusicManager!!.isPlaying) {
                PeldarelApplication.mInstance.resourceIsPlay = false
                IndexActivity.mMusicManager!!.pause()
                PeldarelApplication.mRecordPlayedList!![PeldarelApplication.currAudioInfoEntry!!.id] = PeldarelApplication.currAudioInfoEntry!!
                view!!.findViewById<AppCompatImageView>(R.id.smallPlayIV).setImageResource(R.mipmap.icon_player_small_play)
            } else {
                IndexActivity.mInstance.playMedia()
            }
        }
        view!!.findViewById<AppCompatImageView>(R.id.smallFastForwardIV).setOnClickListener {
            if (IndexActivity.mMusicManager!!.isPlaying) {
                // Seeks forward by 30000 only when that stays before the end. For example,
                // position 50000 and duration 70000 give 80000, which is not less than 70000, so
                // it seeks to 70000 and pauses instead.
                if (MusicPlayback.mMediaPlayer.currentPosition + 30 * 1000 < MusicPlayback.mMediaPlayer.duration) {
                    IndexActivity.mMusicManager!!.seekTo(MusicPlayback.mMediaPlayer.currentPosition + 30 * 1000)
                } else {
                    IndexActivity.mMusicManager!!.seekTo(MusicPlayback.mMediaPlayer.duration)
                    IndexActivity.mMusicManager!!.pause()
                }
            } else {
                // Not playing: move the saved position of the current episode 30 seconds ahead
                Realm.getDefaultInstance().executeTransaction {
                    // With a saved record, its recordTime string is parsed, raised by 30000 and
                    // capped at the entry's duration. A record of 20000 with duration 40000 gives
                    // 50000, so 40000 is stored, and a non-numeric recordTime makes parseInt throw
                    // NumberFormatException. Without a record, the position is set to 30000.
                    if (PeldarelApplication.mRecordPlayedList!![PeldarelApplication.currAudioInfoEntry!!.id] != null) {
                        PeldarelApplication.currAudioInfoEntry!!.recordTime = if (Integer.parseInt(PeldarelApplication.mRecordPlayedList!![PeldarelApplication.currAudioInfoEntry!!.id]!!.recordTime) + 30 * 1000 >= PeldarelApplication.currAudioInfoEntry!!.duration) {
                            PeldarelApplication.currAudioInfoEntry!!.duration.toString()
                        } else {
                            (Integer.parseInt(PeldarelApplication.mRecordPlayedList!![PeldarelApplication.currAudioInfoEntry!!.id]!!.recordTime) + 30 * 1000).toString()
                        }
                    } else {
                        PeldarelApplication.currAudioInfoEntry!!.recordTime = "30000"
                    }
                }
                // Saves the entry as the record for its id, so the next tap counts from the new
                // position.
                PeldarelApplication.mRecordPlayedList!![PeldarelApplication.currAudioInfoEntry!!.id] = PeldarelApplication.currAudioInfoEntry!!
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every posted object on the main thread. Strings choose an action by exact match, a
     * true Boolean loads more data and resizes the footer, and false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        if (message is String) {
            if (message == "updateAttention") {
                // updateAttention restarts loading from the beginning through the presenter.
                mPresenter.resetData()
            }
            if (message == "loginOutResult") {
                // On logout the adapter list is emptied, the adapter is refreshed and the refresh
                // area is replaced by the no-data view.
                mAdapterList.clear()
                mAdapter.notifyDataSetChanged()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                view!!.findViewById<View>(R.id.nodata).visibility = View.VISIBLE
            }
            if (message == "podcastPlayViewChange") {
                // Only the play icon changes here, and the bar's cover, title and visibility stay
                // as they were.
                if (IndexActivity.mMusicManager!!.isPlaying)
                    view!!.findViewById<AppCompatImageView>(R.id.smallPlayIV).setImageResource(R.mipmap.icon_player_small_pause)
                else
                    view!!.findViewById<AppCompatImageView>(R.id.smallPlayIV).setImageResource(R.mipmap.icon_player_small_play)
            }
        } else if (message is Boolean) {
            if (message) {
                mPresenter.updateData()
                mPresenter.setFooterHeight()
            }
        }

    }

    /**
     * Public entry points that forward to the presenter for callers that hold this fragment.
     */
    fun resetData() {
        mPresenter.resetData()
    }

    fun updateData() {
        mPresenter.updateData()
    }
}
