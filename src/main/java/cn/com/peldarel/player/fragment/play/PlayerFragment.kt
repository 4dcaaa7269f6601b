/*
 * Drives the playback screen for the current audio or video entry and keeps it in step with a
 * shared music service. Playback state changes arrive through a MusicManager listener and update
 * the play icons, the seek bar, sleep-timer text and queue advance. Video entries, those with
 * channelType "1", are drawn on a SurfaceView created at run time and attached to the static
 * MusicPlayback.mMediaPlayer. ChangeVideoSize fits that surface and the cover image into a
 * portrait 4:3 box or the landscape screen. The fragment reads and writes shared state in
 * IndexActivity and PeldarelApplication; the listener is added in onActivityCreated and removed in
 * onDestroyView.
 */
package cn.com.peldarel.player.fragment.play

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.player.PlayerActivity
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MediaSeekBar
import cn.tortaren.www.frame.ui.BaseFragment
import cn.jzvd.JZUtils

import com.google.android.exoplayer2.ui.PlayerView
import com.luck.picture.lib.tools.ScreenUtils
import com.mediabrowser.xiaxl.client.MusicManager
import com.mediabrowser.xiaxl.service.playback.MusicPlayback

import retrofit2.Retrofit

/**
 * View half of the PlayerFragmentContract pair; the base class is given the presenter, view and
 * host activity types, and the overridden view properties below are how the presenter reaches the
 * widgets.
 */
