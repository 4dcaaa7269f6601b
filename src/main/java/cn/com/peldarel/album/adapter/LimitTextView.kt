/*
 * Shows a shortened, ellipsized preview in the TextView and, when expansion is allowed, each click
 * switches between that preview and the full text, then passes the click on.
 */
package cn.com.peldarel.album.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

/**
 * 折叠的简介：[textView] 显示 [prefix] 加 [content] 的前 [length] 个字，最多 [maxLine] 行，超出以省略号结尾；
 * [canExpand] 时点击在全文和折叠间切换并通知 [onClick]；[highlightColor] 为点按时的高亮色
 */
fun TextView.limitTextViewString(
    prefix: String, content: String, length: Int, textView: TextView,
    onClick: View.OnClickListener, maxLine: Int, highlightColor: String, canExpand: Boolean
) {
    textView.text = prefix + content.take(length)
    textView.maxLines = maxLine
    textView.ellipsize = TextUtils.TruncateAt.END
    // parseColor throws IllegalArgumentException if it cannot parse the string.
    textView.highlightColor = Color.parseColor(highlightColor)
    if (canExpand) {
        textView.setOnClickListener {
            // A view at maxLine becomes unlimited, and any other line count goes back to maxLine.
            textView.maxLines = if (textView.maxLines == maxLine) Int.MAX_VALUE else maxLine
            // This reads maxLines after the toggle, so the text matches the new state: the first
            // length characters when collapsed, all of content when expanded.
            textView.text = prefix + if (textView.maxLines == maxLine) content.take(length) else content
            onClick.onClick(it)
        }
    }
}
