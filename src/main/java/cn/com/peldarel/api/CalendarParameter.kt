package cn.com.peldarel.api

/**
 * 新建或修改日程笔记
 */
class CalendarParameter(
    /**
     *类型："0" 发帖、"1" 其他
     */
    var eventType: String,
    /**
     *所在日期 "yyyy-MM-dd"
     */
    var eventTime: String,
    /**
     *开始时间、结束时间 "yyyy-MM-dd HH:mm:ss"
     */
    var beginTime: String,
    var endTime: String,
    /**
     *公开范围：0 个人、1 当前团队
     */
    var isTeamPublic: Int,
    /**
     *笔记内容
     */
    var things: String,
) : BaseParameter()
