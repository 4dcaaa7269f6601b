package cn.com.peldarel.api

import java.io.Serializable

/**
 *日程笔记
 */
data class CalendarListDataEntity(
    /**
     *开始时间
     */
    var beginTime: String = "",
    /**
     *结束时间
     */
    var endTime: String = "",
    /**
     *类型："0" 发帖、"1" 其他
     */
    var eventType: String = "",
    /**
     *公开范围：0 个人、1 当前团队
     */
    var isTeamPublic: Int = 0,
    /**
     *笔记内容
     */
    var things: String = "",
    /**
     *最后编辑人id
     */
    var userId: String = "",
    /**
     *最后编辑人昵称
     */
    var userNickName: String = "",
    /**
     *创建人id
     */
    var originalUserId: String = "",
    /**
     *创建人昵称
     */
    var originalNickName: String = "",
    /**
     *笔记id
     */
    var id: String = "",
) : Serializable
