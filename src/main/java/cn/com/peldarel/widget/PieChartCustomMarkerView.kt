/*
 * Only markerTexts is replaced, and the note is always empty.
 */
package cn.com.peldarel.widget

import android.content.Context
import cn.com.peldarel.api.ChartMarkViewData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry

/**
 * 饼图选中块的标记：分类（无 ChartMarkViewData 时用块的标签）与占比
 */
class PieChartCustomMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource) {

    override fun markerTexts(e: Entry?): Triple<String, String, String> {
        val data = e?.data as? ChartMarkViewData
        val title = data?.date ?: (e as? PieEntry)?.label.orEmpty()
        // A non-empty rate from the data wins. Otherwise the slice value gets a % sign, so y 12.5f
        // shows "12.5%".
        return Triple(title, data?.rate?.takeIf { it.isNotEmpty() } ?: "${e?.y ?: 0f}%", "")
    }
}
