/*
 * Pairs a view that exposes its AuthorPlatformActivity with a presenter whose only working method,
 * unfreezeAccount, sends the unfreeze request through sendRequest. On a successful EmptyEntity it
 * toasts success and reloads author info through getAuthorInfo. A refused result toasts the
 * server's msg, and the error callback toasts a fixed failure string.
 */
package cn.com.peldarel.platform.author

import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class AuthorPlatformActivityContract {

    interface AuthorPlatformActivityView : BaseContract.BaseView{
        fun getMActivity(): AuthorPlatformActivity
    }

    class AuthorPlatformActivityPresenter(val v:AuthorPlatformActivityView): BaseContract.BasePresenter<AuthorPlatformActivityView>(v){
        override fun onCreateView() {
        }

        override fun onClick(mView: View?) {

        }


        /**
         * 重新开通账号
         * @param oauthUserId String
         */
        fun unfreezeAccount(oauthUserId:String){
            sendRequest(v.getMActivity(), true, {

                    // Responses of any other type are ignored without feedback.
                    if(it is EmptyEntity){
                        if (it.succ) {
                            v.getMActivity().showToast(
                                    v.getMActivity().getString(R.string.personal_center_turn_on_success)
                            )
                            // Author info is reloaded only after the server reports success, so
                            // the reload follows the state change.
                            v.getMActivity().getAuthorInfo()

                        } else {
                            v.getMActivity().showToast(it.msg)
                        }
                    }

                }, {
                    // The error path uses the stock failure text, never a server message.
                    v.getMActivity().showToast(
                            v.getMActivity().getString(R.string.personal_center_turn_on_failure)
                    )
                }, {},
                v.getRequestInstance()
                    .create(PeldarelService::class.java)
                    .unfreezeAccount(oauthUserId))
        }

    }

}
