package cn.com.peldarel.api

import java.io.Serializable

/**
 * 我的群组
 */
data class GroupListEntity(
    /**
     *按角色分组："manages" 我管理的、"joins" 我加入的
     */
    var data: HashMap<String, List<GroupInfo>> = hashMapOf(),
) : BaseEntity(), Serializable
