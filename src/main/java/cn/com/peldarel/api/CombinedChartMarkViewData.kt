package cn.com.peldarel.api

import java.io.Serializable

/**
 *组合图上一个点的标记内容：同一横轴位置上各条数据
 */
data class CombinedChartMarkViewData(
    var chartDataInfoList: MutableList<ChartDataInfo>,
) : Serializable
