/*
 * limitTextViewString builds the whole text, sets it together with the click behaviour, and, when
 * a line limit applies, posts a second pass for after layout. That pass cuts the text at the end
 * of the last allowed line, minus the suffix length, and appends mMoreViewText carrying a
 * ClickableSpan. The span receives taps only if the TextView has a link movement method, such as
 * MoreHtmlSpannableCustomLinkMovementMethod.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示 html 正文（搜索词等以 font 标签着色），超过行数时截断并在末尾加可点的"全文"
 */
class MoreHtmlSpannableTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Read inside the posted runnable, so a change made before that pass still applies to the
     * pending cut.
     */
    private var mMoreViewText = "…全文"

    /**
     * 截断时末尾可点的文字，默认"…全文"
     */
    fun setMMoreViewText(text: String) {
        mMoreViewText = text
    }

    /**
     * @param lineSpacing 行间距（px）
     * @param prefix 正文前的文字（html）
     * @param content 正文（html）
     * @param textView 显示的 View，一般就是它自己
     * @param onMoreClick 点"全文"（[clickBlank] 时点文字空白处）执行
     * @param maxLine 最多显示的行数，小于 1 不限
     * @param moreColor "全文"的颜色
     * @param clickBlank 点文字任意处都执行 [onMoreClick]
     * @param isNonePlatform 正文是纯文字，不按 html 解析
     * @param diyUseBackground 点链接时显示按下的底色
     * @param click 为 false 时"全文"和文字都不可点
     */
    fun limitTextViewString(
        lineSpacing: Float, prefix: String, content: String, textView: TextView, onMoreClick: () -> Unit,
        maxLine: Int, moreColor: String, clickBlank: Boolean = false, isNonePlatform: Boolean = false,
        diyUseBackground: Boolean = false, click: Boolean = true
    ) {
        // prefix is always parsed as HTML, but content only when isNonePlatform is false. Plain
        // content therefore keeps characters such as < and & as typed.
        val full = SpannableStringBuilder(fromHtml(prefix)).append(if (isNonePlatform) content else fromHtml(content))
        textView.setLineSpacing(lineSpacing, 1f)
        // A transparent highlight hides the selection colour that LinkMovementMethod paints over a
        // pressed link.
        textView.highlightColor = if (diyUseBackground) Color.LTGRAY else Color.TRANSPARENT
        textView.text = full
        // Only with both click and clickBlank does a tap anywhere run onMoreClick; otherwise any
        // earlier listener is replaced by null.
        textView.setOnClickListener(if (click && clickBlank) View.OnClickListener { onMoreClick() } else null)
        // setOnClickListener makes the View clickable even when given null, so clickability has to
        // be turned off here. With click false and clickBlank true, the View stays clickable with
        // no listener.
        if (!click && !clickBlank) textView.isClickable = false
        // A limit below 1 keeps the full text and adds no suffix.
        if (maxLine < 1) return
        // Posted because layout and lineCount are only known after the new text is measured. If
        // there is still no layout when the runnable runs, the text stays uncut.
        textView.post {
            val layout = textView.layout ?: return@post
            if (textView.lineCount <= maxLine) return@post
            val more = mMoreViewText
            val end = (layout.getLineEnd(maxLine - 1) - more.length).coerceIn(0, full.length)
            // subSequence of a SpannableStringBuilder keeps the spans of the kept part, so colours
            // from the HTML survive the cut.
            textView.text = SpannableStringBuilder(full.subSequence(0, end)).append(more).apply {
                // The span starts at end + 1, skipping the suffix's first character. With the
                // default "…全文", the ellipsis keeps the text colour and only "全文" is coloured and
                // tappable.
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // With click false, the span is still drawn in moreColor, but a tap does
                        // nothing.
                        if (click) onMoreClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // moreColor must be a string Color.parseColor accepts, such as "#3F7FFF";
                        // any other string throws when the span is drawn.
                        ds.color = Color.parseColor(moreColor)
                        ds.isUnderlineText = false
                    }
                }, end + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun fromHtml(html: String) = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}
