/*
 * Both touch entry points are gated by a single flag.
 */
package cn.com.peldarel.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可以禁止左右滑动的 ViewPager（如全屏播放时）
 */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var canSwipe = true

    fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }

    /**
     * With canSwipe false, both methods return false. The pager neither intercepts its children's
     * touches nor consumes its own, so children still get their events and a drag never turns the
     * page. setCurrentItem is not affected.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canSwipe && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = canSwipe && super.onTouchEvent(ev)
}
