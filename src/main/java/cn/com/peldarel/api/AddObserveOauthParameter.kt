package cn.com.peldarel.api

/**
 *添加观察账号
 */
data class AddObserveOauthParameter(
    var uuids: ArrayList<AddObserveOauthUUID>,
) : BaseParameter()
