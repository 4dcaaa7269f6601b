package cn.com.peldarel.api

/**
 *是否可以一键发布
 */
data class CheckOneClickReleaseParameter(
    /**
     *待发布的社媒账号id
     */
    var socialAccountIds: ArrayList<String>,
) : BaseParameter()
