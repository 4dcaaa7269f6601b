/*
 * Places a popup right-aligned to an anchor: below it when the screen space under the anchor fits
 * the popup's measured height, otherwise above. The chosen side stays in isShowDown, so
 * getPopWindowShowDirectionIsDown reports only the most recent calculation.
 */
package cn.com.peldarel.utils

import android.view.View

/**
 * 弹出窗口相对锚点的位置：锚点下方放得下时显示在下方，否则显示在上方
 */
object PopUtils {

    /**
     * 最近一次 [calculatePopWindowPos] 是否把窗口放在锚点下方
     */
    private var isShowDown = true

    /**
     * 窗口左上角在屏幕上的位置 [x, y]：与锚点右对齐，在锚点下方或上方
     */
    fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val screenHeight = anchorView.resources.displayMetrics.heightPixels
        val screenWidth = anchorView.resources.displayMetrics.widthPixels
        // Measuring without limits gives the popup's natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val windowHeight = contentView.measuredHeight
        val windowWidth = contentView.measuredWidth
        isShowDown = screenHeight - anchorLoc[1] - anchorView.height >= windowHeight
        // Example: an anchor at x 900 with width 100, a popup 300 wide and a screen 1080 wide
        // gives 700. This is clamped to 0..780 so the popup stays on screen.
        val x = (anchorLoc[0] + anchorView.width - windowWidth).coerceIn(0, (screenWidth - windowWidth).coerceAtLeast(0))
        val y = if (isShowDown) anchorLoc[1] + anchorView.height else anchorLoc[1] - windowHeight
        return intArrayOf(x, y)
    }

    /**
     * 最近一次计算的窗口是否在锚点下方（此时箭头朝上）
     */
    fun getPopWindowShowDirectionIsDown(): Boolean = isShowDown
}
