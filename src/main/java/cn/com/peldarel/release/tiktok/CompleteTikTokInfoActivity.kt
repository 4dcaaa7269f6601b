/*
 * Collects the cover and viewing permission for a video post and writes both into the
 * TikTokInfoEventEntity passed in the "data" extra. A cover arrives in one of two ways. The
 * cover-select result gives a ready path. The crop result gives a timestamp: a worker thread grabs
 * that frame from videoPath, writes it as a JPEG to the disk cache, and sends message 22 so
 * mHandler calls the presenter's setCover. Every change to the cover or the viewing choice then
 * updates the send button through setIsCompleteInfo.
 */
package cn.com.peldarel.release.tiktok

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.VIDEO_COVER_SELECT
import cn.com.peldarel.event.TikTokInfoEventEntity
import cn.com.peldarel.release.dialog.TikTokWhoCanWatchDialog
import cn.com.peldarel.videocompressor.VideoCoverClipActivity
import cn.tortaren.www.frame.util.getLocalVideoBitmapByMic
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.BitmapUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.spx.library.writeToFile
import java.io.File
import kotlinx.android.synthetic.main.activity_complete_tiktok_info.*
import retrofit2.Retrofit

/**
 * 完成作品信息
 */
class CompleteTikTokInfoActivity : PeldarelBaseActivity<CompleteTikTokInfoActivityContract.CompleteTikTokInfoActivityPresenter, CompleteTikTokInfoActivityContract.CompleteTikTokInfoActivityView>(),
        CompleteTikTokInfoActivityContract.CompleteTikTokInfoActivityView {

    /**
     * Returned by getMActivity.
     */
    private val mActivity: CompleteTikTokInfoActivity = this

    val saveVideoDuration: Int by lazy {
        intent.getIntExtra("saveVideoDuration", 0)
    }

    var videoPath: String = ""

    val saveVideoWidth: Int by lazy {
        intent.getIntExtra("saveVideoWidth", 0)
    }

    val saveVideoHeight: Int by lazy {
        intent.getIntExtra("saveVideoHeight", 1)
    }

    /**
     * Casting to a non-null type throws if the "data" extra is missing or of another type.
     */
    val mTikTokInfoEventEntity: TikTokInfoEventEntity by lazy {
        intent.getSerializableExtra("data") as TikTokInfoEventEntity
    }

    /**
     * Holds the last type chosen in the dialog: 1, 2, 3 or any other value.
     */
    var chooseWhoCanWatchType = 0

    /**
     * Created with no looper during activity construction, so it handles messages on the main
     * thread; values of what other than 22 are ignored.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 22) {
                mPresenter.setCover()
            }
        }
    }

    val chooseWhoCanWatchDialog: TikTokWhoCanWatchDialog by lazy {
        // Each choice sets both the visible label and the whoWatch string stored on the entity.
        // Any type other than 1, 2 or 3 clears both.
        TikTokWhoCanWatchDialog(this) { type: Int ->
            chooseWhoCanWatchType = type
            mTikTokInfoEventEntity.whoWatch = when (type) {
                1 -> {
                    whoWatchView.text = "公开/粉丝"
                    "PUBLIC_TO_EVERYONE"
                }
                2 -> {
                    whoWatchView.text = "好友"
                    "MUTUAL_FOLLOW_FRIENDS"
                }
                3 -> {
                    // Choosing "only me" also turns off the promotion switch.
                    isPromotionSwitchView.isChecked = false
                    whoWatchView.text = "仅自己"
                    "SELF_ONLY"
                }
                else -> {
                    whoWatchView.text = ""
                    ""
                }
            }
            setIsCompleteInfo()
        }
    }

    override fun getMActivity(): CompleteTikTokInfoActivity {
        return mActivity
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun getPresenterInstance(): CompleteTikTokInfoActivityContract.CompleteTikTokInfoActivityPresenter {
        return CompleteTikTokInfoActivityContract.CompleteTikTokInfoActivityPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_complete_tiktok_info)

        // The red asterisk marks this as a required field.
        view01.text = Html.fromHtml("<font color = 'red'>*</font> 谁可以观看这段视频")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code must equal the request code for either branch to run.
        if (requestCode == VIDEO_COVER_SELECT && resultCode == VIDEO_COVER_SELECT) {
            //视频编辑封面
            if (data != null) {
                val videoCover = data.getStringExtra("videoCover")
                // A missing path becomes an empty string, which setIsCompleteInfo counts as no
                // cover.
                mTikTokInfoEventEntity.cover = videoCover ?: ""
                setIsCompleteInfo()
                Glide.with(this)
                    .load(mTikTokInfoEventEntity.cover)
                    .centerCrop()
                    .error(R.mipmap.icon_default_video)
                    .placeholder(R.mipmap.icon_default_video)
                    .into(coverIV)
            }
        } else if (requestCode == VideoCoverClipActivity.VIDEO_COVER_REQUEST_CODE &&
                resultCode == VideoCoverClipActivity.VIDEO_COVER_REQUEST_CODE) {
            //封面裁剪
            if (data != null) {
                // Frame extraction and file writing happen off the main thread; the UI update is
                // sent back through mHandler.
                Thread {
                    // Uses the crop screen's timestamp, or 3000 when that extra is missing.
                    mPresenter.picBitmap = getLocalVideoBitmapByMic(videoPath, data.getLongExtra("coverTime", 3000))

                    val dirFile = File(PictureFileUtils.getDiskCacheDir(this))
                    if (dirFile.exists().not()) {
                        dirFile.mkdirs()
                    }

                    // Naming the file by the current time in milliseconds gives each crop its own
                    // file.
                    val file = File(PictureFileUtils.getDiskCacheDir(this), "${System.currentTimeMillis()}.jpg")

                    // The file is written only when a frame was obtained, yet the cover path is
                    // set in both cases.
                    mPresenter.picBitmap?.let { writeToFile(it, file.absolutePath) }

                    mTikTokInfoEventEntity.cover = file.absolutePath
                    // Narrows the long timestamp to an int; for example, 3000 stays 3000.
                    mTikTokInfoEventEntity.coverTimestamp = data.getLongExtra("coverTime", 3000).toInt()

                    val message = Message.obtain()
                    message.what = 22
                    mHandler.sendMessage(message)
                }.start()

            }
        }
    }

    fun setIsCompleteInfo(){
        // Either condition alone is enough: choosing only "friends" with no cover still enables
        // sending.
        sendView.isEnabled = mTikTokInfoEventEntity.cover.isNotEmpty() || mTikTokInfoEventEntity.whoWatch.isNotEmpty()
    }



}
