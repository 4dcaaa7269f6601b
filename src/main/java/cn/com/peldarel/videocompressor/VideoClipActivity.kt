/*
 * Lets the user pick a time range of one video and returns that range to its caller. onCreate
 * reads the path from the intent and builds a MediaPlayer-backed VideoPlayer. onProcessCompleted
 * then reads the duration, sizes the thumbnail strip, starts a background thread that extracts
 * frames and posts them to clipContainer, and sets up playback. clipContainer reports drags
 * through the Callback methods, which update startMillSec and endMillSec and pause, seek or resume
 * the player. A handler loop calls updatePlayPosition every 20 ms, and the clip button checks the
 * range and returns it with the quality choice as the activity result.
 */
package cn.com.peldarel.videocompressor

import cn.com.peldarel.R
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.spx.library.showToast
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

import kotlinx.android.synthetic.main.activity_video_clip.*

import org.greenrobot.eventbus.EventBus

class VideoClipActivity : AppCompatActivity(),ClipContainer.Callback {
    companion object {
        val TAG = "VideoClipActivity"
        val VIDEO_TRIM_REQUEST_CODE = 1

    }
    var videoPlayTimeController:VideoPlayTimeController?=null

    var mediaDuration = 0.toLong()
    lateinit var videoPathInput: String
    lateinit var finalVideoPath: String

