/*
 * Lets the user pick a cover image for a video from up to ten evenly spaced frames, then save it,
 * crop it or hand it back. For http(s) paths the presenter asks for OSS video snapshot URLs
 * through Glide; for other paths it reads frames with MediaMetadataRetriever on a background
 * thread. Each frame goes into the shared picList, and message 11 is sent to the view's handler.
 * notifyAdapter picks the first frame if none is chosen and refreshes the grid. Tapping a
 * thumbnail sets selectBitmap, and the save button writes it to a JPEG and then crops it or
 * returns its path, depending on platformType.
 */
package cn.com.peldarel.release.cover

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.constant.VIDEO_COVER_SELECT
import cn.com.peldarel.release.adapter.CoverSelectAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.tools.PictureFileUtils
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * @Desc 选择视频封面
 */
class CoverSelectContract {

    /**
     * [BaseView]
     */
    interface CoverSelectView : BaseContract.BaseView {


        val mActivity: CoverSelectActivity

        val mCancelTV: AppCompatTextView

        val mSaveTV: AppCompatTextView

        val mCoverRV: RecyclerView

        val mCoverShowIV: AppCompatImageView

        /**
         * Each extracted frame ends in message 11 on this handler; local frames are also added to
         * picList through it.
         */
        val mHandler: Handler

        val mVideoPath: String

        /**
         * Zero means unknown, so for remote videos onCreateView probes the length with a
         * MediaPlayer first.
         */
        val mDuration: Long
    }

