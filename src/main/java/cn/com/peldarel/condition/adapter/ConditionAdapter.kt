/*
 * Base grid adapter for one row of filter options. The cells come from tempData and are labeled by
 * nameOf, with the checkPosition cell highlighted. The selected value is looked up in originalData
 * at checkPosition, and falls back to tempData's first item when that index is out of range.
 * setData swaps both lists and redraws.
 */
package cn.com.peldarel.condition.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 筛选页的一行选项：显示 [tempData]（收起时为前几项），[originalData] 为全部；选中第 [checkPosition] 项
 */
abstract class ConditionAdapter<T>(var tempData: ArrayList<T>, val mActivity: AppCompatActivity, var originalData: ArrayList<T>) : BaseAdapter() {

    /**
     * Index of the highlighted cell; it defaults to the first cell.
     */
    var checkPosition = 0

    /**
     * 选中的一项
     */
    val data: T get() = originalData.getOrElse(checkPosition) { tempData[0] }

    /**
     * Replaces both lists but keeps checkPosition, so the same index is highlighted in the new
     * data.
     */
    fun setData(tempData: ArrayList<T>, originalData: ArrayList<T>) {
        this.tempData = tempData
        this.originalData = originalData
        notifyDataSetChanged()
    }

    /**
     * 第 [position] 格的文字
     */
    abstract fun nameOf(position: Int): String

    override fun getCount(): Int = tempData.size

    override fun getItem(position: Int): Any? = tempData.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A recycled view gets text, selection, color and background reset on every bind, so no state
     * is left from its previous position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mActivity).inflate(R.layout.adapter_condition_item, parent, false)
        view.findViewById<AppCompatTextView>(R.id.nameView).apply {
            text = nameOf(position)
            isSelected = position == checkPosition
            setTextColor(if (position == checkPosition) Color.WHITE else Color.parseColor("#666666"))
            setBackgroundResource(if (position == checkPosition) R.drawable.bg_corner_blue else R.drawable.bg_corner_white_shadow)
        }
        return view
    }
}
