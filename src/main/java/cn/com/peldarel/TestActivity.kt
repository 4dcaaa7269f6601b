/*
 * Shows one line chart of seven fixed points with the legend, description and all axes hidden, so
 * only the filled cubic curve and a tap marker remain. onCreate sets up the chart and its marker
 * first, then builds the data and assigns it last.
 */
package cn.com.peldarel

import android.os.Bundle
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import androidx.appcompat.app.AppCompatActivity

class TestActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var lineChartView: LineChart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        lineChartView = findViewById(R.id.chart1)
        lineChartView.description.isEnabled = false // 是否显示描述标签
        lineChartView.setPinchZoom(true) // 缩放
        lineChartView.setDrawGridBackground(false) // 是否显示网格背景
        val legend = lineChartView.legend
        legend.isEnabled = false

        val mv = MyMarkerView(this, R.layout.custom_marker_view)
        mv.chartView = lineChartView
        lineChartView.setMarker(mv)

        val xAxis = lineChartView.xAxis
        // The axis is disabled, so the grid, position and label settings below are not drawn
        // unless it is enabled again.
        xAxis.isEnabled = false
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawLabels(false)

        val leftAxis = lineChartView.axisLeft
        // Also disabled, so the zero line and labels set next stay hidden.
        leftAxis.isEnabled = false
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setDrawLabels(true)

        val rightAxis = lineChartView.axisRight
        rightAxis.isEnabled = false

        // Entries are added in ascending x order, from 1 to 7, and y crosses zero, ranging from
        // -20 to 70.
        val entries = ArrayList<Entry>()
        entries.add(Entry(1f, 10f))
        entries.add(Entry(2f, 30f))
        entries.add(Entry(3f, 5f))
        entries.add(Entry(4f, -20f))
        entries.add(Entry(5f, 15f))
        entries.add(Entry(6f, 70f))
        entries.add(Entry(7f, -10f))
        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER //圆滑曲线
        lineDataSet.setDrawFilled(true)
        lineDataSet.setDrawCircles(true)
        val lineData = LineData(lineDataSet)
        lineData.setValueTextSize(9f)
        // Point values are hidden, so the text size set above only matters if values are turned
        // back on.
        lineData.setDrawValues(false)
        lineChartView.data = lineData
    }
}
