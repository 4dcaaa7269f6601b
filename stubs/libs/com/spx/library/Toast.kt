// Stand-in for the toast helpers of the video library com.spx.library (no served artifact):
// only the forms the app calls, showing a short Android Toast.
@file:JvmName("ToastKt")

package com.spx.library

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun Context.showToast(msg: String) = showToast(this, msg)
