/*
 * Only confirmPassword may be omitted; the uuid, verifyCode, username and password are required.
 */
package cn.com.peldarel.api

class SmsResetPasswordParameter(var uuid: String, var verifyCode: String, var username: String, var password: String, var confirmPassword: String = "") : BaseParameter()