    /**
     * [CoverSelectView]
     * [BaseContract.BasePresenter]
     */
    class CoverSelectPresenter(val v: CoverSelectView) :
        BaseContract.BasePresenter<CoverSelectView>(v) {

        /**
         * The adapter is given this same list instance, so frames appended here appear after
         * notifyDataSetChanged without rebinding.
         */
        val picList: ArrayList<Bitmap> by lazy {
            ArrayList<Bitmap>()
        }
        /**
         * Stays null until the first frame arrives or a thumbnail is tapped; while null the save
         * button does nothing.
         */
        var selectBitmap: Bitmap ?= null

        /**
         * Holds the last saved JPEG path, which is also used as both the UCrop source and the
         * destination, so cropping overwrites that file.
         */
        var path = ""

        override fun onCreateView() {
            initListener()
            initAdapter()
            if(v.mVideoPath.startsWith("http://") || v.mVideoPath.startsWith("https://")){
                if(v.mDuration==0L){
                    // prepare() is synchronous, so the duration is read on the calling thread
                    // before any snapshot request is made.
                    val retrieve = MediaPlayer()
                    try {
                        val uri = Uri.parse(v.mVideoPath)
                        retrieve.setDataSource(v.mActivity, uri)
                        retrieve.prepare()
                        val duration = retrieve.duration.toLong()  //得到播放时长，即毫秒数
                        getHttpPicsBitmap(10, duration)
                        retrieve.release()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                else getHttpPicsBitmap(10, v.mDuration)
            }
            else{
                // Frame extraction blocks, so it runs on a new thread; results reach picList only
                // through mHandler.
                Thread {initLocalData()}.start()
            }
        }

        fun initListener(){
            v.mCancelTV.setOnClickListener(this)
            v.mSaveTV.setOnClickListener(this)
        }

        fun initAdapter(){
            // Ten columns match the ten requested frames, which puts them in a single row.
            v.mCoverRV.layoutManager = GridLayoutManager(v.mActivity, 10)
            v.mCoverRV.adapter = CoverSelectAdapter(picList).apply {
                setOnSmallPicClickListener(object :CoverSelectAdapter.OnSmallPicClickListener{
                    override fun onSmallPicClick(position: Int) {
                        selectBitmap = picList[position]
                        v.mCoverShowIV.setImageBitmap(selectBitmap)
                    }
                })
            }
        }

        fun initLocalData(){
            getLocalVideoPicsBitmapList(v.mVideoPath,10)
        }

        fun notifyAdapter(){
            Log.e("TAG","notifyAdapter  picList.size="+picList.size)
            // Fills in a default only when nothing is chosen, so frames that arrive later never
            // replace a thumbnail the user tapped.
            if(picList.size>0 && selectBitmap == null) {
                selectBitmap = picList[0]
                v.mCoverShowIV.setImageBitmap(selectBitmap)
            }
            v.mCoverRV.adapter?.notifyDataSetChanged()
        }



        // 通过 OSS 视频截帧按时长均匀获取 part 张封面候选图
        fun getHttpPicsBitmap(part: Long, duration: Long){
            var part = part
            if(duration <= 0) return

            val time = duration /1000
            // Example: duration 5000 ms gives time 5 < 10, so part becomes 5 with a 1000 ms step
            // (t_1000…t_5000); 60000 ms gives a 6000 ms step (t_6000…t_60000).
            val seconds = if(time < part){
                part = time
                1000L
            }else{
                duration / part
            }

            // All requests run at once, so they can finish in any order, and picList order may not
            // follow time order.
            for (i in 1..part) {
                Glide.with(v.mActivity as FragmentActivity)
                    .downloadOnly()
                    .load(v.mVideoPath + "?x-oss-process=video/snapshot,t_" + i * seconds + ",f_jpg,ar_auto")
                    .listener(object : RequestListener<File> {
                        override fun onResourceReady(
                            resource: File?,
                            model: Any?,
                            target: Target<File>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (resource != null) {
                                // A file that will not decode is skipped; returning false lets
                                // Glide carry on with its default handling.
                                val bitmap = BitmapFactory.decodeFile(resource.absolutePath) ?: return false
                                picList.add(bitmap)
                                val message = Message.obtain()
                                message.what = 11
                                v.mHandler.sendMessage(message)
                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    }).preload()
            }
        }

        // 按视频时长均匀截取 part 帧作为封面候选图
        fun getLocalVideoPicsBitmapList(localPath: String, part: Long) {
            var part=part
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                // 根据文件路径获取缩略图
                if (localPath.startsWith("http"))
                    mediaMetadataRetriever.setDataSource(
                        localPath,
                        HashMap()
                    )
                else mediaMetadataRetriever.setDataSource(localPath)
                // 获取视频总时长
                val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?:"0"
                // Missing metadata falls back to "0" and returns early; finally still releases the
                // retriever.
                if(duration.toLong() <= 0) return
                val time = duration.toLong() /1000
                // Example: 30000 ms with part 10 gives a 3000 ms step; 4000 ms gives time 4, so
                // part becomes 4 with a 1000 ms step.
                var seconds = if(time<part){
                    part = time
                    1000L
                }
                else{
                    duration.toLong() /part
                }

                for (i in 1..part) {
                    // getFrameAtTime takes microseconds, so the millisecond step is multiplied by
                    // 1000. OPTION_CLOSEST_SYNC snaps to a nearby sync frame, so close times can
                    // return the same image.
                    val frameBitmap = mediaMetadataRetriever.getFrameAtTime(
                        seconds * i *1000 ,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    ) ?: continue
                        // The add and the message go to the same handler queue. The frame is
                        // therefore already in picList when message 11 is handled, and the list is
                        // only changed on the handler's thread.
                        v.mHandler.post { picList.add(frameBitmap) }
                    v.mHandler.sendEmptyMessage(11)
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } finally {
                try {
                    mediaMetadataRetriever.release()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Writes the bitmap as a quality-100 JPEG named after the current millisecond in the
         * picture cache dir. On any exception it prints the error and returns the fixed string
         * instead of a path.
         */
        fun saveBitmapToLocal(bitmap: Bitmap): String {
            try {
                val fileDir = File(PictureFileUtils.getDiskCacheDir(v.mActivity))
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                val file = File(
                    PictureFileUtils.getDiskCacheDir(v.mActivity),
                    System.currentTimeMillis().toString() + ".jpg"
                )
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
                return file.path
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "suaobo"
        }

        override fun onClick(v: View) {
            if(v == this.v.mCancelTV){
                this.v.mActivity.onBackPressed()
            }
            else if(v == this.v.mSaveTV && selectBitmap != null){
                // DOUYIN crops to 3:4 and LINKEDIN/TIKTOK skip cropping. Every other value,
                // including unknown ones, crops to 16:9.
                path = saveBitmapToLocal(selectBitmap!!)
                when (this.v.mActivity.platformType) {
                    "DOUYIN" -> {
                        //抖音 3:4
                        UCrop.of(Uri.fromFile(File(path)), Uri.fromFile(File(path)))
                            .withAspectRatio(3.toFloat(), 4.toFloat()).withOptions(UCrop.Options().apply {
                                setHideBottomControls(true)
                                setScaleEnabled(true)
                                setRotateEnabled(false)
                                isOpenWhiteStatusBar(true)
                                setCompressionQuality(90)
                            }).start(this.v.mActivity)
                    }
                    "LINKEDIN", "TIKTOK" -> {
                        // The result is set before onBackPressed so that it is attached when the
                        // activity closes, with VIDEO_COVER_SELECT as the result code.
                        this.v.mActivity.setResult(VIDEO_COVER_SELECT, Intent().apply {putExtra("videoCover", path)})
                        this.v.mActivity.onBackPressed()
                    }
                    else -> {
                        //默认 16:9
                        UCrop.of(Uri.fromFile(File(path)), Uri.fromFile(File(path)))
                            .withAspectRatio(16.toFloat(), 9.toFloat()).withOptions(UCrop.Options().apply {
                                setHideBottomControls(true)
                                setScaleEnabled(true)
                                setRotateEnabled(false)
                                isOpenWhiteStatusBar(true)
                                setCompressionQuality(90)
                            }).start(this.v.mActivity)
                    }
                }
            }
        }
    }
}
