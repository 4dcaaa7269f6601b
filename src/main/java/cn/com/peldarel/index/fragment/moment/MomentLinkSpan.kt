/*
 * Clickable text span that, when tapped, fills the tip text view of the presenter's hint dialog
 * with this span's text parsed as HTML and then shows that dialog. It draws with the inherited
 * link styling but without an underline.
 */
package cn.com.peldarel.index.fragment.moment

import android.text.Html
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentPresenter

class MomentLinkSpan(
    private val presenter: MomentFragmentPresenter,
    private val text: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        presenter.hintDialog.dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV)
            .text = Html.fromHtml(text)
        // The link movement method makes links inside the parsed HTML react to taps in the
        // dialog's text view.
        presenter.hintDialog.dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV)
            .movementMethod = LinkMovementMethod.getInstance()
        presenter.hintDialog.show()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets the link colour first; only the underline is then switched off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
