/*
 * Binds each work in a Douyin list: content, post time, one metric chosen by type, and a cover
 * when one exists. The type string picks both the string resource used as the format and the
 * metric passed into it.
 */
package cn.com.peldarel.chart.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide

/**
 * 数据分析中的作品列表（抖音播放量/点赞最高的作品等）：封面、内容、发布时间和 [type] 指定的一项数据——
 * "totalPlay" 播放量、"favouriteCount" 点赞数，其余为互动量
 */
class OauthPostListDouYinAdapter(
    val data: ArrayList<CommentToPostDetailModel>,
    private val mActivity: AppCompatActivity,
    private val type: String = "engagement",
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.item_oauth_post_douyin

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val post = data[position]
        // A null message or time becomes empty text.
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).text = post.message.orEmpty()
        holder.itemView.findViewById<AppCompatTextView>(R.id.postTimeView).text = post.formatTime.orEmpty()
        val metric = post.metricData
        // Any type other than "totalPlay" or "favouriteCount", including the default, falls back
        // to engagement.
        val (format, value) = when (type) {
            "totalPlay" -> R.string.oauth_post_douyin_play to metric?.totalPlay
            "favouriteCount" -> R.string.oauth_post_douyin_praise to metric?.favouriteCount
            else -> R.string.oauth_post_douyin_engagement to metric?.engagement
        }
        // The metric is formatted only when it parses as a number; a null or non-numeric value
        // fills the format with "-".
        holder.itemView.findViewById<AppCompatTextView>(R.id.statisticsView).text = String.format(
            mActivity.getString(format),
            value?.toDoubleOrNull()?.let { formatterNumber(it) } ?: "-"
        )
        // Takes the first attachment's URL; a null list, an empty list or a null URL all give
        // null.
        val cover = post.storyAttachments?.firstOrNull()?.url
        val coverView = holder.itemView.findViewById<AppCompatImageView>(R.id.coverView)
        // With no URL the cover view is hidden and Glide is not called at all.
        coverView.visibility = if (cover.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!cover.isNullOrEmpty()) {
            Glide.with(mActivity).load(cover).placeholder(R.mipmap.icon_default_img)
                .error(R.mipmap.icon_default_img).into(coverView)
        }
    }
}
