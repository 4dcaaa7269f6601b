/*
 * On any login error, shows the authorization-failure toast from resources and then calls
 * VK.logout().
 */
package cn.com.peldarel.index

import cn.com.peldarel.R
import cn.tortaren.www.frame.util.showToast
import com.vk.api.sdk.VK

class OnLoginFailure(private val activity: IndexActivity) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        showToast(activity, activity.getString(R.string.personal_center_anew_authorize_failure))
        VK.logout()
    }
}
