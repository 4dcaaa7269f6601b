package cn.com.peldarel.api

/**
 * 未读评论数，没有字段
 */
class OauthCountParameter : BaseParameter()
