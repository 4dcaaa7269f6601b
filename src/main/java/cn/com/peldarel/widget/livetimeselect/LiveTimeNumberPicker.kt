/*
 * A NumberPicker whose values start at 1. It blocks focus on its inner text field, so values can't
 * be typed, and it turns wrapping off whenever a maximum is set.
 */
package cn.com.peldarel.widget.livetimeselect

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * 日期、小时、分钟的滚轮；取值从 1 起，第 value 项显示 displayedValues[value - 1]
 */
class LiveTimeNumberPicker : NumberPicker {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    init {
        minValue = 1
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * 列表首尾不相接
     */
    override fun setMaxValue(maxValue: Int) {
        super.setMaxValue(maxValue)
        wrapSelectorWheel = false
    }

    /**
     * 滚到第 position 项（从 1 起）
     */
    fun smoothScrollToPosition(position: Int) {
        // Sets the value directly, so the wheel jumps instead of scrolling. With wrapping off,
        // NumberPicker clamps an out-of-range position to the minimum or maximum.
        value = position
    }
}
