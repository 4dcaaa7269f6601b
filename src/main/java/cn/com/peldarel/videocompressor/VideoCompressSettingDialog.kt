/*
 * Builds a bottom-anchored dialog with a tip line, up to four option rows (each with a check icon)
 * and a cancel row. Tapping option n calls onClick with n, from 1 to 4, and then dismisses. Each
 * text setter shows its row and turns on the separator above it only if a row above is already
 * visible, so they should be called from first to fourth. setCompressQuality marks one row as
 * chosen.
 */
package cn.com.peldarel.videocompressor

import cn.com.peldarel.R
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

class VideoCompressSettingDialog(mActivity: AppCompatActivity, onClick: (Int) -> Unit) {

    /**
     * Assigned in init before any member can run, so lateinit access cannot fail once construction
     * ends.
     */
    lateinit var dialog: Dialog

    var isLiveDetail: Boolean = true

    /**
     * The dialog and its listeners are wired once here, so every setter works right after
     * construction, before or after show.
     */
    init {
        dialog = Dialog(mActivity, R.style.SendPlatformDialogTheme)
        val view = View.inflate(mActivity, R.layout.dialog_setting, null)
        dialog.setContentView(view)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        // The dialog fills the width, is only as tall as its content, and sits at the bottom with
        // the given animation style.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cancel only dismisses; onClick is not called.
        dialog.findViewById<AppCompatTextView>(R.id.cancelView)
            .setOnClickListener { dialog.dismiss() }
        // Each option row passes its own fixed index before dismissing, so the caller gets the
        // choice even though the dialog then closes.
        dialog.findViewById<AppCompatTextView>(R.id.firstTV).setOnClickListener {
            onClick.invoke(1)
            dialog.dismiss()
        }
        dialog.findViewById<AppCompatTextView>(R.id.secondTV).setOnClickListener {
            onClick.invoke(2)
            dialog.dismiss()
        }
        dialog.findViewById<AppCompatTextView>(R.id.thirdTV).setOnClickListener {
            onClick.invoke(3)
            dialog.dismiss()
        }
        dialog.findViewById<AppCompatTextView>(R.id.fourthTV).setOnClickListener {
            onClick.invoke(4)
            dialog.dismiss()
        }
    }

    /**
     * Shows the check icon of the given row and hides the other three. Any value outside 1 to 4
     * leaves every icon as it was.
     */
    fun setCompressQuality(type: Int) {
        when (type) {
            1 -> {
                dialog.findViewById<AppCompatImageView>(R.id.firstIV).visibility = View.VISIBLE
                dialog.findViewById<AppCompatImageView>(R.id.secondIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.thirdIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.fourthIV).visibility = View.GONE
            }
            2 -> {
                dialog.findViewById<AppCompatImageView>(R.id.firstIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.secondIV).visibility = View.VISIBLE
                dialog.findViewById<AppCompatImageView>(R.id.thirdIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.fourthIV).visibility = View.GONE
            }
            3 -> {
                dialog.findViewById<AppCompatImageView>(R.id.firstIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.secondIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.thirdIV).visibility = View.VISIBLE
                dialog.findViewById<AppCompatImageView>(R.id.fourthIV).visibility = View.GONE
            }
            4 -> {
                dialog.findViewById<AppCompatImageView>(R.id.firstIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.secondIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.thirdIV).visibility = View.GONE
                dialog.findViewById<AppCompatImageView>(R.id.fourthIV).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Changes only the row, never a separator line.
     */
    fun setFirstViewVisibility(visibility: Int) {
        dialog.findViewById<AppCompatTextView>(R.id.firstTV).visibility = visibility
    }

    fun show() {
        dialog.show()
    }

    /**
     * Makes the tip and its divider visible; nothing in this class hides them again.
     */
    fun setTipShow(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.tipTV).text = text
        dialog.findViewById<AppCompatTextView>(R.id.tipTV).visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.line0).visibility = View.VISIBLE
    }

    fun setFirstViewText(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.firstTV).text = text
        dialog.findViewById<AppCompatTextView>(R.id.firstTV).visibility = View.VISIBLE
    }

    fun setSecondViewText(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.secondTV).text = text
        dialog.findViewById<AppCompatTextView>(R.id.secondTV).visibility = View.VISIBLE
        // line1 appears only when the first row is already visible. Calling setFirstViewText after
        // this leaves it hidden.
        if (dialog.findViewById<AppCompatTextView>(R.id.firstTV).visibility == View.VISIBLE) {
            dialog.findViewById<View>(R.id.line1).visibility = View.VISIBLE
        }
    }

    fun setThirdViewText(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.thirdTV).text = text
        dialog.findViewById<AppCompatTextView>(R.id.thirdTV).visibility = View.VISIBLE
        // line2 appears when either earlier row is visible.
        if (dialog.findViewById<AppCompatTextView>(R.id.secondTV).visibility == View.VISIBLE
            || dialog.findViewById<AppCompatTextView>(R.id.firstTV).visibility == View.VISIBLE
        ) {
            dialog.findViewById<View>(R.id.line2).visibility = View.VISIBLE
        }
    }

    fun setFourthViewText(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.fourthTV).text = text
        dialog.findViewById<AppCompatTextView>(R.id.fourthTV).visibility = View.VISIBLE
        // line3 appears when any of the three earlier rows is visible.
        if (dialog.findViewById<AppCompatTextView>(R.id.firstTV).visibility == View.VISIBLE
            || dialog.findViewById<AppCompatTextView>(R.id.secondTV).visibility == View.VISIBLE
            || dialog.findViewById<AppCompatTextView>(R.id.thirdTV).visibility == View.VISIBLE
        ) {
            dialog.findViewById<View>(R.id.line3).visibility = View.VISIBLE
        }
    }

    fun setCancelViewText(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.cancelView).text = text
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException on an unknown string. The same holds for every color setter below.
     */
    fun setTipTextColor(color: String) {
        dialog.findViewById<AppCompatTextView>(R.id.tipTV).setTextColor(Color.parseColor(color))
    }

    fun setFirstViewTextColor(color: String) {
        dialog.findViewById<AppCompatTextView>(R.id.firstTV).setTextColor(Color.parseColor(color))
    }

    fun setSecondViewTextColor(color: String) {
        dialog.findViewById<AppCompatTextView>(R.id.secondTV).setTextColor(Color.parseColor(color))
    }

    fun setThirdViewTextColor(color: String) {
        dialog.findViewById<AppCompatTextView>(R.id.thirdTV).setTextColor(Color.parseColor(color))
    }

    fun setFourthViewTextColor(color: String) {
        dialog.findViewById<AppCompatTextView>(R.id.fourthTV)
            .setTextColor(Color.parseColor(color))
    }

    fun setCancelViewTextColor(color: String) {
        dialog.findViewById<AppCompatTextView>(R.id.cancelView)
            .setTextColor(Color.parseColor(color))
    }

}
