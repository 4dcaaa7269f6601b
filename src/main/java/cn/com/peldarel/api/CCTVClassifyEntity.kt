package cn.com.peldarel.api

import java.io.Serializable

/**
 *央视频分类（大类列表）
 */
data class CCTVClassifyEntity(
    var data: ArrayList<CCTVClassifyInfoEntity> = arrayListOf(),
) : BaseEntity(), Serializable