    private fun onProcessCompleted() {
        // A missing file only shows a long toast; the method still goes on to read the duration
        // and set up the player.
        if (!File(finalVideoPath).exists()) {
            Toast.makeText(
                this,
                "请更新videoPlayUrl变量为本地手机的视频文件地址",
                Toast.LENGTH_LONG
            ).show()
        }

        mediaDuration = getVideoDuration(this,finalVideoPath)
        // The first selection starts at 0 and is capped at Config.maxSelection, so a long video
        // starts with the largest allowed range.
        endMillSec = if (mediaDuration > Config.maxSelection) {
            Config.maxSelection
        } else {
            mediaDuration
        }

        val thumbnailCount: Int
        // Long videos take one frame every Config.MAX_FRAME_INTERVAL_MS, rounded up; with a 1000
        // ms interval, a 95500 ms video gives ceil(95.5) = 96 thumbnails. Shorter videos split the
        // duration into DEFAULT_FRAME_COUNT frames with truncating integer division; with 10
        // frames, 10005 ms gives 1000 ms each.
        if (mediaDuration > Config.maxSelection) {
            millsecPerThumbnail = Config.MAX_FRAME_INTERVAL_MS
            thumbnailCount =
                ceil(mediaDuration * 1.0f / millsecPerThumbnail).toInt()
        } else {
            millsecPerThumbnail = (mediaDuration / Config.DEFAULT_FRAME_COUNT).toInt()
            thumbnailCount = Config.DEFAULT_FRAME_COUNT
        }
        this.thumbnailCount = thumbnailCount

        // The list is sized before the thread starts, so each addThumbnail(i, ...) posted later
        // has a slot at index i.
        clipContainer.initRecyclerList(thumbnailCount)
        Thread { getLocalVideoPicsList(finalVideoPath) }.start()

        if(videoPlayer!=null && videoPlayer?.isPlaying() == true){
            releasePlayer()
        }

        setupPlayer()
        // updateInfo needs clipContainer to be laid out. The listener removes itself, so it runs
        // only on the first layout pass.
        clipContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clipContainer.updateInfo(mediaDuration,clipContainer.getList().size)
                updatePlayPosition()
                clipContainer.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        })

        clipContainer.callback = this
    }

    private fun releasePlayer(){
        videoPlayer?.releasePlayer()
    }

    var startMillSec = 0.toLong()
    var endMillSec = 0.toLong()
    var thumbnailCount = 0
    private var millsecPerThumbnail = 1000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_clip)
        // A missing extra becomes an empty string rather than null, so the lateinit path is always
        // set.
        videoPathInput = intent.getStringExtra("video_path") ?: ""

        // This must run before onProcessCompleted, because setupPlayer and
        // getPlayerCurrentPosition dereference videoPlayer with !!.
        initPlayer()
        backView.setOnClickListener { onBackPressed() }
        finalVideoPath = videoPathInput
        onProcessCompleted()

        tv_clip.setOnClickListener {
            // The range must lie inside the video and be between minSelection and maxSelection
            // long. For example, with minSelection 3000, start 1000 and end 3500 fail and show a
            // toast.
            if (mediaDuration > 0 && endMillSec <= mediaDuration && startMillSec >= 0
                && endMillSec <= startMillSec + Config.maxSelection
                && endMillSec >= startMillSec + Config.minSelection
            ) {
                doClip()
            } else {
                showToast(this, "裁剪选择时间段不正确哟")
            }
        }
        // Dividing by 1000 drops the remainder, so 59999 ms shows as 59 seconds.
        toast_msg_tv.text = Utils.convertSecondsToTime(mediaDuration/1000)
        toast_msg_tv.visibility = View.VISIBLE

        videoCompressRatioTV.setOnClickListener {
            videoCompressSettingDialog.setCompressQuality(qualityType)
            videoCompressSettingDialog.show()
        }
        videoCompressRatioIV.setOnClickListener {
            videoCompressRatioTV.callOnClick()
        }
    }

    /**
     * 压缩质量：1 高，2 中，3 低，4 不压缩
     */
    var qualityType: Int = 2

    /**
     * The dialog is built lazily on first click. Its callback stores the chosen type and relabels
     * the text view, and any value outside 1 to 4 is labelled like type 2.
     */
    private val videoCompressSettingDialog by lazy {
        VideoCompressSettingDialog(this) { type ->
            qualityType = type
            videoCompressRatioTV.text =
                "视频压缩比 - " + when (qualityType) {
                    1 -> "高"
                    2 -> "中"
                    3 -> "低"
                    4 -> "不压缩"
                    else -> "中"
                }
        }.apply {
            setFirstViewText("高")
            setSecondViewText("中")
            setThirdViewText("低")
            setFourthViewText("不压缩")
        }
    }


    /**
     * Every message, whatever its code, runs updatePlayPosition. That method schedules the next
     * one, so the loop keeps going until messages are removed.
     */
    var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            updatePlayPosition()
        }
    }

     /**
      * While dragging, the player is paused and seeks along. On release, frozontime is set 500 ms
      * ahead and passed to setProgress, playback resumes, and the update loop restarts after 20
      * ms.
      */
     override fun onPreviewChang(startMillSec: Long, finished: Boolean) {
        toast_msg_tv.text = "预览到" + Utils.convertSecondsToTime(startMillSec/1000)
        toast_msg_tv.visibility = View.VISIBLE
        if (!finished) {
            pausePlayer()
        }
        seekToPosition(startMillSec)

        if (finished) {
            frozontime = System.currentTimeMillis() + 500
            startPlayer()
        }
        handler.removeMessages(Config.MSG_UPDATE)
        if (finished) {
            handler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
        }
    }

    var frozontime = 0L

    override fun onSelectionChang(
        totalCount: Int,
        _startMillSec: Long,
        _endMillSec: Long,
        finished: Boolean
    ) {
        startMillSec = _startMillSec
        endMillSec = _endMillSec
        // The clamped clipDuration is only shown. It is computed before adjustSelection, so the
        // text can differ from the adjusted range.
        var clipDuration = endMillSec - startMillSec
        if (clipDuration > mediaDuration) {
            clipDuration = mediaDuration
        }
        adjustSelection()

        toast_msg_tv.text = Utils.convertSecondsToTime(clipDuration/1000)
        toast_msg_tv.visibility = View.VISIBLE
        handler.removeMessages(Config.MSG_UPDATE)
        if (finished) {
            handler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
        }
        if (!finished) {
            pausePlayer()
        }
        seekToPosition(startMillSec)
        if (finished) {
            frozontime = System.currentTimeMillis() + 500
            startPlayer()
            // The time controller only gets the new range once the drag finishes.
            videoPlayTimeController?.setPlayTimeRange(startMillSec,endMillSec)
        }
    }

    /**
     * Clamps the range into the video and stretches it to minSelection. With duration 10000,
     * minSelection 3000, start 8000 and end 9000, end becomes min(11000, 10000) = 10000, then
     * start becomes 7000. If end already equals the duration, nothing is stretched.
     */
    private fun adjustSelection(){
        if (endMillSec > mediaDuration) {
            endMillSec = mediaDuration
        }
        if (startMillSec < 0) {
            startMillSec = 0
        }
        if (startMillSec + Config.minSelection > endMillSec) {
            if (endMillSec < mediaDuration) {
                endMillSec = min(startMillSec + Config.minSelection, mediaDuration)
                if (startMillSec + Config.minSelection > endMillSec) {
                    if (startMillSec > 0) {
                        startMillSec =
                            max(0, endMillSec - Config.minSelection)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
        // Removing all messages stops the 20 ms update loop while the activity is paused.
        handler.removeCallbacksAndMessages(null)
    }


    override fun onDestroy() {
        player_view_exo_thumbnail?.player?.apply {
            this.stop()
        }
        player_view_exo_thumbnail.release()
        releasePlayer()
        videoPlayTimeController?.stop()
        super.onDestroy()
    }

    /**
     * 进度
     */
    fun updatePlayPosition() {
        // This uses !!, so the loop must not run after videoPlayer becomes null.
        val time = getPlayerCurrentPosition().toLong()
        // Passing the selection end seeks back to its start, so playback loops inside the chosen
        // range.
        if (time > endMillSec) {
            seekToPosition(startMillSec)
        } else {
            clipContainer.setProgress(time, frozontime)
        }
        handler.removeMessages(Config.MSG_UPDATE)
        handler.sendEmptyMessageDelayed(Config.MSG_UPDATE, 20)
    }




    var videoPlayer: VideoPlayer? = null


    private fun startPlayer() {
        videoPlayer?.startPlayer()
    }

    private fun seekToPosition(millSec: Long) {
        videoPlayer?.seekToPosition(millSec)
    }

    private fun pausePlayer() {
        videoPlayer?.pausePlayer()
    }

    private fun getPlayerCurrentPosition(): Int {
        return videoPlayer!!.getPlayerCurrentPosition()
    }

    private fun setupPlayer() {
        videoPlayer?.setupPlayer(this, finalVideoPath)
        // A new controller is created and started on each setup, bound to the current player.
        videoPlayTimeController = VideoPlayTimeController(videoPlayer!!).apply { start() }

    }

    private fun initPlayer() {
        player_view_mp.visibility = View.VISIBLE
        player_view_exo.visibility = View.GONE
        // Only the MediaPlayer view is shown; the exo view stays hidden.
        videoPlayer = VideoPlayerOfMediaPlayer(player_view_mp,player_view_mp_layout).apply { initPlayer(false) }

    }





    private fun doClip() {
        doClipUseGl()
    }

    /**
     * Start and end are sent as strings. Duration, width and height are copied from the starting
     * intent, with height defaulting to 1 instead of 0.
     */
    private fun doClipUseGl() {
        val intent = Intent()
        intent.putExtra("videoStartMs", startMillSec.toString())
        intent.putExtra("videoEndMs", endMillSec.toString())
        intent.putExtra("videoPath", videoPathInput)
        intent.putExtra("video_duration", getIntent().getLongExtra("video_duration", 0))
        intent.putExtra("video_width", getIntent().getIntExtra("video_width", 0))
        intent.putExtra("video_height", getIntent().getIntExtra("video_height", 1))
        intent.putExtra("qualityType", qualityType)
        // The request code constant is returned as the result code.
        // Set before onBackPressed so the result is delivered when the activity finishes.
        setResult(VIDEO_TRIM_REQUEST_CODE, intent)
        // Subscribers on the default EventBus receive this string when a clip is confirmed.
        EventBus.getDefault().post("CLOSE_PICTURE_SELECTOR_ACTIVITY")
        onBackPressed()
    }


    private fun getLocalVideoPicsList(localPath: String) {
        val mMediaMetadataRetriever = MediaMetadataRetriever()
        try {
            if (localPath.startsWith("http")) {
                mMediaMetadataRetriever.setDataSource(localPath, HashMap<String, String>())
            } else {
                mMediaMetadataRetriever.setDataSource(localPath)
            }
            if (mediaDuration > 0) for (i in 0 until thumbnailCount) {
                // Frame i is taken at i × millsecPerThumbnail ms, then times 1000 for
                // microseconds: i = 3 at 1000 ms gives 3,000,000 µs, snapped to the nearest sync
                // frame.
                val millsec: Long = i * millsecPerThumbnail.toLong() //第i帧需要获取的时间
                // 取离该时间最近的关键帧
                val bitmap: Bitmap? = mMediaMetadataRetriever.getFrameAtTime(
                    millsec * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                if(bitmap!=null) {
                    // Files are named by index, so each run overwrites the previous thumbnails.
                    val path =
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/thumbnail_$i.jpg"
                    bitmap.writeToFile(path)


                    // The view update is posted to the handler's thread, and only the file path
                    // crosses threads, so the bitmap can be recycled right away.
                    handler.post {
                        clipContainer.addThumbnail(i,path)
                    }

                    bitmap.recycle()
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                mMediaMetadataRetriever.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

}
