/*
 * Pairs the registration view contract with its presenter. The view interface lists the widgets
 * and the validation hook that the presenter drives. In onCreateView the presenter makes itself
 * the click listener for four of those widgets and tracks whether the protocol box is ticked. When
 * the form is valid it sends the register request, disabling the register layout and showing a
 * progress bar while the request is pending. A successful RegisterEntity opens the activation
 * screen with the email and the caller's binding extras.
 */
package cn.com.peldarel.register

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.activate.ActivateActivity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.RegisterEntity
import cn.com.peldarel.api.RegisterParameter
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.protocol.ProtocolActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class RegisterActivityContract {

    interface RegisterActivityView : BaseContract.BaseView {

        val mAccountView: AppCompatEditText
        val mPasswordView: AppCompatEditText
        val mConfirmPasswordView: AppCompatEditText
        val mCheckView: AppCompatImageView
        val mProtocolView: AppCompatTextView
        val mLoginView: AppCompatTextView
        val mRegisterView: AppCompatTextView
        val mActivity: RegisterActivity
        val mProgressBar: ProgressBar
        val mRegisterLayout: LinearLayoutCompat

        fun checkInfoIsRight()

    }

    class RegisterActivityPresenter constructor(val v: RegisterActivityView) : BaseContract.BasePresenter<RegisterActivityView>(v) {

        /**
         * Starts unticked, changes only when mCheckView is tapped, and is read by checkInfoIsRight
         * before any request is sent.
         */
        var isCheckedProtocol = false

        override fun onCreateView() {
            v.run {
                mLoginView.setOnClickListener(this@RegisterActivityPresenter)
                mRegisterLayout.setOnClickListener(this@RegisterActivityPresenter)
                mCheckView.setOnClickListener(this@RegisterActivityPresenter)
                mProtocolView.setOnClickListener(this@RegisterActivityPresenter)
            }
        }

        /**
         * Matches the clicked view by identity against the registered views. The register layout,
         * not mRegisterView, is the tap target, and a tap there only validates; checkInfoIsRight
         * decides whether to submit.
         */
        override fun onClick(p0: View?) {
            if (p0 == v.mRegisterLayout) {
                v.checkInfoIsRight()
            } else if (p0 == v.mLoginView) {
                v.mActivity.apply { startActivity(Intent(this, LoginActivity::class.java)) }
            } else if (p0 == v.mCheckView) {
                // The icon is set to the state being switched to, so the first tap shows
                // icon_check and leaves the flag true.
                if (isCheckedProtocol) {
                    v.mCheckView.setImageResource(R.mipmap.icon_uncheck)
                } else {
                    v.mCheckView.setImageResource(R.mipmap.icon_check)
                }
                isCheckedProtocol = !isCheckedProtocol
            } else if (p0 == v.mProtocolView) {
                v.mActivity.apply { startActivity(Intent(this, ProtocolActivity::class.java)) }
            }
        }

        fun setRegister() {
            v.run {
                // Disabling the layout blocks a second submission while the request runs; the last
                // callback enables it again.
                mRegisterLayout.isEnabled = false
                mRegisterView.text = mActivity.getString(R.string.register_loading)
                mProgressBar.visibility = View.VISIBLE

                // The request body is built from the trimmed email and password when this call is
                // made. The first lambda handles a result, the second prints an error's stack
                // trace, and the third undoes the loading state.
                mActivity.sendRequest(false, {
                    // Only a RegisterEntity with succ set opens the activation screen. The extras
                    // carry binding data over from this activity's own intent, using false or an
                    // empty string when a value is absent.
                    if (it is RegisterEntity && it.succ) {
                        mActivity.apply {
                            startActivity(Intent(this, ActivateActivity::class.java).apply {
                                putExtra("email", mActivity.mAccountView.text.toString().trim())
                                putExtra("isBindAccount", intent.getBooleanExtra("isBindAccount", false))
                                putExtra("oauthId", intent.getStringExtra("oauthId") ?: "")
                                putExtra("thirdAccountUUID", intent.getStringExtra("thirdAccountUUID") ?: "")
                                putExtra("source", intent.getStringExtra("source") ?: "")
                            })
                        }
                    }

                    // The server message is shown for any RegisterEntity, whether it reports
                    // success or failure.
                    if (it is RegisterEntity) {
                        showToast(mActivity, it.msg)
                    }
                }, { it.printStackTrace() }, {
                    // Restores the idle text, enabled state and hidden progress bar that
                    // setRegister changed at its start.
                    mRegisterView.text = mActivity.getString(R.string.register_button)
                    mRegisterLayout.isEnabled = true
                    mProgressBar.visibility = View.GONE
                }, v.getRequestInstance().create(PeldarelService::class.java).register(RegisterParameter(v.mAccountView.text.toString().trim(), v.mPasswordView.text.toString().trim())))
            }
        }
    }

}
