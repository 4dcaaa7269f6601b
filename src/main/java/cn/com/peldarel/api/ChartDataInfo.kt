package cn.com.peldarel.api

import java.io.Serializable

/**
 * 数据统计的一项，各层同一结构：
 * 概览项有 name、value、rate，趋势图数据在 chartData；
 * 图表上的点有 x、y、rate；分组柱状图的组有 groupName，组内各柱在 data（category、value、proportion）。
 */
data class ChartDataInfo(
    /**
     *指标名称，如 fansCount、postCount
     */
    var name: String = "",
    /**
     *指标值，可能带 "%"
     */
    var value: String = "",
    /**
     *环比变化
     */
    var rate: String = "",
    /**
     *趋势图数据
     */
    var chartData: ArrayList<ChartDataInfo> = arrayListOf(),
    /**
     *横轴：日期或分类
     */
    var x: String = "",
    /**
     *纵轴数值
     */
    var y: Float = 0F,
    /**
     *分类，如年龄段
     */
    var category: String = "",
    /**
     *占比
     */
    var proportion: String = "",
    /**
     *分组：male、female
     */
    var groupName: String = "",
    /**
     *组内数据
     */
    var data: ArrayList<ChartDataInfo>? = null,
) : Serializable
