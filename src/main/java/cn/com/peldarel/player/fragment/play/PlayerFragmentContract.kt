/*
 * Drives the now-playing page. The view exposes its widgets. The presenter fills them from the
 * global current audio, PeldarelApplication.currAudioInfoEntry, and the shared player,
 * IndexActivity.mMusicManager and MusicPlayback.mMediaPlayer. onCreateView wires clicks and both
 * seek bars, fills the page through initData and getAlbumInfo, then starts a one-second progress
 * ticker. Collect and follow go through sendRequest. When logged out, the tapped action waits in
 * clickLoginState until the next status fetch. While nothing plays, seeking and skipping only
 * rewrite the audio's recordTime.
 */
package cn.com.peldarel.player.fragment.play

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AlbumDetailEntry
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.api.AlbumInfoEntry
import cn.com.peldarel.api.AlbumParameter
import cn.com.peldarel.api.CancelCollectParameter
import cn.com.peldarel.api.ChannelItemStateParameter
import cn.com.peldarel.api.CollectParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.download.downView
import cn.com.peldarel.download.downloadingId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.player.fragment.play.dialog.SleepTimingDialog
import cn.com.peldarel.utils.addToWaitingList
import cn.com.peldarel.utils.downloadAudio
import cn.com.peldarel.utils.selectAudioDataIsExist
import cn.com.peldarel.utils.selectDownloadDataIsExist
import cn.com.peldarel.utils.setAudioSurplusTimeFormat
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MediaSeekBar
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import org.greenrobot.eventbus.EventBus

/**
 * 正在播放：封面、标题、进度（拖动、±30 秒）、播放暂停、倍速、睡眠定时、加入待播、收藏、下载、关注专辑
 */
class PlayerFragmentContract {

    /**
     * Some widgets are kept in step by the presenter: mSeekbar with mFullScreenSeekbar, mAudioIV
     * with mPlayerViewIV, and mDownloadIV with mCompletedView for the download state.
     */
    interface PlayerFragmentView : BaseContract.BaseView {
        val mFragment: PlayerFragment
        val mAudioIV: AppCompatImageView
        val mTitleTV: AppCompatTextView
        val mPlayTitleLL: LinearLayoutCompat
        val mView1: View
        val mView2: View
        val mPlayerCL: ConstraintLayout
        val mPlayerView: PlayerView
        val mPlayerViewIV: AppCompatImageView
        val mPlayTitleTV: AppCompatTextView
        val mAttentionIV: AppCompatImageView
        val mSeekbar: MediaSeekBar
        val mFullScreenSeekbar: MediaSeekBar
        val mPlayerLayout: View
        val mPlayTimeTV: AppCompatTextView
        val mSurplusTimeTV: AppCompatTextView
        val mFastbackIV: AppCompatImageView
        val mPlayIV: AppCompatImageView
        val mFastForwardIV: AppCompatImageView
        val mSpeedTV: AppCompatTextView
        val mPutIV: AppCompatImageView
        val mTimerIV: AppCompatImageView
        val mCollectIV: AppCompatImageView
        val mDownloadCL: ConstraintLayout
        val mDownloadIV: AppCompatImageView
        val mCompletedView: CompletedView
        val mCountTV: AppCompatTextView
    }

