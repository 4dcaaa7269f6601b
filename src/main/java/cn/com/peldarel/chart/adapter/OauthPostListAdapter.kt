package cn.com.peldarel.chart.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide

/**
 * 数据分析页的帖子列表：正文（无正文时按类型显示"图片贴文"/"视频贴文"）、封面、发布时间和互动数
 */
class OauthPostListAdapter(
    val mData: ArrayList<CommentToPostDetailModel>,
    val mActivity: AppCompatActivity
) : BaseRecyclerViewAdapter(mData) {

    override fun getLayoutResource(): Int = R.layout.item_data_center_post

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = mData[position]
        val view = holder.itemView
        val image = item.storyAttachments?.firstOrNull()?.url.orEmpty()
        val isVideo = item.type == "reels" || item.type == "video"
        val hasCover = isVideo || item.type == "album" || item.type == "photo"
        view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = hasCover
        view.findViewById<View>(R.id.playIconBgView).isVisible = isVideo
        view.findViewById<AppCompatImageView>(R.id.playView).isVisible = isVideo
        if (hasCover) {
            val default = if (isVideo) R.mipmap.icon_default_video else R.mipmap.icon_default_img
            Glide.with(view).load(image).error(default).placeholder(default)
                .into(view.findViewById<AppCompatImageView>(R.id.coverView))
        }
        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text = when {
            item.type == "share" -> "【转发贴文】" + (item.message ?: "")
            !item.message.isNullOrEmpty() -> item.message
            isVideo -> "视频贴文"
            hasCover -> "图片贴文"
            else -> ""
        }
        view.findViewById<AppCompatTextView>(R.id.postTimeView).text = item.formatTime ?: ""
        view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
            "互动数：" + (item.metricData?.engagement ?: "0")
    }
}
