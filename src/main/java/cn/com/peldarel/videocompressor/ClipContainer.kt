/*
 * Lets the user pick a start and end time on a thumbnail strip by dragging two handles, whose x
 * positions are kept in view pixels. After layout the handles span the whole strip. A touch near a
 * handle is taken from the list, and each move clamps that handle. It then reports the thumbnail
 * count and both times, converted through timeAt, and marks the report finished when the finger
 * lifts. Touches away from the handles are left to the strip.
 */
package cn.com.peldarel.videocompressor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 裁剪选区：缩略图条上左右两个把手，拖动把手或滑动缩略图改变所选的起止时间
 */
class ClipContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ThumbnailClipLayout(context, attrs) {

    interface Callback {
        fun onPreviewChang(startMillSec: Long, finished: Boolean)

        fun onSelectionChang(totalCount: Int, _startMillSec: Long, _endMillSec: Long, finished: Boolean)
    }

    var callback: Callback? = null

    private var leftX = 0f
    private var rightX = 0f
    /**
     * Right limit of the right handle, fixed at layout. It is zero until then, which drawSelection
     * uses to skip drawing.
     */
    private var maxRightX = 0f

    /** 正在拖动的把手：0 无，1 左，2 右 */
    private var dragging = 0

    fun getList(): List<String> = thumbnails

    override fun scrolledX() = recyclerView.getScollXDistance().third + recyclerView.paddingLeft

    override fun onLaidOut(stripWidth: Float) {
        leftX = handleWidth
        rightX = handleWidth + stripWidth
        maxRightX = rightX
    }

    override fun onRangeChanged(finished: Boolean) {
        callback?.onSelectionChang(thumbnails.size, timeAt(leftX), timeAt(rightX), finished)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            dragging = when {
                // The left handle is tested first, so when both are within 1.5 handle widths the
                // left one wins. For example, handleWidth 20, leftX 20 and a touch at 45 give 25 <
                // 30, so the left handle is picked.
                abs(ev.x - leftX) < handleWidth * 1.5f -> 1
                abs(ev.x - rightX) < handleWidth * 1.5f -> 2
                else -> 0
            }
        }
        // Returning true takes the rest of the gesture away from the strip's children.
        return dragging != 0
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (dragging == 0) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            // The max and min keep each clamp range non-empty, since coerceIn throws when its
            // lower bound exceeds the upper one. For example, with handles at 20 and 320 and a 50
            // px minimum, the left handle stops at 270.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // 选区不短于最短选区
                if (dragging == 1) leftX = ev.x.coerceIn(handleWidth, max(handleWidth, rightX - minSelectionPx()))
                else rightX = ev.x.coerceIn(min(leftX + minSelectionPx(), maxRightX), maxRightX)
                invalidate()
                onRangeChanged(ev.actionMasked == MotionEvent.ACTION_UP)
                if (ev.actionMasked == MotionEvent.ACTION_UP) dragging = 0
            }
            MotionEvent.ACTION_CANCEL -> dragging = 0
        }
        return true
    }

    override fun drawSelection(canvas: Canvas) {
        if (maxRightX == 0f) return
        paint.color = Color.parseColor("#99000000")
        canvas.drawRect(0f, 0f, leftX - handleWidth, height.toFloat(), paint)
        canvas.drawRect(rightX + handleWidth, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.parseColor("#FFC107")
        canvas.drawRect(leftX - handleWidth, 0f, leftX, height.toFloat(), paint)
        canvas.drawRect(rightX, 0f, rightX + handleWidth, height.toFloat(), paint)
        canvas.drawRect(leftX, 0f, rightX, 4f, paint)
        canvas.drawRect(leftX, height - 4f, rightX, height.toFloat(), paint)
    }
}

fun RecyclerView.getScollXDistance(): Triple<Int, Int, Int> { //还有一个是记录 左上*宽
    val layoutManager = layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisiableChildView = layoutManager.findViewByPosition(position)
    val itemWidth = firstVisiableChildView?.width ?: 0
    // The third value estimates total horizontal scroll, assuming all items have equal width.
    // Position 3, width 100 and left -40 give 340; with no visible child the result is 0. The as
    // cast needs a LinearLayoutManager.
    return Triple(
        position,
        -(firstVisiableChildView?.left ?: 0),
        position * itemWidth - (firstVisiableChildView?.left ?: 0)
    )
}
