package cn.com.peldarel.api

import java.io.Serializable

/**
 * 群组的文件
 */
data class GroupFileListEntity(
    var list: ArrayList<GroupFileEntity> = arrayListOf(),
) : BaseEntity(), Serializable
