/*
 * Binds each post in the analysis list: body text, a cover with a play badge for video types, the
 * post time and a one-line summary of whichever metrics the post carries. The post type decides
 * three things together: the fallback text, whether the cover is loaded, and which placeholder
 * Glide uses.
 */
package cn.com.peldarel.chart.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide

/**
 * 数据分析页的帖子列表：正文（无正文时按类型写"图片贴文""视频贴文"，转发加"【转发贴文】"）、
 * 封面（图片、视频；视频加播放图标）、发布时间，以及帖子有的互动、点赞、评论、播放数据
 */
class OauthPostListAdapter(
    val data: ArrayList<CommentToPostDetailModel>,
    private val mActivity: AppCompatActivity,
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.item_data_center_post

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val post = data[position]
        val item = holder.itemView
        val contentView = item.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
        val coverView = item.findViewById<AppCompatImageView>(R.id.coverView)
        // Only the first attachment's URL is used; a null or empty attachment list gives an empty
        // string.
        val cover = post.storyAttachments.let { if (it.isNullOrEmpty()) "" else it[0].url }
        val message = post.message ?: ""
        val video = post.type == "video" || post.type == "reels"
        val picture = post.type == "album" || post.type == "photo"
        // Branch order matters: a share always gets the prefix, even when its message is empty,
        // and the type labels appear only when there is no message; any other type with no message
        // shows empty text.
        contentView.text = when {
            post.type == "share" -> "【转发贴文】$message"
            message.isNotEmpty() -> message
            picture -> "图片贴文"
            video -> "视频贴文"
            else -> ""
        }
        coverView.visibility = if (picture || video) View.VISIBLE else View.GONE
        item.findViewById<View>(R.id.playIconBgView).visibility = if (video) View.VISIBLE else View.GONE
        item.findViewById<AppCompatImageView>(R.id.playView).visibility = if (video) View.VISIBLE else View.GONE
        // Glide runs only for picture and video posts, and the same placeholder is also used as
        // the error image.
        if (picture || video) {
            val placeholder = if (video) R.mipmap.icon_default_video else R.mipmap.icon_default_img
            Glide.with(mActivity).load(cover).error(placeholder).placeholder(placeholder).into(coverView)
        }
        // A null formatTime is shown as empty text.
        item.findViewById<AppCompatTextView>(R.id.postTimeView).text = post.formatTime ?: ""
        val metric = post.metricData
        // Metrics that are null or empty are dropped and the rest are joined with two spaces, so a
        // post carrying only engagement and comment counts shows just those two labels, in that
        // order.
        item.findViewById<AppCompatTextView>(R.id.statisticsView).text = listOf(
            "互动量" to metric?.engagement,
            "点赞" to metric?.favouriteCount,
            "评论" to metric?.commentCount,
            "播放" to metric?.totalPlay,
        ).filter { !it.second.isNullOrEmpty() }.joinToString("  ") { "${it.first}：${formatterNumber(it.second!!)}" }
    }
}