class PlayerFragment :
    BaseFragment<PlayerFragmentContract.PlayerFragmentPresenter, PlayerFragmentContract.PlayerFragmentView, PlayerActivity>(),
    PlayerFragmentContract.PlayerFragmentView {

    /**
     * Each of these lazy lookups runs once, on first access, and keeps the found view for the life
     * of this fragment object; requireView() throws if the first access happens while the fragment
     * has no view.
     */
    override val mFragment: PlayerFragment by lazy { this }
    override val mAudioIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.audioIV) }
    override val mTitleTV: AppCompatTextView by lazy { requireView().findViewById<AppCompatTextView>(R.id.titleTV) }
    override val mPlayTitleLL: LinearLayoutCompat by lazy { requireView().findViewById<LinearLayoutCompat>(R.id.playTitleLL) }
    override val mView1: View by lazy { requireView().findViewById<View>(R.id.playerview1) }
    override val mView2: View by lazy { requireView().findViewById<View>(R.id.playerview2) }
    override val mPlayerCL: ConstraintLayout by lazy { requireView().findViewById<ConstraintLayout>(R.id.playerCL) }
    override val mPlayerView: PlayerView by lazy { requireView().findViewById<PlayerView>(R.id.playerView) }
    override val mPlayerViewIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.playerViewIV) }
    override val mPlayTitleTV: AppCompatTextView by lazy { requireView().findViewById<AppCompatTextView>(R.id.playTitleTV) }
    override val mAttentionIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.attentionIV) }
    override val mSeekbar: MediaSeekBar by lazy { requireView().findViewById<MediaSeekBar>(R.id.seekbar) }
    /**
     * Found inside playerLayout rather than the whole tree, because the full-screen controls live
     * in that overlay.
     */
    override val mFullScreenSeekbar: MediaSeekBar by lazy { requireView().findViewById<View>(R.id.playerLayout).findViewById<MediaSeekBar>(R.id.fullScreenSeekbar) }
    override val mPlayerLayout: View by lazy { requireView().findViewById<View>(R.id.playerLayout) }
    override val mPlayTimeTV: AppCompatTextView by lazy { requireView().findViewById<AppCompatTextView>(R.id.playTimeTV) }
    override val mSurplusTimeTV: AppCompatTextView by lazy { requireView().findViewById<AppCompatTextView>(R.id.surplusTimeTV) }
    override val mFastbackIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.fastbackIV) }
    override val mPlayIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.playIV) }
    override val mFastForwardIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.fastForwardIV) }
    override val mSpeedTV: AppCompatTextView by lazy { requireView().findViewById<AppCompatTextView>(R.id.speedTV) }
    override val mPutIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.putIV) }
    override val mTimerIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.timerIV) }
    override val mCollectIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.collectIV) }
    override val mDownloadCL: ConstraintLayout by lazy { requireView().findViewById<ConstraintLayout>(R.id.downloadCL) }
    override val mDownloadIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.downloadIV) }
    override val mCompletedView: CompletedView by lazy { requireView().findViewById<CompletedView>(R.id.completedView) }
    override val mCountTV: AppCompatTextView by lazy { requireView().findViewById<AppCompatTextView>(R.id.countTV) }
    /**
     * Comes from the layout and differs from currSurfaceView, which addSurfaceView builds at run
     * time; here it is only hidden in onDestroyView.
     */
    val mSurfaceView: SurfaceView by lazy { requireView().findViewById<SurfaceView>(R.id.surfaceView) }

    /**
     * 音频播放状态变化监听。
     */
    var mAudioStatusChangeListener: MusicManager.OnAudioStatusChangeListener =
        object : MusicManager.OnAudioStatusChangeListener {
            // Forwards to onMediaPlaybackStateChanged, which does all the work for play, pause,
            // stop, none and error.
            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                this@PlayerFragment.onMediaPlaybackStateChanged(state)
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                this@PlayerFragment.onMediaMetadataChanged(metadata)
            }

            // Queue changes are ignored; queue advance is driven from the STATE_STOPPED branch
            // using IndexActivity.mWaitingForPlayId instead.
            override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {

            }
        }

    private fun onMediaMetadataChanged(metadata: MediaMetadataCompat?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button, full-screen seek bar and full-screen play button start hidden;
        // setFullScreenOrNormal shows them on entering full screen and hides them again on
        // leaving.
        requireView().findViewById<View>(R.id.playerLayout).findViewById<AppCompatImageView>(R.id.backIV).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<MediaSeekBar>(R.id.fullScreenSeekbar).visibility = View.GONE
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<AppCompatImageView>(R.id.fullScreenPlay).visibility = View.GONE

        // Screen size in pixels, measured here while in portrait; ChangeVideoSize and the
        // full-screen branch use these two values, swapping them for landscape.
        width = ScreenUtils.getScreenWidth(getParentActivity())
        height = ScreenUtils.getScreenHeight(getParentActivity())

    }

    /**
     * Called from onActivityCreated, after the view exists. Taps on the player area show the
     * playerLayout overlay and taps on the overlay hide it, so the two listeners together toggle
     * the controls.
     */
    fun initListener(){
        requireView().findViewById<View>(R.id.playerLayout)
            .setOnClickListener{
                requireView().findViewById<View>(R.id.playerLayout).visibility =
                    View.GONE
            }
        requireView().findViewById<ConstraintLayout>(R.id.playerCL).setOnClickListener {
            requireView().findViewById<View>(R.id.playerLayout).visibility =
                View.VISIBLE
        }
        // The full-screen and back buttons do the same thing: hide the overlay and call
        // setFullScreenOrNormal, which enters or leaves full screen depending on isFullScreen.
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<AppCompatImageView>(R.id.fullScreenIV).setOnClickListener {
                requireView().findViewById<View>(R.id.playerLayout).visibility =
                    View.GONE
                setFullScreenOrNormal()
            }

        requireView().findViewById<View>(R.id.playerLayout).findViewById<AppCompatImageView>(R.id.backIV)
            .setOnClickListener {

                requireView().findViewById<View>(R.id.playerLayout).visibility =
                    View.GONE
                setFullScreenOrNormal()
            }
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<AppCompatImageView>(R.id.fullScreenPlay).setOnClickListener {
                // The icon is switched to the state that follows the tap: while playing it shows
                // the play icon and pauses; otherwise it shows the pause icon and plays. The !!
                // throws if the shared MusicManager has not been set.
                val mMusicManager = IndexActivity.mMusicManager!!
                if (mMusicManager.isPlaying()) {
                    requireView().findViewById<View>(R.id.playerLayout)
                        .findViewById<AppCompatImageView>(R.id.fullScreenPlay).setImageResource(R.mipmap.icon_video_play)
                    IndexActivity.mInstance.pauseMedia()
                } else {
                    requireView().findViewById<View>(R.id.playerLayout)
                        .findViewById<AppCompatImageView>(R.id.fullScreenPlay)
                        .setImageResource(R.mipmap.icon_video_pause)
                    IndexActivity.mInstance.playMedia()
                }

            }

    }

    /**
     * currSurfaceView stays null until the first STATE_PLAYING of a video entry; mHolder is set
     * only once its surface has been created.
     */
    var currSurfaceView: SurfaceView? = null
    var mHolder: SurfaceHolder? = null
    /**
     * Adds a new SurfaceView to videoFL and ties its surface life to the shared MediaPlayer. The
     * display is attached in surfaceCreated, since the holder cannot be drawn to earlier, and
     * cleared in surfaceDestroyed so the player no longer points at the gone surface.
     */
    fun addSurfaceView() {
        currSurfaceView = SurfaceView(getParentActivity())
        requireView().findViewById<FrameLayout>(R.id.videoFL).addView(
            currSurfaceView!!
        )
        currSurfaceView!!.getHolder().addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mHolder = holder
                // Only video entries, channelType "1", are given a display; audio entries keep
                // playing with no surface. The !! throws if no current entry is set.
                if (PeldarelApplication.currAudioInfoEntry!!.channelType == "1" && MusicPlayback.mMediaPlayer != null) {
                    MusicPlayback.mMediaPlayer!!.setDisplay(mHolder)
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int,
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (MusicPlayback.mMediaPlayer != null) {
                    MusicPlayback.mMediaPlayer!!.setDisplay(null)
                }
            }
        })
    }


    /**
     * The presenter is built around this fragment, which it uses as its view.
     */
    override fun getPresenterInstance(): PlayerFragmentContract.PlayerFragmentPresenter {
        return PlayerFragmentContract.PlayerFragmentPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }


    var isFirstShowPlayer = true
     /**
      * True while in full-screen landscape; it is flipped only as the last layout step of each
      * setFullScreenOrNormal branch, so the branch taken is always the opposite of the current
      * mode.
      */
     var isFullScreen = false
    /**
     * Toggles between full-screen landscape and the normal portrait layout. Entering full screen
     * hides the other views, stretches topCL and playerCL to MATCH_PARENT (-1), forces landscape,
     * sets the fullscreen window flag and resizes the video. Leaving reverses each step and puts
     * back 4:3 heights.
     */
    fun setFullScreenOrNormal() {
        if (!isFullScreen) {
            hideOtherView()
            getParentActivity().showFullScreen()
            requireView().findViewById<ConstraintLayout>(R.id.topCL)
                .setLayoutParams(ConstraintLayout.LayoutParams(-1, -1))
            requireView().findViewById<ConstraintLayout>(R.id.playerCL)
                .setLayoutParams(ConstraintLayout.LayoutParams(-1, -1))
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<AppCompatImageView>(R.id.backIV).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<MediaSeekBar>(R.id.fullScreenSeekbar).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<AppCompatImageView>(R.id.fullScreenPlay).visibility = View.VISIBLE

            // The full-screen play icon is set to match the current state: the pause icon while
            // playing, the play icon otherwise.
            val mMusicManager = IndexActivity.mMusicManager!!
            if (mMusicManager.isPlaying()) {
                requireView().findViewById<View>(R.id.playerLayout)
                    .findViewById<AppCompatImageView>(R.id.fullScreenPlay)
                    .setImageResource(R.mipmap.icon_video_pause)
            } else {
                requireView().findViewById<View>(R.id.playerLayout)
                    .findViewById<AppCompatImageView>(R.id.fullScreenPlay)
                    .setImageResource(R.mipmap.icon_video_play)
            }
            if (getParentActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
            // 1024 is the value of WindowManager.LayoutParams.FLAG_FULLSCREEN, the same flag the
            // other branch masks out.
            getParentActivity().getWindow().addFlags(1024)
            // In landscape the portrait width becomes the short side of the screen, so the overlay
            // height is set to it; with width 1080 the overlay is MATCH_PARENT by 1080.
            requireView().findViewById<View>(R.id.playerLayout)
                .setLayoutParams(ConstraintLayout.LayoutParams(-1, width))
            // Runs after the landscape request, so ChangeVideoSize sees the landscape orientation
            // and uses the swapped screen size.
            ChangeVideoSize()
            isFullScreen = true
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<AppCompatImageView>(R.id.fullScreenIV)
                .setImageResource(R.mipmap.icon_player_video_recovery)


        } else {
            showOtherView()
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<AppCompatImageView>(R.id.backIV).visibility = View.GONE
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<MediaSeekBar>(R.id.fullScreenSeekbar).visibility = View.GONE
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<AppCompatImageView>(R.id.fullScreenPlay).visibility = View.GONE
            getParentActivity().hideFullScreen()
            if (getParentActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
            val attrs = JZUtils.getWindow(getParentActivity()).attributes
            // Clears only the fullscreen bit with an AND of its inverse, leaving every other
            // window flag as it was.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            JZUtils.getWindow(getParentActivity()).attributes = attrs
            JZUtils.getWindow(getParentActivity())
                .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // topCL goes back to MATCH_PARENT by WRAP_CONTENT (-2), and the next two calls give
            // playerCL and playerLayout a 4:3 height again.
            requireView().findViewById<ConstraintLayout>(R.id.topCL)
                .setLayoutParams(ConstraintLayout.LayoutParams(-1, -2))
            val playerCLLayoutParams = requireView().findViewById<ConstraintLayout>(R.id.playerCL)
            setWidthHeightWithRatio(playerCLLayoutParams)
            val playerLayoutParams = requireView().findViewById<View>(R.id.playerLayout)
            setWidthHeightWithRatio(playerLayoutParams)
            ChangeVideoSize()
            isFullScreen = false
            requireView().findViewById<View>(R.id.playerLayout)
                .findViewById<AppCompatImageView>(R.id.fullScreenIV)
                .setImageResource(R.mipmap.icon_player_video_fullscreen)

        }
    }

    /**
     * Undoes hideOtherView: the guideline goes back to half height and the title, seek bar, time,
     * play and bottom rows become visible.
     */
    fun showOtherView() {
        requireView().findViewById<Guideline>(R.id.guideline1).setGuidelinePercent(0.5f)
        requireView().findViewById<View>(R.id.playerview1).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.playerview2).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.titleTV).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.playTitleTV).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.attentionIV).visibility = View.VISIBLE
        requireView().findViewById<MediaSeekBar>(R.id.seekbar).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.playTimeTV).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.surplusTimeTV).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.playRl).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.fastbackIV).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.fastForwardIV).visibility = View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.bottomLL).visibility = View.VISIBLE
    }

    /**
     * Moves guideline1 to 100% so the player area can take the whole height, and hides every view
     * that is not part of the player.
     */
    fun hideOtherView() {
        Log.e("TAG", "hideOtherView")
        requireView().findViewById<Guideline>(R.id.guideline1).setGuidelinePercent(1.0f)
        requireView().findViewById<View>(R.id.playerview1).visibility = View.GONE
        requireView().findViewById<View>(R.id.playerview2).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.titleTV).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.playTitleTV).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.attentionIV).visibility = View.GONE
        requireView().findViewById<MediaSeekBar>(R.id.seekbar).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.playTimeTV).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.surplusTimeTV).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.playRl).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.fastbackIV).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.fastForwardIV).visibility = View.GONE
        requireView().findViewById<LinearLayoutCompat>(R.id.bottomLL).visibility = View.GONE
    }

    /**
     * Width is MATCH_PARENT and height 0, that is, match constraint, so "h,4:3" works out the
     * height from the width: a width of 1080 gives 810. Fresh params carry no constraints, so any
     * constraints the view had before are replaced.
     */
    fun setWidthHeightWithRatio(view: View) {
        val layoutParams: ConstraintLayout.LayoutParams =
            ConstraintLayout.LayoutParams(-1, 0)
        layoutParams.dimensionRatio = "h,4:3"
        view.setLayoutParams(layoutParams)
    }

    /**
     * A null state is ignored. The seek bar maximum is set again from the current entry's duration
     * on every callback, so it follows entry changes.
     */
    private fun onMediaPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
        if (playbackState == null) {
            return
        }

        // Position in milliseconds, narrowed to Int for the seek bar.
        var progress = playbackState.position.toInt()
        Log.e("TAG", "PlayerFragment  playbackState.state=${playbackState.state}   onMediaPlaybackStateChanged progress=$progress  playbackState.playbackSpeed=${playbackState.playbackSpeed}")
        mSeekbar.max = PeldarelApplication.currAudioInfoEntry!!.duration
        when (playbackState.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                Log.e("TAG","onMediaPlaybackStateChanged  PlaybackStateCompat.STATE_PLAYING")
                mPlayerViewIV.visibility = View.GONE
                // While the user drags the seek bar, initData is skipped and setSeekToProgress
                // runs further down instead, so progress updates do not move the thumb away from
                // the drag.
                if (!mPresenter.isSeekbarDrag()) {
                    mPresenter.initData()
                }
                mPlayIV.setImageResource(R.mipmap.icon_player_pause)
                requireView().findViewById<View>(R.id.playerLayout)
                    .findViewById<AppCompatImageView>(R.id.fullScreenPlay)
                    .setImageResource(R.mipmap.icon_video_pause)
                // isVideoFristSizeChanged is raised only when the entry now playing differs from
                // the one stored as old; the same entry leaves it as it was.
                if (IndexActivity.mInstance.mOldAudioInfoEntry != null && IndexActivity.mInstance.mOldAudioInfoEntry!!.id == PeldarelApplication.currAudioInfoEntry!!.id) {
                } else {
                    isVideoFristSizeChanged = true
                }
                // Video entries build the surface once and then register the size listener, so a
                // size report from the player resizes the surface.
                if (PeldarelApplication.currAudioInfoEntry!!.channelType == "1") {
                    if (currSurfaceView == null) {
                        addSurfaceView()
                    }
                    setVideoSizeChanged()
                }
                if (mPresenter.isSeekbarDrag()) {
                    mPresenter.setSeekToProgress()
                }
            }
            PlaybackStateCompat.STATE_STOPPED -> {
                mPlayIV.setImageResource(R.mipmap.icon_player_play)
                requireView().findViewById<View>(R.id.playerLayout)
                    .findViewById<AppCompatImageView>(R.id.fullScreenPlay)
                    .setImageResource(R.mipmap.icon_video_play)
                // Played from the queue, the end of an episode plays the next one in it, unless the
                // sleep timing stops after the current episode: that ends here, as the timer would.
                val next = IndexActivity.mWaitingForPlayId.indexOf(PeldarelApplication.currAudioInfoEntry!!.id) + 1
                // The next index is found in the waiting list; with ids [a, b, c] and b playing,
                // next is 2 and c starts. With c playing, next is 3, outside 1 until 3, so
                // playback ends. An id not in the list gives indexOf -1, next 0, and nothing
                // starts.
                if (IndexActivity.sleepTimingPosition == 1) {
                    mCountTV.text = ""
                    IndexActivity.sleepTimingPosition = 0
                    // Clearing the text and setting the position back to 0 together with
                    // cancelling the countdown leaves no timer running or shown.
                    PeldarelApplication.mInstance.cancelCountDownTimer()
                } else if (PeldarelApplication.isWaitingForPlayList && next in 1 until IndexActivity.mWaitingForPlayId.size) {
                    // The entry that just ended is stored as old before switching, which makes the
                    // STATE_PLAYING check see a new id and raise isVideoFristSizeChanged.
                    IndexActivity.mInstance.setOldAudioInfoEntry(PeldarelApplication.currAudioInfoEntry)
                    getCurAudioData(IndexActivity.mWaitingForPlayId[next])
                    IndexActivity.mInstance.playMedia()
                }
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                mPlayIV.setImageResource(R.mipmap.icon_player_play)
                requireView().findViewById<View>(R.id.playerLayout)
                    .findViewById<AppCompatImageView>(R.id.fullScreenPlay)
                    .setImageResource(R.mipmap.icon_video_play)
                // With the stop-after-episode timer chosen, a pause shows 00:00, hides the count
                // and cancels the countdown; unlike STATE_STOPPED, sleepTimingPosition is left at
                // 1.
                if (IndexActivity.sleepTimingPosition == 1) {
                    mCountTV.text = "00:00"
                    mCountTV.visibility = View.GONE
                    PeldarelApplication.mInstance.cancelCountDownTimer()
                }
            }
            // With no playback state the control overlay is shown.
            PlaybackStateCompat.STATE_NONE -> {
                requireView().findViewById<View>(R.id.playerLayout)
                    .visibility = View.VISIBLE
            }
            PlaybackStateCompat.STATE_ERROR -> {
                mPlayIV.setImageResource(R.mipmap.icon_player_play)
            }
            else -> {
            }
        }
    }

    /**
     * Looks up the entry by id in IndexActivity.mAudioList and makes it the current entry; the
     * STOPPED branch then calls playMedia, so this entry is the one that plays.
     */
    fun getCurAudioData(id: String) {
        PeldarelApplication.currAudioInfoEntry =
            IndexActivity.mAudioList[id]
    }

    /**
     *  视频尺寸调整
     */
    var videoWidth = 0
    /**
     * Both stay 0 until the MediaPlayer first reports a video size; ChangeVideoSize reads them.
     */
    var videoHeight = 0
    /**
     * Registers a size listener on the shared MediaPlayer; MediaPlayer holds one such listener, so
     * each call replaces the last. The sizes are read back from the player and then used to resize
     * the surface.
     */
    fun setVideoSizeChanged() {
        if (MusicPlayback.mMediaPlayer != null) {
            MusicPlayback.mMediaPlayer!!.setOnVideoSizeChangedListener(object :
                MediaPlayer.OnVideoSizeChangedListener {
                override fun onVideoSizeChanged(
                    mp: MediaPlayer,
                    width: Int,
                    height: Int,
                ) {
                    videoWidth = MusicPlayback.mMediaPlayer!!.videoWidth
                    videoHeight = MusicPlayback.mMediaPlayer!!.videoHeight
                    ChangeVideoSize()
                }
            })
        }

    }

    /**
     * Pixel size of the screen, written in onViewCreated.
     */
    var width = 0
    var height = 0
    var isActivityCreated = false
    /**
     * Registers the status listener, paired with the removal in onDestroyView, and wires the click
     * listeners; the view already exists here, so initListener's requireView calls succeed. The !!
     * throws if the MusicManager has not been set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true

        val mMusicManager = IndexActivity.mMusicManager!!
        mMusicManager.addOnAudioStatusListener(mAudioStatusChangeListener)
        initListener()
    }

    /**
     * Raised when a different entry starts playing and cleared in ChangeVideoSize when the
     * fragment is not added.
     */
    var isVideoFristSizeChanged = true

    /**
     * Fits the video into a box while keeping its aspect ratio. In portrait the box is width by
     * width/4*3; with width 1080 the box is 1080 by 810, ratio 1.333. A 1920x1080 video, ratio
     * 1.778, is wider, so its height becomes ceil(1080/1.778), about 608. A 720x1280 video, ratio
     * 0.5625, keeps height 810 and its width becomes ceil(810*0.5625)=456.
     */
    private fun ChangeVideoSize() {
        //根据视频尺寸去计算->视频可以在sufaceView中放大的最大倍数。
        var videoRatio: Float = videoWidth.toFloat() / videoHeight
        val screenWidth: Int
        val screenHeight: Int
        val screenRatio: Float
        // When the fragment is not added, the host activity is not read; the portrait box is used
        // instead and the first-size flag is cleared.
        if (!isAdded) {
            screenWidth = width
            // The division happens first in integers, so a width of 1081 also gives 270*3 = 810.
            screenHeight = screenWidth / 4 * 3
            screenRatio = (screenWidth.toFloat() / screenHeight)
            isVideoFristSizeChanged = false

        } else {
            if (getParentActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                screenWidth = width
                screenHeight = screenWidth / 4 * 3
            } else {
                // 横屏时以竖屏测得的高作为宽
                screenWidth = height
                // Landscape example: with a 1080 by 2340 screen measured in portrait, the box is
                // 2340 by 1080, ratio 2.167, and a 1.778 video keeps height 1080 with width
                // ceil(1080*1.778)=1920.
                screenHeight = width
            }
            screenRatio = (screenWidth.toFloat() / screenHeight)
        }

        // 按比例计算 最大 宽高， 保证和屏幕显示效果一样。
        var scalWidth: Int = screenWidth
        var scalHeight: Int = screenHeight
        if (videoRatio > 1) {
            if (videoRatio > screenRatio) {
                scalHeight = Math.ceil(screenWidth.toDouble() / videoRatio).toInt()
            } else {
                scalWidth = Math.ceil(screenHeight * videoRatio.toDouble()).toInt()
            }
        } else {
            scalWidth = Math.ceil(screenHeight * videoRatio.toDouble()).toInt()
        }
        // 修置一下 currSurfaceView 的大小，currSurfaceView 存在于一个 FrameLayout中。
        val screenParams = FrameLayout.LayoutParams(scalWidth, scalHeight)
        screenParams.gravity = Gravity.CENTER
        if (currSurfaceView != null) {
            currSurfaceView!!.layoutParams = screenParams
        }

        // Copies the cover image's current params, sets them to the same size as the video, and
        // ties all four sides to the parent, so the cover sits centred over the video area.
        val playerParams: ConstraintLayout.LayoutParams =
            ConstraintLayout.LayoutParams(mPlayerViewIV.layoutParams)
        playerParams.width = scalWidth
        playerParams.height = scalHeight
        playerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        playerParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        playerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        playerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        mPlayerViewIV.layoutParams = playerParams
    }

    override fun onPause() {
        super.onPause()

        // A click-login state of 4 is set back to 0 when the fragment pauses; any other value is
        // kept.
        if (mPresenter.getClickLoginState() == 4) {
            mPresenter.setClickLoginState(0)
        }
    }

    override fun onResume() {
        super.onResume()
        val mMusicManager = IndexActivity.mMusicManager!!
        // If playback is already running on return, the cover image is hidden, as the
        // STATE_PLAYING branch does.
        if (mMusicManager.isPlaying()) {
            mPlayerViewIV.setVisibility(View.GONE)
        }
    }

    /**
     * Shows the cover image and hides the three full-screen controls of the overlay.
     */
    fun hidePlayerView() {
        mPlayerViewIV.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<AppCompatImageView>(R.id.backIV).visibility = View.GONE
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<MediaSeekBar>(R.id.fullScreenSeekbar).visibility = View.GONE
        requireView().findViewById<View>(R.id.playerLayout)
            .findViewById<AppCompatImageView>(R.id.fullScreenPlay).visibility = View.GONE
    }

    /**
     * The listener is removed before the view goes away so that later state callbacks do not reach
     * this fragment's views; the holder is dropped and the layout surface hidden. With no
     * MusicManager none of these steps run.
     */
    override fun onDestroyView() {
        if (IndexActivity.mMusicManager != null) {
            IndexActivity.mMusicManager!!.removeAudioStateListener(mAudioStatusChangeListener)
            mHolder = null
            mSurfaceView.visibility = View.GONE
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }
}
