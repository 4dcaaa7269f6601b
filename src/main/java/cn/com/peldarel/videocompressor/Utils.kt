/*
 * Formats a number of seconds as mm:ss, switching to hh:mm:ss from one hour on; for example, 3725
 * gives "01:02:05".
 */
package cn.com.peldarel.videocompressor

object Utils {
    /**
     * 秒数转为 "分:秒"，满一小时为 "时:分:秒"，如 75 -> "01:15"
     */
    fun convertSecondsToTime(seconds: Long): String =
        if (seconds >= 3600) String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        else String.format("%02d:%02d", seconds / 60, seconds % 60)
}
