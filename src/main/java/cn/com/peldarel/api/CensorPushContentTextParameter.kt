package cn.com.peldarel.api

/**
 * 发布内容的文字审核；sources、tags、descs 与 accounts 按下标一一对应
 */
data class CensorPushContentTextParameter(
    /**
     *图文内容
     */
    var texts: ArrayList<String>,
    /**
     *图文标题
     */
    var titles: ArrayList<String>,
    /**
     *待发布账号
     */
    var accounts: ArrayList<AuthAccountInfoParameter>,
    /**
     *来源
     */
    var sources: ArrayList<String>,
    /**
     *标签
     */
    var tags: ArrayList<String>,
    /**
     *描述
     */
    var descs: ArrayList<String>,
) : BaseParameter()
