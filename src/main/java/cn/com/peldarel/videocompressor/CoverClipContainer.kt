/*
 * Lets the user pick a cover time by dragging a box one thumbnail wide along a thumbnail strip.
 * The box's left edge, in view pixels, is converted through timeAt and reported as a preview time.
 * A touch near the box is taken from the strip, and each move re-centres the box under the finger
 * within the strip. Lifting the finger marks the report finished.
 */
package cn.com.peldarel.videocompressor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 封面选取框：在缩略图条上拖动一张缩略图宽的框，框左缘所在时间为封面时间
 */
class CoverClipContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ThumbnailClipLayout(context, attrs) {

    interface Callback {
        fun onPreviewChang(startMillSec: Long, finished: Boolean)

        fun onSelectionChang(totalCount: Int, _startMillSec: Long, _endMillSec: Long, finished: Boolean)
    }

    private var callback: Callback? = null

    private var coverX = 0f
    private var maxCoverX = 0f
    private var dragging = false

    val list: List<String> get() = thumbnails

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun scrolledX() = recyclerView.getScollXDistanceCover().third + recyclerView.paddingLeft

    override fun onLaidOut(stripWidth: Float) {
        coverX = handleWidth
        // Rightmost left edge that keeps the whole box inside the strip.
        maxCoverX = handleWidth + stripWidth - itemWidth
    }

    override fun onRangeChanged(finished: Boolean) {
        callback?.onPreviewChang(timeAt(coverX), finished)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A hit is any touch within one item width of the box centre.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) dragging = abs(ev.x - coverX - itemWidth / 2f) < itemWidth
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Centres the box on the finger: itemWidth 80 and x 200 give 160. coerceAtLeast
                // keeps the range valid when the strip is narrower than one item.
                coverX = (ev.x - itemWidth / 2f).coerceIn(handleWidth, maxCoverX.coerceAtLeast(handleWidth))
                invalidate()
                onRangeChanged(ev.actionMasked == MotionEvent.ACTION_UP)
                if (ev.actionMasked == MotionEvent.ACTION_UP) dragging = false
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }

    override fun drawSelection(canvas: Canvas) {
        if (itemWidth == 0) return
        paint.color = Color.parseColor("#FFC107")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 6f
        // The 3 px inset is half the 6 px stroke, so the top and bottom lines stay inside the
        // view. The style goes back to FILL afterwards for later use of the paint.
        canvas.drawRect(coverX, 3f, coverX + itemWidth, height - 3f, paint)
        paint.style = Paint.Style.FILL
    }
}

fun RecyclerView.getScollXDistanceCover(): Triple<Int, Int, Int> { //还有一个是记录 左上*宽
    val layoutManager = layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisiableChildView = layoutManager.findViewByPosition(position)
    val itemWidth = firstVisiableChildView?.width ?: 0
    return Triple(
        position,
        -(firstVisiableChildView?.left ?: 0),
        position * itemWidth - (firstVisiableChildView?.left ?: 0)
    )
}
