package cn.com.peldarel.api

import java.io.Serializable

/**
 * 数据统计中的帖子（热门帖子、帖子列表）
 *
 * Callers use both the property form (`model?.message`) and Java-style getters
 * (`it?.getMessage()`), so the fields are @JvmField and the getters are declared explicitly.
 */
data class CommentToPostDetailModel(
    /**
     *帖子内容
     */
    @JvmField var message: String? = null,
    /**
     *帖子类型：video、reels、photo、album、share 等
     */
    @JvmField var type: String? = null,
    /**
     *附件，第一个的 url 用作封面
     */
    @JvmField var storyAttachments: ArrayList<Attachment>? = null,
    /**
     *发布时间
     */
    @JvmField var formatTime: String? = null,
    /**
     *帖子数据
     */
    @JvmField var metricData: MetricData? = null,
) : Serializable {

    fun getMessage(): String? = message

    fun getType(): String? = type

    fun getStoryAttachments(): ArrayList<Attachment>? = storyAttachments

    fun getFormatTime(): String? = formatTime

    fun getMetricData(): MetricData? = metricData

    /**
     *帖子附件
     */
    data class Attachment(
        @JvmField var url: String = "",
    ) : Serializable {

        fun getUrl(): String = url
    }

    /**
     *帖子数据
     */
    data class MetricData(
        /**
         *播放量
         */
        @JvmField var totalPlay: String? = null,
        /**
         *互动量
         */
        @JvmField var engagement: String? = null,
        /**
         *点赞数
         */
        @JvmField var favouriteCount: String? = null,
        /**
         *评论数
         */
        @JvmField var commentCount: String? = null,
        /**
         *覆盖人数
         */
        @JvmField var impressionUnique: String? = null,
        /**
         *心情数
         */
        @JvmField var reactionTotal: String? = null,
    ) : Serializable {

        fun getImpressionUnique(): String? = impressionUnique

        fun getReactionTotal(): String? = reactionTotal

        fun getCommentCount(): String? = commentCount
    }
}
