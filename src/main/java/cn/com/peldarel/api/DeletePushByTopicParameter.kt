package cn.com.peldarel.api

/**
 * 删除我在某话题下的全部内容
 */
data class DeletePushByTopicParameter(
    /**
     *话题id
     */
    var topicId: String,
) : BaseParameter()
