/*
 * Copies the fragment's current time type, as set by DateSelectionHandler, into the date dialog.
 */
package cn.com.peldarel.chart.fragment

import cn.com.peldarel.chart.dialog.DateSortDialog

// TimeDialog 初始化
internal class TimeDialogInitializer(private val fragment: ChartFragment) :
    (DateSortDialog) -> Unit {
    override fun invoke(dialog: DateSortDialog) {
        dialog.type = fragment.type
    }
}
