package cn.com.peldarel.api

/**
 *删除观察账号
 */
data class DeleteObserveOauthParameter(
    var uuids: ArrayList<AddObserveOauthUUID>,
) : BaseParameter()
