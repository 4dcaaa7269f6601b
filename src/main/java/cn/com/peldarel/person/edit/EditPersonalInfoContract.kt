/*
 * Edits either the nickname or the company, chosen by mType, and saves the value with one
 * changePersonInfo request. The field opens filled in with the current value. A successful save
 * posts the new value on the default EventBus and closes the page.
 */
package cn.com.peldarel.person.edit

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChangePersonInfoParameter
import cn.com.peldarel.api.LoginEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.event.CompanyEventEntity
import cn.com.peldarel.event.NickEventEntity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus

class EditPersonalInfoContract {

    interface EditPersonalInfoView : BaseContract.BaseView {
        val mActivity: EditPersonalInfoActivity
        val mContentET: AppCompatEditText
        val mSaveView: AppCompatTextView

        /** 0 昵称、1 公司 */
        val mType: Int

        /** 打开时的值 */
        val mContent: String
    }

    class EditPersonalInfoPresenter(val v: EditPersonalInfoView) :
        BaseContract.BasePresenter<EditPersonalInfoView>(v) {

        override fun onCreateView() {
            // Any mType other than 0 is handled as the company case.
            v.mContentET.setText(v.mContent)
            v.mContentET.setHint(if (v.mType == 0) R.string.edit_personal_info_nick_hint else R.string.edit_personal_info_company_hint)
            v.mSaveView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            if (view == v.mSaveView) save()
        }

        /**
         * 昵称不能为空，公司可以清空；保存成功后通知个人信息页（NickEventEntity / CompanyEventEntity）并关闭本页
         */
        private fun save() {
            val content = v.mContentET.text.toString().trim()
            if (v.mType == 0 && content.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.edit_personal_info_nick_empty))
                return
            }
            // Only the field being edited is set in the parameter.
            val parameter = if (v.mType == 0) ChangePersonInfoParameter(nick = content) else ChangePersonInfoParameter(company = content)
            sendRequest(v.mActivity, true, {
                if (it is LoginEntity) {
                    if (it.succ) {
                        // Posts the value the server returned, and falls back to the typed text
                        // when the response leaves that field null.
                        EventBus.getDefault().post(if (v.mType == 0) NickEventEntity(it.data.nick ?: content) else CompanyEventEntity(it.data.company ?: content))
                        v.mActivity.finish()
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                // A failed request gets a general message, separate from the server's own refusal
                // shown above.
                showToast(v.mActivity, v.mActivity.getString(R.string.personal_center_modify_failure))
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).changePersonInfo(parameter))
        }
    }
}
