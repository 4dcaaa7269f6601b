/*
 * Error callback for account binding that prints the throwable's stack trace and toasts the
 * bind_account_error string through the activity.
 */
package cn.com.peldarel.binding

import cn.com.peldarel.R
import cn.tortaren.www.frame.util.showToast

class LoginErrorHandler(private val activity: HaveAccountBindingActivity) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        activity.showToast(activity.getString(R.string.bind_account_error))

    }
}
