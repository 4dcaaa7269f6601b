package cn.com.peldarel.api

/**
 * 发布内容：每个待发布账号一条
 */
data class NewPushContentParameter(
    var pushContentList: ArrayList<NewPushContentInfo>,
) : BaseParameter()
