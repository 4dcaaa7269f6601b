package cn.com.peldarel.utils

import android.text.Html
import android.text.Spanned

/**
 * 把带 HTML 标记的文字（如评论里的 &lt;font&gt;、&lt;br&gt;）转为可显示的文字
 */
fun converterHtmlStr(html: String?): Spanned = Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY)

/**
 * 同 converterHtmlStr(html)
 */
@JvmName("converterHtmlStrOf")
fun String?.converterHtmlStr(): Spanned = converterHtmlStr(this)
