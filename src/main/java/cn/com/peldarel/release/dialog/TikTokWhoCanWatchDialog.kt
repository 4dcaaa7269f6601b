/*
 * Builds a bottom-anchored dialog that spans the full width. Each of its three option rows reports
 * a fixed code through onResult and then closes the dialog.
 */
package cn.com.peldarel.release.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.R

/**
 * 谁可以观看：底部选项，点选后回传 1 公开/粉丝、2 好友、3 仅自己
 */
class TikTokWhoCanWatchDialog(mActivity: AppCompatActivity, onResult: (Int) -> Unit) {

    /**
     * The dialog is built once in init and reused on every show call.
     */
    private val dialog = Dialog(mActivity, R.style.SendPlatformDialogTheme)

    init {
        val view = View.inflate(mActivity, R.layout.dialog_tiktok_who_can_watch, null)
        dialog.setContentView(view)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.main_menu_animStyle)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The code is the list index plus one, so publicTV gives 1, friendTV gives 2 and selfTV
        // gives 3. Reordering this list changes the codes.
        listOf(R.id.publicTV, R.id.friendTV, R.id.selfTV).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener {
                onResult(index + 1)
                dialog.dismiss()
            }
        }
        // Cancel closes the dialog without calling onResult.
        view.findViewById<View>(R.id.cancelView).setOnClickListener { dialog.dismiss() }
    }

    fun show() {
        dialog.show()
    }
}
