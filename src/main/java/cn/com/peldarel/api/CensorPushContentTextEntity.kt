package cn.com.peldarel.api

import java.io.Serializable

/**
 *文字审核；code 5000 表示有违规内容，但仍返回凭证
 */
data class CensorPushContentTextEntity(
    var data: CensorPushContentTextInfo = CensorPushContentTextInfo(),
) : BaseEntity(), Serializable
