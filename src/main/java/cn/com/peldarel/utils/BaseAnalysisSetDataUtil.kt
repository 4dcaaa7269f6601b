package cn.com.peldarel.utils

import android.view.View
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.CommentToPostDetailModel

/**
 * 各平台数据分析工具（*AnalysisSetDataUtil）的基类：OauthChartActivity 的 presenter 取到数据后
 * 交给这些方法画出；点击由子类的 onClick 处理
 */
abstract class BaseAnalysisSetDataUtil : View.OnClickListener {

    /**
     * 按 presenter 的 period 显示时间段文字；自定义时间段显示 [time]
     */
    abstract fun setTime(time: String)

    /**
     * 概览数字与环比
     */
    abstract fun setAggregationData(mChartEntity: ChartEntity)

    /**
     * 折线图（各指标逐日）
     */
    abstract fun setLineChartData(chartData: ChartEntity)

    /**
     * 柱状图、饼图与排行
     */
    abstract fun setBarChartData(chartData: ChartEntity)

    /**
     * 分组柱状图
     */
    abstract fun setGroupBarChartData(chartData: ChartEntity)

    /**
     * 各指标最高的帖子，按指标名
     */
    abstract fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>)

    /**
     * 热门帖子列表
     */
    abstract fun setHotPost(data: ArrayList<CommentToPostDetailModel>)

    /**
     * 帖子列表
     */
    abstract fun setPostList(data: ArrayList<CommentToPostDetailModel>)
}
