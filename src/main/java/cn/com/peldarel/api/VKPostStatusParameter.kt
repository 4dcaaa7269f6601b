package cn.com.peldarel.api

/**
 * 回报 VK 发布结果
 */
data class VKPostStatusParameter(
    /**
     *发布内容id
     */
    var id: String,
    /**
     *VK 返回的帖子id，失败时为空
     */
    var externalId: String,
    /**
     *0 成功，1 失败
     */
    var errorCode: Int,
    /**
     *VK 的错误码
     */
    var errorCodeMsg: String,
    /**
     *VK 的错误信息
     */
    var errorMsg: String,
) : BaseParameter()
