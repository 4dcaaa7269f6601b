package cn.com.peldarel.widget

import android.content.Context
import cn.com.peldarel.api.CombinedChartMarkViewData
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.data.Entry

/**
 * 组合图的标记：日期，及同一日期各条数据"名称：数值"各一行（点的数据为 [CombinedChartMarkViewData]，
 * 名称在 category）
 */
class CombinedMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource) {

    override fun markerTexts(e: Entry?): Triple<String, String, String> {
        val list = (e?.data as? CombinedChartMarkViewData)?.chartDataInfoList.orEmpty()
        return Triple(
            list.firstOrNull()?.x?.split(" ")?.get(0).orEmpty(),
            list.joinToString("\n") { "${it.category}：${formatterNumber(it.y)}" },
            ""
        )
    }
}
