/*
 * Handles a login response. An OauthVKAppInfo with succ true shows a success toast and calls
 * authorizeSuccessUpdateData on the activity. With succ false it shows the response msg and logs
 * out of VK. Other value types are ignored.
 */
package cn.com.peldarel.index

import cn.com.peldarel.R
import cn.com.peldarel.api.OauthVKAppInfo
import cn.tortaren.www.frame.util.showToast
import com.vk.api.sdk.VK

class OnLoginSuccess(private val activity: IndexActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (it is OauthVKAppInfo) {
            if (it.succ) {
                showToast(
                    activity.mActivity,
                    activity.getString(R.string.personal_center_authorize_success)
                )
                activity.authorizeSuccessUpdateData()
            } else {
                showToast(activity, it.msg)
                VK.logout()
            }
        }

    }
}
