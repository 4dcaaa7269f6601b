/*
 * Each call adds one heart at the bottom centre and animates it up by the view's full height while
 * fading it out over 1500 ms. The end action removes the heart, so hearts from quick taps overlap
 * and each one removes itself.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R

/**
 * 直播点赞时飘起的爱心：每次点赞加一颗，上浮淡出后移除
 */
class FlowLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun addClickLikeView() {
        val heart = AppCompatImageView(context).apply { setImageResource(R.mipmap.icon_live_like) }
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // The height is read when the call is made, so a call before layout (height 0) fades the
        // heart out without moving it.
        heart.animate().translationY(-height.toFloat()).alpha(0f).setDuration(1500).withEndAction { removeView(heart) }.start()
    }
}
