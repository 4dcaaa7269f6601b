/*
 * refreshContent is the only method that writes to the views; subclasses override only
 * markerTexts. Because of this, every marker type shares the same view handling and the same
 * offset.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartMarkViewData
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * 折线图选中点的标记：日期、数值（简写）与环比变化；点的数据为 [ChartMarkViewData]。
 * 布局中 markerTitleView、markerValueView、markerRateView 三行（附注为空时隐藏，布局没有的行跳过），
 * 各种标记按 [markerTexts] 填这三行
 */
open class LineChartMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val (title, value, note) = markerTexts(e)
        findViewById<TextView>(R.id.markerTitleView)?.text = title
        findViewById<TextView>(R.id.markerValueView)?.text = value
        findViewById<TextView>(R.id.markerRateView)?.apply {
            text = note
            // GONE rather than INVISIBLE, so an empty note takes no room and the marker shrinks to
            // two rows.
            visibility = if (note.isEmpty()) View.GONE else View.VISIBLE
        }
        // super runs after the texts are set, so MarkerView measures and lays out the layout with
        // the new text sizes.
        super.refreshContent(e, highlight)
    }

    /**
     * 标题、数值、附注
     */
    protected open fun markerTexts(e: Entry?): Triple<String, String, String> {
        // A null entry, or data of another type, gives an empty date and an empty note, and a
        // value formatted from 0f.
        val data = e?.data as? ChartMarkViewData
        return Triple(data?.date.orEmpty(), formatterNumber(e?.y ?: 0f), data?.rate.orEmpty())
    }

    /**
     * 标记画在点的正上方
     */
    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
