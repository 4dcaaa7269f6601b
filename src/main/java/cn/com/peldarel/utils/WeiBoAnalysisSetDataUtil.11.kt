package cn.com.peldarel.utils

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.CombinedChartMarkViewData
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import kotlin.math.min

// Sets the Weibo analysis chart data: setLineChartData collects the values of each metric and
// fills the matching combined charts and the aggregation map.
class WeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

  /**
   * Holds the last argument passed to setLineChartData.
   */
  private var mTempLineChartData: ChartEntity? = null

  /**
   * Entries are only added or replaced, never removed, so a name missing from a later call keeps
   * its value from an earlier call. A value is null when that series had no chartData.
   */
  private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>?>()


  /**
   * 设置图表数据
   */
  override fun setLineChartData(chartData: ChartEntity) {
    // Series in chartData.data are handled strictly in list order. The line series "engagement",
    // "clickCount", "influence", "postImpression" and "playCount" fill the line layer of a
    // CombinedData. The paired bar series fill its bar layer and then assign it to the chart view.
    // Names not listed are ignored, and a null data list changes nothing.
    mTempLineChartData = chartData

    //互动（互动、点赞、评论、转发）y轴最小值
    var dataInteractionsYMin = 0f
    //点赞量
    val favouriteCountList = ArrayList<Float>()
    //评论量
    val commentCountList = ArrayList<Float>()
    //影响力
    var influenceCountYMin = 0f
    //影响力-活跃度
    var influenceCountList = ArrayList<Float>()
    //影响力-传播力
    var influenceCountList2 = ArrayList<Float>()
    //短链点击数-点击量
    var clickCountYMin = 0f
    //图片点击量
    val clickCountList = ArrayList<Float>()

    // Every YMin starts at 0, so no left-axis minimum set here can be above 0.
    var postImpressionYMin = 0F
    //阅读量
    val postImpressionCombinedData = CombinedData()

    //互动
    val dataInteractionsCombinedData = CombinedData()
    //点击
    val linkCountCombinedData = CombinedData()
    //影响力
    val influenceCombinedData = CombinedData()
    //视频播放量
    var playCountYMin = 0f
    // New CombinedData objects are made on each call. The previous data of a chart is dropped in
    // the bar branches rather than reused.
    val playCountData = CombinedData()

    chartData.data?.forEach {
      when (it.name) {

        "engagement" -> {
          aggregationChartDataMap["engagement"] = it.chartData
          it.chartData?.let { chartDataInfo ->
            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              dataInteractionsYMin = min(chartDataInfoItem.y, dataInteractionsYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示互动，点赞，评论，转发数据
                val entity = chartDataInfoItem.apply {
                  // apply changes the item itself. The category is therefore also visible through
                  // aggregationChartDataMap["engagement"], which holds this same list, and on the
                  // same object when "shareCount" adds it to its own marker list.
                  category = "互动"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "favouriteCount" -> {
                          // get(index) throws when this series is shorter than the engagement
                          // series. The ChartDataInfo() fallback covers only a null list, and then
                          // the marker shows a blank entry.
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "点赞"
                          markViewDataList.add(secondEntity)
                        }
                        secondDate.name == "commentCount" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "评论"
                          markViewDataList.add(threeEntity)
                        }

                        secondDate.name == "shareCount" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "转发"
                          markViewDataList.add(threeEntity)
                        }
                      }
                    }
                  }
                }
              }
              // The marker data travels on each Entry, so the marker view can show every related
              // series at that x.
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              // Circles are hidden above 7 points. With 7 or fewer, each point gets a circle.
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            // A radius of 5 with a hole radius of 4 leaves a 1-unit white ring, in the circle
            // color, around a hole in the line color.
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            // Dashes are 6 long with gaps of 4, starting at phase 0.
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)

            dataInteractionsCombinedData.setData(lineData)
          }
        }

        "favouriteCount" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            dataInteractionsYMin = min(chartDataInfo.y, dataInteractionsYMin)
            favouriteCountList.add(chartDataInfo.y)
          }
        }


        "commentCount" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            dataInteractionsYMin = min(chartDataInfo.y, dataInteractionsYMin)
            commentCountList.add(chartDataInfo.y)
          }
        }

        "shareCount" ->{
          val dataInteractionsChartView: CombinedChart = v.findViewById(R.id.dataInteractionsChartView)
          it.chartData?.let { chartDataInfo ->
            if (dataInteractionsChartView.data != null) {
              // Old values are cleared before clear() so that a repeated call does not draw stale
              // entries. Any exception while clearing is only printed, and the chart is rebuilt
              // anyway.
              try {
                (dataInteractionsChartView.data as CombinedData).clearValues()
                dataInteractionsChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            dataInteractionsChartView.clear()
            // One-element holder, spread into the BarData vararg below.
            val arr = arrayOf<IBarDataSet?>(null)
            val arrayList = ArrayList<BarEntry>()
            //x 转发 评论 点赞
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              dataInteractionsYMin = min(chartDataInfoItem.y, dataInteractionsYMin)
              // Reads favouriteCountList and commentCountList at the same index, so
              // "favouriteCount" and "commentCount" must come before "shareCount" in
              // chartData.data and hold at least as many points. Otherwise a list is too short and
              // indexing throws IndexOutOfBoundsException. The stack runs share, comment,
              // favourite from the bottom, matching the order of the three colors set on the bar
              // set below.
              val yVals = floatArrayOf(chartDataInfoItem.y, commentCountList[index], favouriteCountList[index])
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示互动，点赞，评论，转发数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "engagement" -> {
                      // As in the engagement branch, get(index) throws if this series is shorter
                      // than the share series.
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "互动"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "favouriteCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "点赞"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "commentCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "评论"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                chartDataInfoItem.category = "转发"
                // The share item always goes last. The other three follow the order of
                // chartData.data.
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            // A width of 0.3 x-units leaves 0.35 of empty space on each side of a bar within its
            // slot.
            data.barWidth = 0.3f
            // This adds only the bar layer. The line layer is shown only if "engagement" came
            // earlier in chartData.data. If it comes later, its line data is written into this
            // same object after the chart was assigned and invalidated here, and this method does
            // not notify or invalidate the chart again.
            dataInteractionsCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = dataInteractionsChartView.xAxis
              // Caps the label count at 4. With fewer points, each point gets one label.
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              // The range from -0.5 to size - 0.5 centres each index in its own slot, so the first
              // and last bars are not cut in half. With 5 points the axis runs from -0.5 to 4.5.
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  // toInt() truncates toward zero, so -0.3 maps to index 0. Values past the last
                  // index get an empty label instead of throwing.
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              // The floor covers only the values seen so far in list order: "engagement",
              // "favouriteCount" and "commentCount" entries handled before this one, plus this
              // series. Because it starts at 0, it is never above 0. Values 3, -2, 5 give a floor
              // of -2, and all non-negative data gives 0.
              dataInteractionsChartView.axisLeft.axisMinimum = dataInteractionsYMin
            }
            dataInteractionsChartView.data = dataInteractionsCombinedData
            dataInteractionsChartView.invalidate()
          }

        }

        "clickCount" -> {
          it.chartData?.let { chartDataInfo ->

            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              clickCountYMin = min(chartDataInfoItem.y, clickCountYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示点击数，图片点击数，短链点击数数据
                val entity = chartDataInfoItem.apply {
                  category = "点击数"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "picClicksCount" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "图片点击数"
                          markViewDataList.add(secondEntity)
                        }
                        secondDate.name == "linkClicksCount" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "短链点击数"
                          markViewDataList.add(threeEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#00000000") // 去除被选中时垂直的线
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            linkCountCombinedData.setData(lineData)
          }
        }

        "linkClicksCount" -> {
          val clickChartView: CombinedChart = v.findViewById(R.id.clickChartView)
          it.chartData?.let { chartDataInfo ->
            if (clickChartView.data != null) {
              try {
                (clickChartView.data as CombinedData).clearValues()
                clickChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            clickChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            //x 图片点击数 短链点击数
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              clickCountYMin = min(chartDataInfoItem.y, clickCountYMin)
              // Same ordering rule: "picClicksCount" must come before "linkClicksCount" and be at
              // least as long, or clickCountList[index] throws. Picture clicks form the lower part
              // of the stack and link clicks the upper part.
              val yVals = floatArrayOf(clickCountList[index], chartDataInfoItem.y)
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示图片点击数，点击数，短链点击数数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "clickCount" -> {
                      // get(index) throws if "clickCount" is shorter than the link-click series. A
                      // null list gives a blank marker entry.
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "点击数"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "picClicksCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "图片点击数"
                      // Inserted at position 0, so picture clicks lead the marker list wherever
                      // "picClicksCount" sits in chartData.data. The click count follows, and link
                      // clicks come last.
                      mLMarkViewDataList.add(0, threeEntity)
                    }

                  }
                }
                chartDataInfoItem.category = "短链点击数"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }
            val set = BarDataSet(arrayList, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"))
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            linkCountCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = clickChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              // The floor includes "clickCount" and "picClicksCount" values only when those series
              // came earlier in the list. It never exceeds 0.
              clickChartView.axisLeft.axisMinimum = clickCountYMin
            }
            clickChartView.data = linkCountCombinedData
            clickChartView.invalidate()
          }

        }

        "picClicksCount" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            clickCountYMin = min(chartDataInfo.y, clickCountYMin)
            clickCountList.add(chartDataInfo.y)
          }
        }

        "influence" -> {
          it.chartData?.let { chartDataInfo ->

            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              influenceCountYMin = min(chartDataInfoItem.y, influenceCountYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示影响力，活跃度，传播力，覆盖度数据
                val entity = chartDataInfoItem.apply {
                  category = "影响力"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "liveness" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "活跃度"
                          markViewDataList.add(secondEntity)
                        }
                        secondDate.name == "propagation" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "传播力"
                          markViewDataList.add(threeEntity)
                        }
                        secondDate.name == "coverage" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "覆盖度"
                          markViewDataList.add(threeEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            influenceCombinedData.setData(lineData)
          }
        }

        "liveness" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            influenceCountYMin = min(chartDataInfo.y, influenceCountYMin)
            influenceCountList.add(chartDataInfo.y)
          }
        }

        "propagation" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            influenceCountYMin = min(chartDataInfo.y, influenceCountYMin)
            influenceCountList2.add(chartDataInfo.y)
          }
        }

        "coverage" -> {
          val effectChartView: CombinedChart = v.findViewById(R.id.effectChartView)
          it.chartData?.let { chartDataInfo ->
            if (effectChartView.data != null) {
              try {
                (effectChartView.data as CombinedData).clearValues()
                effectChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            effectChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            //x 活跃度 传播力 覆盖度
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              influenceCountYMin = min(chartDataInfoItem.y, influenceCountYMin)
              // Needs "liveness" and "propagation" handled earlier and at least as long as this
              // series, or the list lookup throws. The stack runs liveness, propagation, coverage
              // from the bottom, matching the color order below.
              val yVals = floatArrayOf(influenceCountList.get(index), influenceCountList2.get(index), chartDataInfoItem.y)
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示影响力，活跃度，传播力，覆盖度数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "influence" -> {
                      // get(index) throws when this series is shorter than "coverage". The
                      // fallback applies only when the list is null.
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "影响力"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "liveness" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "活跃度"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "propagation" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "传播力"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                chartDataInfoItem.category = "覆盖度"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            influenceCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = effectChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              // The floor includes "influence", "liveness" and "propagation" values only when
              // those series came earlier in the list. It never exceeds 0.
              effectChartView.axisLeft.axisMinimum = influenceCountYMin
            }
            effectChartView.data = influenceCombinedData
            effectChartView.invalidate()
          }

        }

        "postImpression" -> {
          it.chartData?.let { chartDataInfo ->

            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              postImpressionYMin = min(chartDataInfoItem.y, postImpressionYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示阅读数，阅读人数数据
                val entity = chartDataInfoItem.apply {
                  category = "阅读数"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "postImpressionUnique" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "阅读人数"
                          markViewDataList.add(secondEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "阅读数")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            postImpressionCombinedData.setData(lineData)
          }
        }


        "postImpressionUnique" -> {
          val readChartView: CombinedChart = v.findViewById(R.id.readChartView)
          it.chartData?.let { chartDataInfo ->
            if (readChartView.data != null) {
              try {
                (readChartView.data as CombinedData).clearValues()
                readChartView.notifyDataSetChanged()

              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            readChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              postImpressionYMin = min(chartDataInfoItem.y, postImpressionYMin)
              // A single value, not stacked, so the set uses one color.
              val yVals = chartDataInfoItem.y
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示阅读数，阅读人数数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "postImpression" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "阅读数"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                // Sets the category on the incoming item itself, so it goes last in the marker
                // list after the read-count entry.
                chartDataInfoItem.category = "阅读人数"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "阅读人数")
            set.color = Color.parseColor("#45B0EE")
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            postImpressionCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = readChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              // The floor includes "postImpression" values only when that series came before this
              // one. It never exceeds 0.
              readChartView.axisLeft.axisMinimum = postImpressionYMin
            }
            readChartView.data = postImpressionCombinedData
            readChartView.invalidate()
          }
        }

        "playCount" -> {
          it.chartData?.let { chartDataInfo ->
            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              playCountYMin = min(chartDataInfoItem.y, playCountYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示视频播放数，视频播放人数数据
                val entity = chartDataInfoItem.apply {
                  category = "视频播放数"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "playCountCnt" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "视频播放人数"
                          markViewDataList.add(secondEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            playCountData.setData(lineData)
          }
        }

        "playCountCnt" -> {
          val videoPlayChartView: CombinedChart = v.findViewById(R.id.videoPlayChartView)
          it.chartData?.let { chartDataInfo ->
            if (videoPlayChartView.data != null) {
              try {
                (videoPlayChartView.data as CombinedData).clearValues()
                videoPlayChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            videoPlayChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              playCountYMin = min(chartDataInfoItem.y, playCountYMin)
              val yVals = chartDataInfoItem.y
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示视频播放数，视频播放人数数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "playCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "视频播放数"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                // Sets the category on the incoming item itself, so it goes last after the
                // play-count entry.
                chartDataInfoItem.category = "视频播放人数"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "")
            set.color = Color.parseColor("#45B0EE")
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            playCountData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = videoPlayChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              // The floor includes "playCount" values only when that series came before this one.
              // It never exceeds 0.
              videoPlayChartView.axisLeft.axisMinimum = playCountYMin
            }
            videoPlayChartView.data = playCountData
            videoPlayChartView.invalidate()
          }
        }
        //粉丝总数
        "fansCount" -> {
          aggregationChartDataMap["fansCount"] = it.chartData
          // Fires the layout's click listener right after this map entry is stored. Entries for
          // names that come later in chartData.data are not yet in the map at that point.
          v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
        }
        //粉丝增长
        "fansInc" -> {
          aggregationChartDataMap["fansInc"] = it.chartData
        }
        //粉丝减少
        "fansDec" -> {
          aggregationChartDataMap["fansDec"] = it.chartData
        }
        //取关量
        "fansUnfollow" -> {
          aggregationChartDataMap["fansUnfollow"] = it.chartData
        }
        //粉丝净增
        "fansGrowth" -> {
          aggregationChartDataMap["fansGrowth"] = it.chartData
          // Same as for "fansCount": the listener runs before any later names in the list are
          // stored.
          v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).callOnClick()
        }

        //发帖量
        "postCount" -> {
          aggregationChartDataMap["postCount"] = it.chartData
        }
      }
    }
  }

}
