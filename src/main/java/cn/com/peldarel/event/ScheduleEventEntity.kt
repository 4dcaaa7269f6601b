package cn.com.peldarel.event

import java.io.Serializable

/**
 * 发布时间页的选择：日期 "yyyy/MM/dd"、时间 "HH:mm" 与时区；立即发布时日期处为"立即发布"，时间为空
 */
data class ScheduleEventEntity(
    var date: String = "",
    var time: String = "",
    /**
     *时区
     */
    var timeZone: String = "",
) : Serializable
