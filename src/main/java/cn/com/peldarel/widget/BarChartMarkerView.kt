package cn.com.peldarel.widget

import android.content.Context

/**
 * 柱状图选中柱的标记：分类、数值与占比（柱的数据为 ChartMarkViewData，date 为分类，rate 为占比）
 */
class BarChartMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource)
