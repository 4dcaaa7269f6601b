package cn.com.peldarel.api

import java.io.Serializable

/**
 *图表上一个点的标记内容
 */
data class ChartMarkViewData(
    /**
     *标记类型：0、1 等，分组柱状图中 0 女性、1 男性、-1 其他
     */
    var trendType: Int,
    /**
     *日期或分类文字
     */
    var date: String,
    /**
     *变化率或占比
     */
    var rate: String,
) : Serializable