    /**
     * One instance listens for clicks on nine views and for changes on both seek bars. All its
     * state belongs to this page except speedIndex.
     */
    class PlayerFragmentPresenter(val v: PlayerFragmentView) : BaseContract.BasePresenter<PlayerFragmentView>(v),
        SeekBar.OnSeekBarChangeListener {

        companion object {
            /**
             * 可选的倍速，依次切换
             */
            private val SPEEDS = floatArrayOf(1f, 1.25f, 1.5f, 2f, 0.75f)

            /**
             * 当前倍速在 [SPEEDS] 中的位置，换节目后保留
             */
            private var speedIndex = 0
        }

        /**
         * 正在拖动进度条；拖动结束时跳到 [seekProgress]
         */
        private var seekbarDrag = false
        /**
         * The last position picked on either bar, in the same millisecond units as the player
         * position that skip adds 30 * 1000 to.
         */
        private var seekProgress = 0

        /**
         * 未登录时点的按钮，登录后继续执行：1 收藏，2 关注专辑
         */
        private var clickLoginState = 0

        /**
         * 当前节目所属的专辑，带关注状态
         */
        private var album: AlbumEntry? = null

        /**
         * This is a getter, so each access asks the view for its Retrofit instance and creates a
         * new service.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        /**
         * Bound to the main looper, so progressTicker touches the views on the UI thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * 播放时每秒刷新进度，页面关闭后停止
         */
        private val progressTicker = object : Runnable {
            override fun run() {
                // With no fragment view the ticker stops reposting itself. Otherwise it runs every
                // second. It moves the bars only while playing and not being dragged, so it does
                // not fight the user's thumb.
                if (v.mFragment.view == null) return
                if (!seekbarDrag && IndexActivity.mMusicManager?.isPlaying == true) showProgress(MusicPlayback.mMediaPlayer.currentPosition)
                handler.postDelayed(this, 1000)
            }
        }

        /**
         * The order is listeners, then page contents, then the ticker. Both bars share this
         * presenter, so dragging either one sets the same seekProgress.
         */
        override fun onCreateView() {
            listOf(v.mPlayIV, v.mFastbackIV, v.mFastForwardIV, v.mSpeedTV, v.mPutIV, v.mTimerIV, v.mCollectIV, v.mDownloadCL, v.mAttentionIV)
                .forEach { it.setOnClickListener(this) }
            v.mSeekbar.setOnSeekBarChangeListener(this)
            v.mFullScreenSeekbar.setOnSeekBarChangeListener(this)
            initData()
            getAlbumInfo()
            handler.post(progressTicker)
        }

        /**
         * 按当前节目显示标题、封面、进度和各按钮的状态，并向服务端取收藏状态
         */
        fun initData() {
            // With no current audio the page is left as it is and no request is sent.
            val audio = PeldarelApplication.currAudioInfoEntry ?: return
            val playing = IndexActivity.mMusicManager?.isPlaying == true
            v.mTitleTV.text = audio.channelTitle
            v.mPlayTitleTV.text = audio.title
            Glide.with(v.mFragment).load(audio.channelCover).placeholder(R.drawable.picture_image_placeholder).into(v.mAudioIV)
            Glide.with(v.mFragment).load(audio.channelCover).placeholder(R.drawable.picture_image_placeholder).into(v.mPlayerViewIV)
            v.mSeekbar.max = audio.duration
            v.mFullScreenSeekbar.max = audio.duration
            // While playing, the bars follow the live player position. Otherwise they show the
            // saved recordTime. A blank or non-numeric recordTime shows 0.
            showProgress(if (playing) MusicPlayback.mMediaPlayer.currentPosition else audio.recordTime.toIntOrNull() ?: 0)
            v.mPlayIV.setImageResource(if (playing) R.mipmap.icon_player_pause else R.mipmap.icon_player_play)
            // The shared speed is applied only while playing, because setSpeed writes straight to
            // the player's playback params.
            if (playing) setSpeed()
            v.mSpeedTV.text = v.mFragment.getString(R.string.player_speed, SPEEDS[speedIndex].toString())
            v.mPutIV.setImageResource(if (selectAudioDataIsExist(audio.id)) R.mipmap.icon_player_added else R.mipmap.icon_player_add)
            showDownloadState()
            PeldarelApplication.mInstance.setTimerView(v.mCountTV)
            // The countdown label is shown only when the stored timer position is not -1.
            // SleepTimingDialog writes that position after starting a countdown.
            v.mCountTV.visibility = if (PeldarelApplication.mInstance.getTimerCheckPosition() != -1L) View.VISIBLE else View.GONE
            // Logged-out users get no collect status, so mCollectIV keeps its previous selection.
            if (!isLogin) return
            sendRequest(v.mFragment, false, {
                // The id check drops a reply that arrives after the current audio has changed, so
                // an old answer cannot mark the new item.
                if (it is AlbumInfoEntry && it.succ && it.data.id == PeldarelApplication.currAudioInfoEntry?.id) {
                    audio.isCollect = it.data.isCollect
                    v.mCollectIV.isSelected = audio.isCollect == "1"
                    if (clickLoginState == 1) {
                        clickLoginState = 0
                        // A collect tapped while logged out goes through only if the fresh status
                        // says not collected. It can never turn into an uncollect.
                        if (audio.isCollect != "1") changeCollect()
                    }
                }
            }, {}, {}, service.getChannelItemInfo(ChannelItemStateParameter(audio.id)))
        }

        /**
         * 当前节目所属专辑的关注状态
         */
        fun getAlbumInfo() {
            val audio = PeldarelApplication.currAudioInfoEntry ?: return
            // Needs both a current audio and a login. The album stored here is required by
            // changeAttention, which returns early without it.
            if (!isLogin) return
            sendRequest(v.mFragment, false, {
                if (it is AlbumDetailEntry && it.succ) {
                    album = it.data
                    v.mAttentionIV.isSelected = it.data.isConcern == "1"
                    if (clickLoginState == 2) {
                        clickLoginState = 0
                        // Same rule for a follow tapped while logged out: it is sent only if the
                        // album is not already followed.
                        if (it.data.isConcern != "1") changeAttention()
                    }
                }
            }, {}, {}, service.getAlbumInfo(AlbumParameter(audio.channelId)))
        }

        private fun showProgress(position: Int) {
            // Remaining time is duration minus position. With duration 300000 and position 120000,
            // the right label formats 180000.
            val duration = PeldarelApplication.currAudioInfoEntry?.duration ?: 0
            v.mSeekbar.progress = position
            v.mFullScreenSeekbar.progress = position
            v.mPlayTimeTV.text = setAudioSurplusTimeFormat(position)
            v.mSurplusTimeTV.text = setAudioSurplusTimeFormat(duration - position)
        }

        private fun showDownloadState() {
            val id = PeldarelApplication.currAudioInfoEntry?.id ?: return
            // During an active download, this page's mCompletedView is registered in downView
            // under the audio id and shown with the downloading icon. Otherwise the icon shows
            // whether a local copy exists.
            if (downloadingId.contains(id)) {
                downView[id] = v.mCompletedView
                v.mCompletedView.visibility = View.VISIBLE
                v.mDownloadIV.setImageResource(R.mipmap.icon_player_downloading)
            } else {
                v.mCompletedView.visibility = View.GONE
                v.mDownloadIV.setImageResource(if (selectDownloadDataIsExist(id)) R.mipmap.icon_player_download_complete else R.mipmap.icon_player_download)
            }
        }

        override fun onClick(view: View?) {
            // Every action needs a current audio. With none, all taps are ignored.
            val audio = PeldarelApplication.currAudioInfoEntry ?: return
            when (view) {
                v.mPlayIV -> if (IndexActivity.mMusicManager?.isPlaying == true) IndexActivity.mInstance.pauseMedia() else IndexActivity.mInstance.playMedia()
                v.mFastbackIV -> skip(-30 * 1000)
                v.mFastForwardIV -> skip(30 * 1000)
                v.mSpeedTV -> {
                    speedIndex = (speedIndex + 1) % SPEEDS.size
                    v.mSpeedTV.text = v.mFragment.getString(R.string.player_speed, SPEEDS[speedIndex].toString())
                    // When paused, only the label changes. initData applies the speed the next
                    // time it finds the player running.
                    if (IndexActivity.mMusicManager?.isPlaying == true) setSpeed()
                }
                v.mPutIV -> {
                    addToWaitingList(audio, v.mPutIV)
                    showToast(v.mFragment.requireContext(), v.mFragment.getString(R.string.player_added_to_waiting))
                }
                v.mTimerIV -> SleepTimingDialog.get().showDialog(v.mFragment.requireActivity(), v.mCountTV)
                v.mCollectIV -> if (checkLogin(1)) changeCollect()
                v.mAttentionIV -> if (checkLogin(2)) changeAttention()
                // Once the audio is downloaded, a tap does nothing. Otherwise downloadAudio is
                // told whether a download is already running, and its callback refreshes the icons
                // through showDownloadState.
                v.mDownloadCL -> if (!selectDownloadDataIsExist(audio.id)) {
                    downloadAudio(v.mFragment.requireActivity(), audio, v.mDownloadIV, v.mCompletedView, downloadingId.contains(audio.id)) { showDownloadState() }
                }
            }
        }

        /**
         * 未登录时记下所点的按钮并去登录，返回 false
         */
        private fun checkLogin(state: Int): Boolean {
            // State 1 stands for collect and 2 for follow. The login screen is started without
            // waiting for its result, so this call returns false right away.
            if (isLogin) return true
            clickLoginState = state
            v.mFragment.startActivity(Intent(v.mFragment.requireContext(), LoginActivity::class.java))
            return false
        }

        /**
         * 快进或快退 [ms] 毫秒；未在播放时移动下次开始播放的位置
         */
        private fun skip(ms: Int) {
            val audio = PeldarelApplication.currAudioInfoEntry ?: return
            if (IndexActivity.mMusicManager?.isPlaying == true) {
                // The position is clamped to the track. At 10000 ms, skipping back 30000 gives
                // -20000, which is coerced to 0. Skipping forward near the end stops at the
                // player's duration.
                val position = (MusicPlayback.mMediaPlayer.currentPosition + ms).coerceIn(0, MusicPlayback.mMediaPlayer.duration)
                IndexActivity.mMusicManager!!.seekTo(position)
                showProgress(position)
            } else {
                // When not playing, only recordTime changes, clamped to audio.duration. The next
                // playback starts from there.
                val position = ((audio.recordTime.toIntOrNull() ?: 0) + ms).coerceIn(0, audio.duration)
                audio.recordTime = position.toString()
                showProgress(position)
            }
        }

        private fun setSpeed() {
            // Anything thrown while setting the playback params is caught and discarded, and the
            // result is not checked.
            runCatching {
                MusicPlayback.mMediaPlayer.playbackParams = MusicPlayback.mMediaPlayer.playbackParams.setSpeed(SPEEDS[speedIndex])
            }
        }

        private fun changeCollect() {
            val audio = PeldarelApplication.currAudioInfoEntry ?: return
            // The direction follows the cached flag: anything other than "1" means collect, and
            // "1" means cancel. The flag and icon change only after a successful reply. The server
            // message is shown either way, and a failed request shows request_failure.
            val collect = audio.isCollect != "1"
            sendRequest(v.mFragment, false, {
                if (it is EmptyEntity) {
                    showToast(v.mFragment.requireContext(), it.msg)
                    if (it.succ) {
                        audio.isCollect = if (collect) "1" else "0"
                        v.mCollectIV.isSelected = collect
                    }
                }
            }, {
                showToast(v.mFragment.requireContext(), v.mFragment.getString(R.string.request_failure))
            }, {}, if (collect) service.collect(CollectParameter(audio.id, audio.channelId))
            else service.cancelCollect(CancelCollectParameter(audio.id, audio.channelId)))
        }

        private fun changeAttention() {
            val album = album ?: return
            // Same flow as changeAttention's counterpart changeCollect, using album.isConcern. On
            // success it also posts "updateAttention" on the default EventBus so that subscribers
            // can refresh.
            val follow = album.isConcern != "1"
            sendRequest(v.mFragment, false, {
                if (it is EmptyEntity) {
                    showToast(v.mFragment.requireContext(), it.msg)
                    if (it.succ) {
                        album.isConcern = if (follow) "1" else "0"
                        v.mAttentionIV.isSelected = follow
                        EventBus.getDefault().post("updateAttention")
                    }
                }
            }, {
                showToast(v.mFragment.requireContext(), v.mFragment.getString(R.string.request_failure))
            }, {}, if (follow) service.attentionAlbum(AlbumParameter(album.id)) else service.cancelAttentionAlbum(AlbumParameter(album.id)))
        }

        fun isSeekbarDrag(): Boolean = seekbarDrag

        /**
         * 拖动结束后跳到拖到的位置
         */
        fun setSeekToProgress() {
            // The drag flag is cleared first so the ticker resumes its updates. Then the player
            // seeks and both bars show the new position.
            seekbarDrag = false
            IndexActivity.mMusicManager?.seekTo(seekProgress)
            showProgress(seekProgress)
        }

        fun getClickLoginState(): Int = clickLoginState

        fun setClickLoginState(state: Int) {
            clickLoginState = state
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // showProgress also sets progress in code, which fires this callback with fromUser
            // false, and those calls are ignored. Only a user drag updates seekProgress and the
            // labels. Remaining time uses this bar's max.
            if (!fromUser) return
            seekProgress = progress
            v.mPlayTimeTV.text = setAudioSurplusTimeFormat(progress)
            v.mSurplusTimeTV.text = setAudioSurplusTimeFormat(seekBar.max - progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            seekbarDrag = true
        }

        /**
         * 播放中直接跳转；未播放时改下次开始播放的位置
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The final thumb position is read again here, so it is used even if no user progress
            // callback arrived.
            seekProgress = seekBar.progress
            if (IndexActivity.mMusicManager?.isPlaying == true) {
                setSeekToProgress()
            } else {
                // When not playing, the drag only moves recordTime. initData and skip read that
                // value as the resume point.
                seekbarDrag = false
                PeldarelApplication.currAudioInfoEntry?.recordTime = seekProgress.toString()
                showProgress(seekProgress)
            }
        }
    }
}
