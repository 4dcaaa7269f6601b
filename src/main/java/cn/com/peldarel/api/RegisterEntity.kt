package cn.com.peldarel.api

import java.io.Serializable

/**
 * 注册的返回，只读取公共部分
 */
class RegisterEntity : BaseEntity(), Serializable
