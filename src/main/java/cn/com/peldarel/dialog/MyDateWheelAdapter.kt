/*
 * Serves a string list to a wheel through WheelAdapter; every call reads the given list, so later
 * edits to it show through.
 */
package cn.com.peldarel.dialog

import com.contrarywind.adapter.WheelAdapter

class MyDateWheelAdapter(val data: ArrayList<String>) : WheelAdapter<String> {

    override fun getItem(index: Int): String {
        return data[index]
    }

    override fun getItemsCount(): Int {
        return data.size
    }

    override fun indexOf(o: String): Int {
        return data.indexOf(o)
    }
}
