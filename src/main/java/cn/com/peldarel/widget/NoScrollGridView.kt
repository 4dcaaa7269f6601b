/*
 * onMeasure swaps in a very large AT_MOST height before GridView measures.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 不滚动的网格：高度随内容展开，放在可滚动的页面里
 */
class NoScrollGridView : GridView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 fits inside a MeasureSpec's size bits and is far above any screen.
        // GridView then measures every row, so the grid is as tall as all its items.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
