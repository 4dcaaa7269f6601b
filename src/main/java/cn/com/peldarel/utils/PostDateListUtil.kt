/*
 * Builds year, month and day labels for a date wheel. With isDataLimit, no entry goes past the
 * current year, month or day.
 */
package cn.com.peldarel.utils

import java.util.Calendar

/**
 * 日期滚轮的年份："2024年"，当年前后各 5 年；[isDataLimit] 为 true 时只到当年
 */
fun getYearList(year: Int, isDataLimit: Boolean): ArrayList<String> =
    ((year - 5)..(if (isDataLimit) year else year + 5)).mapTo(arrayListOf()) { "${it}年" }

/**
 * 某年的月份："3月"；[isDataLimit] 为 true 时当年只到本月
 */
fun getMonthList(year: Int, isDataLimit: Boolean): ArrayList<String> {
    val now = Calendar.getInstance()
    // MONTH starts at 0, so in March this gives 3 and the list "1月".."3月"; any other year gets 12
    // months.
    val last = if (isDataLimit && year == now.get(Calendar.YEAR)) now.get(Calendar.MONTH) + 1 else 12
    return (1..last).mapTo(arrayListOf()) { "${it}月" }
}

/**
 * 某年某月（[month] 从 0 起，同 Calendar.MONTH）的日子："5日"；[isDataLimit] 为 true 时本月只到今天
 */
fun getDayList(year: Int, month: Int, isDataLimit: Boolean): ArrayList<String> {
    val now = Calendar.getInstance()
    // getActualMaximum gives the real month length: 29 for month 1 of 2024, 28 for month 1 of
    // 2025.
    val days = Calendar.getInstance().apply { set(year, month, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
    // month is compared in the same 0-based form as Calendar.MONTH.
    val last = if (isDataLimit && year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH)) now.get(Calendar.DAY_OF_MONTH) else days
    return (1..last).mapTo(arrayListOf()) { "${it}日" }
}
