package cn.com.peldarel.api

/**
 * 修改个人信息：只改不为 null 的字段（nick 昵称、company 公司）
 */
class ChangePersonInfoParameter(var nick: String? = null, var company: String? = null) : BaseParameter()
