/*
 * Drives the account screen: the presenter shows the current username and, when the delete-account
 * entry is tapped, makes the user pass a character captcha before asking the server for a
 * cancellation SMS code. A successful response opens EmailActivity with the returned key, and a
 * refusal shows the server message. User data comes from PeldarelApplication.userInfoEntity, and
 * views are reached only through AccountActivityView.
 */
package cn.com.peldarel.account

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.account.delete.EmailActivity
import cn.com.peldarel.account.dialog.ManMachineCaptchaDialog
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SendSmsCodeEntity
import cn.com.peldarel.api.SendSmsCodeParameter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class AccountActivityContract {

    interface AccountActivityView : BaseContract.BaseView {
        val mActivity: AccountActivity
        val mAccountTV: AppCompatTextView
        val mDeleteAccountView: View
    }

    class AccountActivityPresenter(val v: AccountActivityView) :
        BaseContract.BasePresenter<AccountActivityView>(v) {

        override fun onCreateView() {
            // A null username shows as an empty text.
            v.mAccountTV.text = PeldarelApplication.userInfoEntity.username ?: ""
            v.mDeleteAccountView.setOnClickListener(this)
        }

        /**
         * 注销账号先过人机验证，再发送短信验证码
         */
        override fun onClick(view: View?) {
            if (view == v.mDeleteAccountView) {
                ManMachineCaptchaDialog(v.mActivity) { sendSms() }.show()
            }
        }

        /**
         * 发送注销账号的短信验证码，成功后带 key 打开注销页
         */
        private fun sendSms() {
            // A null phone is sent as an empty string, country code "+86" and purpose "cancel" are
            // fixed, and responses of another type are ignored.
            sendRequest(v.mActivity, true, {
                if (it is SendSmsCodeEntity) {
                    if (it.succ) {
                        // The key travels as the "uuid" extra, which EmailActivity.getUuid reads
                        // back.
                        v.mActivity.startActivity(Intent(v.mActivity, EmailActivity::class.java).putExtra("uuid", it.key))
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).sendSmsCode(
                SendSmsCodeParameter(PeldarelApplication.userInfoEntity.phone ?: "", "+86", "cancel")
            ))
        }
    }
}
