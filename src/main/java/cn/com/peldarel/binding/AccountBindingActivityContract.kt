/*
 * Lets a user who signed in through a third party choose between logging into an existing account
 * or registering a new one. The presenter listens to both text views and forwards the three
 * third-party values from the view into the next screen's intent.
 */
package cn.com.peldarel.binding

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.register.RegisterActivity
import cn.tortaren.www.frame.ui.contract.BaseContract

class AccountBindingActivityContract {

    interface AccountBindingActivityView : BaseContract.BaseView {
        val mLoginView: AppCompatTextView
        val mRegisterView: AppCompatTextView
        val mActivity: AccountBindingActivity

        /**
         * 第三方登录返回的授权标识、第三方账号标识与来源
         */
        val oauthId: String
        val thirdAccountUUID: String
        val source: String
    }

    /**
     * 选择登录已有账号或注册新账号，以绑定第三方账号
     */
    class AccountBindingActivityPresenter(val v: AccountBindingActivityView) :
        BaseContract.BasePresenter<AccountBindingActivityView>(v) {

        override fun onCreateView() {
            v.mLoginView.setOnClickListener(this)
            v.mRegisterView.setOnClickListener(this)
        }

        override fun onClick(p0: View?) {
            // Matches the clicked view by equality against the two buttons; any other view does
            // nothing.
            when (p0) {
                // 登录已有账号并绑定
                v.mLoginView -> v.mActivity.startActivity(
                    Intent(v.mActivity, HaveAccountBindingActivity::class.java).apply {
                        // These extra keys must match the ones HaveAccountBindingActivity reads
                        // back.
                        putExtra("oauthId", v.oauthId)
                        putExtra("thirdAccountUUID", v.thirdAccountUUID)
                        putExtra("source", v.source)
                    })
                // 注册新账号，注册页把这些参数带到激活页
                v.mRegisterView -> v.mActivity.startActivity(
                    Intent(v.mActivity, RegisterActivity::class.java).apply {
                        // Flags the register screen as a binding flow; the same three extras
                        // follow.
                        putExtra("isBindAccount", true)
                        putExtra("oauthId", v.oauthId)
                        putExtra("thirdAccountUUID", v.thirdAccountUUID)
                        putExtra("source", v.source)
                    })
            }
        }
    }
}
