package cn.com.peldarel.api

/**
 *当前工作台授权账号头像，没有参数
 */
class AuthAccountHeaderParameter : BaseParameter()
