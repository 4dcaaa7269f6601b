package cn.com.peldarel.api

import java.io.Serializable

/**
 * 我发布的 / 我提交审核的内容
 */
data class MineListEntity(
    var data: MineListInfoEntity = MineListInfoEntity(),
) : BaseEntity(), Serializable
