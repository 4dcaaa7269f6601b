/*
 * Wraps a Dialog for redeeming a package code. The exchange button trims the typed code and
 * rejects an empty one with a toast; otherwise it sends exchangePackage through the activity's
 * Retrofit instance. On a successful reply with data, the dialog closes, ExchangeSuccessActivity
 * opens with the returned info, and onSuccess is called; any other reply toasts the server
 * message. The button stays disabled while the request is running.
 */
package cn.com.peldarel.exchange.dialog

import android.app.Dialog
import android.content.Intent
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ExchangePackageEntity
import cn.com.peldarel.api.ExchangePackageInfo
import cn.com.peldarel.api.ExchangePackageParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.exchange.agreement.MemberAgreementActivity
import cn.com.peldarel.exchange.success.ExchangeSuccessActivity
import cn.com.peldarel.exchange.type.PackageTypeActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.util.showToast

/**
 * 兑换套餐：输入兑换码交给服务端兑换；兑换成功后关闭，打开兑换成功页（附 packageInfo）并执行 onSuccess，
 * 兑换码无效时提示服务端的原因，对话框不关闭
 */
class ExchangePackageDialog(val mActivity: PackageTypeActivity, val onSuccess: (ExchangePackageInfo) -> Unit) {

    /**
     * The dialog is held rather than subclassed, and callers reach it through this field or
     * through show.
     */
    val dialog: Dialog = Dialog(mActivity)

    private val codeView: AppCompatEditText

    private val exchangeView: AppCompatTextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_exchange_package)
        codeView = dialog.findViewById(R.id.exchangeCodeET)
        exchangeView = dialog.findViewById(R.id.exchangeTV)
        dialog.findViewById<AppCompatTextView>(R.id.cancelTV).setOnClickListener { dialog.dismiss() }
        // 兑换即同意会员协议
        dialog.findViewById<AppCompatTextView>(R.id.agreementTV).setOnClickListener {
            mActivity.startActivity(Intent(mActivity, MemberAgreementActivity::class.java))
        }
        exchangeView.setOnClickListener {
            // Input made only of whitespace counts as empty after trim.
            val code = codeView.text.toString().trim()
            if (code.isEmpty()) {
                mActivity.showToast(mActivity.getString(R.string.exchange_package_code_empty))
            } else {
                exchange(code)
            }
        }
    }

    /**
     * 兑换请求未返回前不能再点兑换，免得一个兑换码提交两次
     */
    private fun exchange(code: String) {
        exchangeView.isEnabled = false
        mActivity.sendRequest(false, {
            if (it is ExchangePackageEntity) {
                val info = it.data
                // Both succ and a non-null data are required. A success flag that comes without
                // data is reported through msg, the same way as a rejection.
                if (it.succ && info != null) {
                    dialog.dismiss()
                    // The info object goes into the intent as the "packageInfo" extra, which
                    // putExtra accepts only for Serializable or Parcelable types.
                    mActivity.startActivity(Intent(mActivity, ExchangeSuccessActivity::class.java).putExtra("packageInfo", info))
                    onSuccess(info)
                } else {
                    mActivity.showToast(it.msg)
                }
            }
        }, {
            // A failed request gets a generic toast, and the dialog stays open so the user can
            // retry.
            mActivity.showToast(mActivity.getString(R.string.request_failure))
        }, {
            // The last callback re-enables the button, so a rejected code or a failed request can
            // be tried again.
            exchangeView.isEnabled = true
        }, mActivity.getRequestInstance().create(PeldarelService::class.java).exchangePackage(ExchangePackageParameter(code)))
    }

    fun show() {
        dialog.show()
    }
}
