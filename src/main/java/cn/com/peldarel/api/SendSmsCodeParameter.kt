/*
 * Groups phone, area and fuc strings, all three required and mutable.
 */
package cn.com.peldarel.api

class SendSmsCodeParameter(var phone: String, var area: String, var fuc: String) : BaseParameter()
