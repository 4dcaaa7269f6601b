/*
 * The touch is mapped to a character offset in the text layout, and the code looks for a
 * ClickableSpan at that offset. On a hit, LinkMovementMethod handles the event. On a miss, the
 * selection is cleared and the release becomes a performClick on the TextView.
 */
package cn.com.peldarel.widget

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * 只让正文里的链接（如"全文"）响应点按；点在别处时交给 View 自己的点击
 */
class MoreHtmlSpannableCustomLinkMovementMethod : LinkMovementMethod() {

    /**
     * Returns this object itself, not a shared one; every instance built with the constructor is
     * separate.
     */
    fun getInstance(): MoreHtmlSpannableCustomLinkMovementMethod = this

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Converts view coordinates into layout coordinates: remove the left and top padding and
        // drawables, then add the scroll.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        // With no layout yet, the event is reported as not handled.
        val layout = widget.layout ?: return false
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
        if (links.isEmpty()) {
            Selection.removeSelection(buffer)
            // A release away from any link runs the TextView's own OnClickListener, such as the
            // clickBlank listener set in MoreHtmlSpannableTextView.
            if (event.action == MotionEvent.ACTION_UP) widget.performClick()
            return event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
