/*
 * Each call returns a new SimpleDateFormat for ISO-8601 text with milliseconds and a zone offset.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import java.text.SimpleDateFormat

private object MineOldDateFormat : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    }

}
