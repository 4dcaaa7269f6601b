/*
 * The presenter fills the TikTok info screen from the activity's mTikTokInfoEventEntity and
 * handles four views through its own onClick. For the cover, http video paths go to
 * CoverSelectActivity with platformType TIKTOK, which skips cropping, and local paths go to
 * VideoCoverClipActivity. setCover shows whatever picBitmap holds. Send copies the promotion
 * switch into the entity and posts it to EventBus.
 */
package cn.com.peldarel.release.tiktok

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import cn.com.peldarel.R
import cn.com.peldarel.constant.VIDEO_COVER_SELECT
import cn.com.peldarel.release.cover.CoverSelectActivity
import cn.com.peldarel.videocompressor.VideoCoverClipActivity
import cn.tortaren.www.frame.ui.contract.BaseContract
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus

/**
 * 完成作品信息：谁可以观看、封面、推广
 */
class CompleteTikTokInfoActivityContract {

    interface CompleteTikTokInfoActivityView : BaseContract.BaseView {
        fun getMActivity(): CompleteTikTokInfoActivity
    }

    class CompleteTikTokInfoActivityPresenter(val v: CompleteTikTokInfoActivityView) :
        BaseContract.BasePresenter<CompleteTikTokInfoActivityView>(v) {

        /**
         * 从本地视频截取的封面
         */
        var picBitmap: Bitmap? = null

        override fun onCreateView() {
            val activity = v.getMActivity()
            // 视频地址：本地路径或已上传视频的网址
            activity.videoPath = activity.intent.getStringExtra("videoPath") ?: ""
            val entity = activity.mTikTokInfoEventEntity
            // An unknown or empty whoWatch value shows blank text.
            activity.findViewById<AppCompatTextView>(R.id.whoWatchView).text = when (entity.whoWatch) {
                "PUBLIC_TO_EVERYONE" -> "公开/粉丝"
                "MUTUAL_FOLLOW_FRIENDS" -> "好友"
                "SELF_ONLY" -> "仅自己"
                else -> ""
            }
            // The switch is only copied back into the entity on send.
            activity.findViewById<SwitchCompat>(R.id.isPromotionSwitchView).isChecked = entity.isPromotion
            // An empty cover keeps the layout's own image.
            if (entity.cover.isNotEmpty()) {
                Glide.with(activity).load(entity.cover).centerCrop().into(activity.findViewById<AppCompatImageView>(R.id.coverIV))
            }
            listOf(R.id.backView, R.id.whoWatchView, R.id.coverIV, R.id.sendView).forEach {
                activity.findViewById<View>(it).setOnClickListener(this)
            }
            activity.setIsCompleteInfo()
        }

        /**
         * 截取的封面已存好，显示出来
         */
        fun setCover() {
            // A null picBitmap clears the image.
            v.getMActivity().findViewById<AppCompatImageView>(R.id.coverIV).setImageBitmap(picBitmap)
            v.getMActivity().setIsCompleteInfo()
        }

        override fun onClick(v: View) {
            val activity = this.v.getMActivity()
            when (v.id) {
                R.id.backView -> activity.onBackPressed()
                // The dialog instance is owned by the activity.
                R.id.whoWatchView -> activity.chooseWhoCanWatchDialog.show()
                // 网上的视频从候选帧中选封面，本地视频在时间轴上选封面所在时间
                R.id.coverIV -> if (activity.videoPath.startsWith("http")) {
                    activity.startActivityForResult(Intent(activity, CoverSelectActivity::class.java)
                        .putExtra("videoPath", activity.videoPath)
                        .putExtra("duration", activity.saveVideoDuration.toLong())
                        .putExtra("platformType", "TIKTOK"), VIDEO_COVER_SELECT)
                } else {
                    // This screen expects the key video_path, unlike the videoPath key used
                    // elsewhere.
                    activity.startActivityForResult(Intent(activity, VideoCoverClipActivity::class.java)
                        .putExtra("video_path", activity.videoPath), VideoCoverClipActivity.VIDEO_COVER_REQUEST_CODE)
                }
                R.id.sendView -> {
                    // Reading the switch only here means toggling it without sending changes
                    // nothing.
                    activity.mTikTokInfoEventEntity.isPromotion =
                        activity.findViewById<SwitchCompat>(R.id.isPromotionSwitchView).isChecked
                    EventBus.getDefault().post(activity.mTikTokInfoEventEntity)
                    activity.onBackPressed()
                }
            }
        }
    }
}
