package cn.com.peldarel.api

import java.io.Serializable

/**
 * 没有数据字段的返回
 */
class EmptyEntity : BaseEntity(), Serializable
