/*
 * Handles a login response for the account-binding screen. On success it stores the returned user
 * data and default workspace, saves a UserAccountInfoRealm record and sets the login flags. It
 * then either asks the presenter to refresh login status or opens IndexActivity and leaves this
 * screen. A failed response only shows its message, and a result that is not a LoginEntity is
 * ignored.
 */
package cn.com.peldarel.binding

import android.content.Intent

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.LoginEntity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isThirdLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.tortaren.www.frame.util.showToast

import io.realm.Realm

import org.greenrobot.eventbus.EventBus

class LoginResultHandler(private val activity: HaveAccountBindingActivity) :
    (Any) -> Unit {
    override fun invoke(loginEntity: Any) {
        if (loginEntity is LoginEntity) {
            if (loginEntity.succ) {
                PeldarelApplication.userInfoEntity = loginEntity.data
                workplaceId = loginEntity.data.defaultWorkSpace
                // The record is written inside a transaction on the default Realm, and a null
                // third-account UUID, source or user id is stored as an empty string.
                Realm.getDefaultInstance().executeTransaction {
                    it.copyToRealmOrUpdate(
                        UserAccountInfoRealm(
                            "",
                            "",
                            activity.thirdAccountUUID ?: "",
                            activity.source ?: "",
                            activity.applicationInfo.uid.toString(),
                            loginEntity.data.id ?: ""
                        )
                    )
                }

                isLogin = true
                isThirdLogin = false
                // The first-install flow stays put and lets the presenter refresh the login
                // status. Otherwise IndexActivity is started, the "loginResult" event is posted,
                // and this screen is backed out of.
                if (activity.intent.getBooleanExtra("isFirstInstallAuthorPlatform", false)) {
                    activity.mPresenter.refreshLoginStatus()
                } else {
                    activity.startActivity(
                        Intent(
                            activity,
                            IndexActivity::class.java
                        )
                    )

                    EventBus.getDefault().post("loginResult")
                    activity.onBackPressed()
                }
            } else {
                activity.showToast(loginEntity.msg)
            }

        }
    }
}
