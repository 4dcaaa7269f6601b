package cn.com.peldarel.api

import java.io.Serializable

/**
 * 内容的审核记录
 */
data class PostAuditLogsEntity(
    /**
     *审核人
     */
    var auditor: String = "",
    /**
     *审核时间
     */
    var auditTime: String = "",
    /**
     *审核人账号已注销时不为空
     */
    var userDelete: String? = null,
    /**
     *操作：0 拒绝、1 提交审核、2 通过
     */
    var operate: String = "",
    /**
     *拒绝原因
     */
    var rejectionReason: String? = null,
) : Serializable
