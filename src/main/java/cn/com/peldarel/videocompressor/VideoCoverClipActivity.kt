/*
 * Lets the user pick a cover time from a local video and returns it as "coverTime" in the result.
 * onCreate builds the MediaPlayer-backed player, then onProcessCompleted reads the duration, sizes
 * the thumbnail strip, extracts thumbnails on a worker thread and starts playback.
 * CoverClipContainer reports drags through the Callback methods, which seek or pause the player
 * and restart a 20 ms handler loop in updatePlayPosition that moves the strip's progress.
 * initPlayer must run before setupPlayer, because setupPlayer and getPlayerCurrentPosition
 * force-unwrap videoPlayer.
 */
package cn.com.peldarel.videocompressor

import cn.com.peldarel.R
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.spx.library.ThumbExoPlayerView
import com.spx.library.getVideoDuration
import com.spx.library.writeToFile
import com.spx.library.player.VideoPlayTimeController
import com.spx.library.player.VideoPlayer
import com.spx.library.player.VideoPlayerOfMediaPlayer

import java.io.File
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * 模仿抖音的视频封面选取框
 */
class VideoCoverClipActivity : AppCompatActivity(),
    CoverClipContainer.Callback {

    /**
     * Created during construction on the main thread, so it runs on the main looper. Any message
     * it receives triggers updatePlayPosition, and the worker thread also posts thumbnail updates
     * through it.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            updatePlayPosition()
        }
    }
    lateinit var videoPathInput: String
    lateinit var finalVideoPath: String
    var videoPlayer: VideoPlayer? = null
    var videoPlayTimeController: VideoPlayTimeController? = null
    /**
     * The value returned if the user never moves the preview frame; otherwise onPreviewChang
     * overwrites it.
     */
    private var coverTime: Long = 1000
    var thumbnailCount = 0
    private var millsecPerThumbnail = 1000 //每帧间隔
    var mediaDuration = 0L //媒体时长
    private var qualityType = 2 //编码清晰度
    var startMillSec: Long = 0
    var endMillSec: Long = 0
    var frozontime: Long = 0//记录操作时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_cover_clip)
        // A missing extra becomes an empty path, which fails the existence check in
        // onProcessCompleted and shows the toast.
        videoPathInput = intent.getStringExtra("video_path") ?: ""
        initPlayer()
        findViewById<AppCompatTextView>(R.id.backView).setOnClickListener {
            onBackPressed()
        }

        finalVideoPath = videoPathInput //初始化使用原视频
        onProcessCompleted()
        findViewById<AppCompatTextView>(R.id.tv_clip).setOnClickListener {
            val intent = Intent()
            intent.putExtra("coverTime", coverTime)
            // The request-code constant is used here as the result code.
            setResult(VIDEO_COVER_REQUEST_CODE, intent)
            onBackPressed()
        }
    }

    private fun onProcessCompleted() {
        if (!File(finalVideoPath).exists()) {
            Toast.makeText(
                this,
                "请更新videoPlayUrl变量为本地手机的视频文件地址",
                Toast.LENGTH_LONG
            ).show()
        }
        mediaDuration = getVideoDuration(this, finalVideoPath)

        //限制选区范围
        endMillSec = if (mediaDuration > Config.maxSelection) {
            Config.maxSelection
        } else {
            mediaDuration
        }
        // If the video is longer than the selection limit, thumbnails use a fixed interval. For
        // example, a 10500 ms video with a 1000 ms interval gives ceil(10.5) = 11 thumbnails.
        if (mediaDuration > Config.maxSelection) { //每帧毫秒间隔
            millsecPerThumbnail = Config.MAX_FRAME_INTERVAL_MS
            thumbnailCount =
                ceil((1.0f * mediaDuration / millsecPerThumbnail).toDouble()).toInt()
        } else {
            // Integer division spreads a fixed count over the whole video, so 9000 ms over 10
            // frames gives 900 ms per frame. A video shorter than the count gives 0, and every
            // frame is then taken at time 0.
            millsecPerThumbnail = (mediaDuration / Config.DEFAULT_FRAME_COUNT).toInt()
            thumbnailCount = Config.DEFAULT_FRAME_COUNT
        }
        findViewById<CoverClipContainer>(R.id.clipContainer).initRecyclerList(
            thumbnailCount
        ) //初始化RecyclerView、缩略图邻近时间以及数量

        // Runs alongside setupPlayer. It reads thumbnailCount and millsecPerThumbnail, so both
        // must be set before this line.
        Thread {
            getLocalVideoPicsList(
                finalVideoPath
            )
        }.start() //先找缩略图
        // Only a player that is currently playing is released before setupPlayer reuses it.
        if (videoPlayer != null && videoPlayer!!.isPlaying) { //释放上次视频播放进程
            releasePlayer()
        }
        setupPlayer() //播放update

        // Waits for the first layout so the container has its real size before updateInfo runs.
        // The listener then removes itself and starts the polling loop once.
        findViewById<CoverClipContainer>(R.id.clipContainer).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<CoverClipContainer>(R.id.clipContainer).updateInfo(
                        mediaDuration,
                        findViewById<CoverClipContainer>(R.id.clipContainer).list.size
                    ) //初始化状态
                    updatePlayPosition()
                    findViewById<CoverClipContainer>(R.id.clipContainer).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })
        findViewById<CoverClipContainer>(R.id.clipContainer).setCallback(this)
    }

    private fun releasePlayer() {
        videoPlayer?.releasePlayer()
    }

    /**
     * While dragging, the player is paused and polling stops. On release, frozontime is set 500 ms
     * ahead and polling resumes after 20 ms.
     */
    override fun onPreviewChang(startMillSec: Long, finished: Boolean) {
        coverTime = startMillSec
        if (!finished) { //静止移动
            pausePlayer()
        }
        seekToPosition(startMillSec)
        if (finished) {
            frozontime = System.currentTimeMillis() + 500
            //获取当前时间戳+预览时长毫秒
            startPlayer()
        }
        handler.removeMessages(Config.MSG_UPDATE)
        if (finished) {
            handler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
        }
    }

    override fun onSelectionChang(
        totalCount: Int,
        _startMillSec: Long,
        _endMillSec: Long,
        finished: Boolean
    ) {
        startMillSec = _startMillSec
        endMillSec = _endMillSec
        var previewDuration = endMillSec - startMillSec //预览无轨视频时长：切割时长
        previewDuration =
            if (previewDuration > mediaDuration) mediaDuration else previewDuration //不能超过整体
        // Runs after the fields are assigned, so the values sent to the player and the time
        // controller are already clamped.
        adjustSelection() //调整下起始，防止闪退
        //每次移动执行 handler在onPreviewChang后
        handler.removeMessages(Config.MSG_UPDATE)
        if (finished) {
            handler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
        }
        if (!finished) { //静止移动
            pausePlayer()
        }
        seekToPosition(startMillSec)
        if (finished) {
            frozontime = System.currentTimeMillis() + 500
            //获取当前时间戳+预览时长毫秒
            startPlayer()
            //设置播放时长，暂停掉更新用
            videoPlayTimeController?.setPlayTimeRange(startMillSec, endMillSec)
        }
    }

    companion object {
        val TAG: String = "VideoClipActivity"

        val VIDEO_TRIM_REQUEST_CODE = 1
        var VIDEO_COVER_REQUEST_CODE = 2
    }

    /**
     * Clamps the selection to 0..mediaDuration and tries to keep it at least Config.minSelection
     * long. For example, with a duration of 5000 and a minimum of 3000, start 3000 and end 4000
     * first move end to 5000, then start to 2000. If end already equals the duration, nothing is
     * widened.
     */
    private fun adjustSelection() {
        if (endMillSec > mediaDuration) {
            endMillSec = mediaDuration
        }
        if (startMillSec < 0) {
            startMillSec = 0
        }
        if (startMillSec + Config.minSelection > endMillSec) {
            if (endMillSec < mediaDuration) { //如果是左侧触发往右移，判断右侧极限
                endMillSec = min(startMillSec + Config.minSelection, mediaDuration)
                if (startMillSec + Config.minSelection > endMillSec) {
                    if (startMillSec > 0) { //如果是有侧右侧往左移，判断左侧极限
                        startMillSec = max(
                            0,
                            endMillSec - Config.minSelection
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
        // Removing every callback also drops pending thumbnail posts and the update loop. Polling
        // only restarts when a container callback arrives with finished set to true.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // The thumbnail ExoPlayer view is stopped and released before the main player and the
        // controller.
        val player: Player? = findViewById<ThumbExoPlayerView>(R.id.player_view_exo_thumbnail).player
        player?.stop()
        findViewById<ThumbExoPlayerView>(R.id.player_view_exo_thumbnail)
            .release()
        releasePlayer()
        videoPlayTimeController?.stop()
        super.onDestroy()
    }

    /**
     * Reschedules itself every 20 ms, so one call keeps the loop running until messages are
     * removed. When the position passes endMillSec, it seeks to 0, not to startMillSec.
     */
    fun updatePlayPosition() {
        val currentPs = getPlayerCurrentPosition().toLong()
        if (currentPs > endMillSec) { //超过预览右边界，回到起点
            seekToPosition(0)
        } else {
            findViewById<CoverClipContainer>(R.id.clipContainer).setProgress(
                currentPs,
                frozontime
            ) //计算帧宽度
        }
        handler.removeMessages(Config.MSG_UPDATE)
        handler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
    }

    private fun startPlayer() {
    }

    private fun seekToPosition(startMillSec: Long) {
        videoPlayer?.seekToPosition(startMillSec)
    }

    private fun pausePlayer() {
        videoPlayer?.pausePlayer()
    }

    private fun getPlayerCurrentPosition(): Int {
        // Throws if initPlayer has not created the player yet.
        return videoPlayer!!.playerCurrentPosition
    }

    /**
     * 播放器初始化&播放本地视频
     */
    private fun setupPlayer() {
        videoPlayer?.setupPlayer(this, finalVideoPath)
        // The controller wraps the same player instance that onSelectionChang later limits with
        // setPlayTimeRange.
        videoPlayTimeController =
            VideoPlayTimeController(videoPlayer!!)
        videoPlayTimeController?.start()
    }

    /**
     * Shows the SurfaceView used by the MediaPlayer and hides the ExoPlayer view, so only one
     * surface is visible.
     */
    private fun initPlayer() {
        (findViewById<View>(R.id.player_view_mp) as SurfaceView).visibility = View.VISIBLE
        (findViewById<View>(R.id.player_view_exo) as PlayerView).visibility = View.GONE
        val mpVideoView = findViewById<View>(R.id.player_view_mp) as SurfaceView
        val layout = findViewById<View>(R.id.player_view_mp_layout) as FrameLayout
        videoPlayer = VideoPlayerOfMediaPlayer(mpVideoView, layout)
        videoPlayer?.initPlayer(true)

    }

    //获取本地视频关键帧图片列表
    private fun getLocalVideoPicsList(localPath: String) {
        val retriever = MediaMetadataRetriever()
        try {
            // Network sources use the overload that takes request headers, here an empty map.
            if (localPath.startsWith("http")) {
                retriever.setDataSource(
                    localPath,
                    HashMap()
                )
            } else {
                retriever.setDataSource(localPath)
            }
            if (mediaDuration > 0) {
                for (i in 0 until thumbnailCount) {
                    // getFrameAtTime expects microseconds, hence the multiplication by 1000.
                    // OPTION_CLOSEST_SYNC returns the nearest key frame, so a thumbnail can differ
                    // from its exact time slot.
                    val bitmap = retriever.getFrameAtTime(
                    // 时间位置
                        (millsecPerThumbnail * i).toLong() * 1000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    if (bitmap != null) {
                        // Each thumbnail is written to the app's external pictures directory and
                        // named by its index.
                        val path: String =
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath +
                                    "/thumbnail_" + i + ".jpg"
                        writeToFile(bitmap, path)
                        val index = i
                        // Views may only be touched on the main thread, so the container update is
                        // posted to the handler.
                        handler.post {
                            findViewById<CoverClipContainer>(R.id.clipContainer).addThumbnail(
                                index,
                                path
                            )
                        }
                        bitmap.recycle()
                    }
                }
            }
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
    }
}
