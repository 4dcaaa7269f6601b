/*
 * onMeasure replaces the parent's height limit before RecyclerView measures.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 高度不超过屏幕一半的列表，用在弹窗里
 */
class MaxHeightRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val maxHeight = resources.displayMetrics.heightPixels / 2
        // The parent's heightSpec is discarded, and the list always wraps its content up to half
        // the screen. On a 1920 px tall screen it stops at 960 px, even where the parent gave an
        // exact height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }
}
