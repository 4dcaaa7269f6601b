package cn.com.peldarel.api

import java.io.Serializable

/**
 * 开通的模块
 */
data class ModuleCompetenceEntry(
    /**
     *模块 -> 是否开通（1 开通），如 "live"、"oauth:podcast"、"oauth:tiktok"
     */
    var data: HashMap<String, Int> = hashMapOf(),
) : BaseEntity(), Serializable
