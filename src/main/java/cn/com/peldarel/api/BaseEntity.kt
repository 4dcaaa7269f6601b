package cn.com.peldarel.api

import java.io.Serializable

/**
 * 接口返回的公共部分：succ 是否成功，code 状态码，msg 提示信息；数据字段由子类声明
 */
open class BaseEntity(
    var succ: Boolean = false,
    var code: Int = 0,
    var msg: String = ""
) : Serializable
