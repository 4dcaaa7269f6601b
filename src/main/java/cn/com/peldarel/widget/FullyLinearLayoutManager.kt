/*
 * Returning false from canScrollVertically stops this list from scrolling vertically by itself, so
 * vertical drags are left to the scrolling parent.
 */
package cn.com.peldarel.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 竖直线性布局，不自己滚动：列表按全部条目的高度量出，放在可滚动的父布局里整体滚动
 */
class FullyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean = false
}
