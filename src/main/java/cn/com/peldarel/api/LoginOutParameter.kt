package cn.com.peldarel.api

/**
 * 退出登录，没有字段
 */
class LoginOutParameter : BaseParameter()
