package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 悬浮按钮：可拖动，松手后吸附到较近的左边或右边；没有拖动时按点击处理
 */
class FloatingMagnetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var isDragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                downX = x
                downY = y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (isDragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    isDragging = true
                    x = downX + dx
                    y = downY + dy
                }
            }
            MotionEvent.ACTION_UP -> if (isDragging) moveToEdge() else performClick()
            MotionEvent.ACTION_CANCEL -> if (isDragging) moveToEdge()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /**
     * 吸附到较近的一边，上下不超出父布局
     */
    private fun moveToEdge() {
        val parentView = parent as? View ?: return
        val toLeft = x + width / 2f < parentView.width / 2f
        val endY = y.coerceIn(0f, (parentView.height - height).coerceAtLeast(0).toFloat())
        animate().x(if (toLeft) 0f else (parentView.width - width).toFloat()).y(endY).setDuration(200).start()
    }
}
