package cn.com.peldarel.api

import java.io.Serializable

/**
 * 接口请求参数的基类，以 JSON 发送
 */
open class BaseParameter : Serializable
