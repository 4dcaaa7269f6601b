package cn.com.peldarel.api

/**
 * 审核通过或拒绝
 */
data class ReviewParameter(
    /**
     *提交人id
     */
    var editorId: String,
    /**
     *提交人昵称
     */
    var editorNickName: String,
    /**
     *内容id
     */
    var id: String,
    /**
     *话题id
     */
    var topicId: String,
    /**
     *审核意见，通过时为空
     */
    var opinion: String,
) : BaseParameter()
