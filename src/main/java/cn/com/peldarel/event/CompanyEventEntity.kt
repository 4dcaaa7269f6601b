package cn.com.peldarel.event

import java.io.Serializable

/**
 * 修改公司成功后的新公司名
 */
data class CompanyEventEntity(
    var company: String = "",
) : Serializable
