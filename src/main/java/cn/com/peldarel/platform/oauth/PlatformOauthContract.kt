/*
 * Binds the platform authorization form. The presenter decorates the page with the platform's icon
 * and tip. On submit it sends the entered account and the platform type to the server. Whatever
 * the server answers, the outcome goes back to the caller as an activity result and the page
 * closes; only a failed request keeps the page open.
 */
package cn.com.peldarel.platform.oauth

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthPlatformEntity
import cn.com.peldarel.api.OauthPlatformParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.FACEBOOK_OAUTH_CODE
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class PlatformOauthContract {

    interface PlatformOauthView : BaseContract.BaseView {
        val mActivity: PlatformOauthActivity
        /** 授权的平台类型，如 "FACEBOOK" */
        val mPlatform: String
        val mPlatformIV: AppCompatImageView
        val mTipView: AppCompatTextView
        val mAccountET: AppCompatEditText
        val mSubmitView: View
    }

    class PlatformOauthPresenter(val v: PlatformOauthView) : BaseContract.BasePresenter<PlatformOauthView>(v) {

        override fun onCreateView() {
            setOauthSource(v.mPlatform, v.mPlatformIV, 0) {}
            v.mTipView.text = v.mActivity.getString(R.string.platform_oauth_tip, getCurrOauthTypeName(v.mActivity, v.mPlatform))
            // The presenter handles clicks itself, and onClick acts only on the submit view.
            v.mSubmitView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            if (view == v.mSubmitView) oauth()
        }

        /**
         * 以填写的平台账号授权。服务端答复后以 FACEBOOK_OAUTH_CODE 返回并关闭本页：
         * "isAuth" 为 "true" 或 "false"，"result" 为提示，"platform" 和授权的账号 "oauthUserId"；
         * 请求失败时留在本页
         */
        private fun oauth() {
            // Surrounding spaces are dropped, so " abc " is sent as "abc" and an entry of only
            // spaces counts as empty.
            val account = v.mAccountET.text.toString().trim()
            if (account.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.platform_oauth_account_empty))
                return
            }
            sendRequest(v.mActivity, true, {
                if (it is OauthPlatformEntity) {
                    // The result code is FACEBOOK_OAUTH_CODE for every platform, matching what
                    // AuthorPlatformActivity checks. succ is stored as the string "true" or
                    // "false", and a missing data id becomes an empty string.
                    v.mActivity.setResult(FACEBOOK_OAUTH_CODE, Intent()
                        .putExtra("isAuth", it.succ.toString())
                        .putExtra("result", it.msg)
                        .putExtra("platform", v.mPlatform)
                        .putExtra("oauthUserId", it.data?.id ?: ""))
                    v.mActivity.finish()
                }
            }, {
                // The form is left as it was, so the user can submit the same account again.
                showToast(v.mActivity, v.mActivity.getString(R.string.personal_center_authorize_failure))
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).oauthPlatform(OauthPlatformParameter(v.mPlatform, account)))
        }
    }
}
