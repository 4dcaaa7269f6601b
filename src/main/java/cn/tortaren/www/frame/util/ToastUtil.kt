package cn.tortaren.www.frame.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cn.tortaren.www.frame.R

/**
 * One Toast is shared by every call. Later messages rewrite its text instead of stacking new
 * toasts, and it keeps the application Context of its first caller.
 */
private var toast: Toast? = null

fun Context.showToast(msg: String) {
    toast ?: run {
        toast = Toast(applicationContext).apply {
            setView(LayoutInflater.from(this@showToast.applicationContext).inflate(R.layout.toast, null).also {
                (it.findViewById(R.id.toast_notice) as TextView).text = msg
            })
            // Centred, then moved 200 pixels up.
            setGravity(Gravity.CENTER, 0, -200)
        }
    }
    toast?.apply {
        (view!!.findViewById(R.id.toast_notice) as TextView).text = msg
        show()
    }
}

/**
 * The same toast, called as showToast(context, msg).
 */
@JvmName("showToastWith")
fun showToast(context: Context, msg: String) = context.showToast(msg)
