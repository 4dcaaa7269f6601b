/*
 * Only draw is overridden, to move the drawable vertically before painting it.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 与文字垂直居中的图片，如标题后的视频图标
 */
class MyImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        val metrics = paint.fontMetricsInt
        // Centres the image on the text. For example, y 100, ascent -40 and descent 10 put the
        // text centre at 85, so a 30 px tall image gets transY 70. This uses bounds.bottom as the
        // height, which holds when the bounds start at 0.
        val transY = y + (metrics.descent + metrics.ascent) / 2 - image.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
