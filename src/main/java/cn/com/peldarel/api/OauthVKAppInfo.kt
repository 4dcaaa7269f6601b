package cn.com.peldarel.api

import java.io.Serializable

/**
 * 授权 VK 账号的结果，只有公共字段
 */
class OauthVKAppInfo : BaseEntity(), Serializable
