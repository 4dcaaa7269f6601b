/*
 * Receives callbacks from the WeChat SDK. Both onCreate and onNewIntent hand the incoming intent
 * to the shared PeldarelApplication.wxApi, whose handleIntent dispatches to onReq or onResp on
 * this activity. Only login-authorization responses are forwarded, as a SendAuth.Resp event on the
 * default EventBus, and the page closes after any response.
 */
package cn.com.peldarel.wxapi

import android.content.Intent
import android.os.Bundle
import cn.com.peldarel.PeldarelApplication
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : RxAppCompatActivity(),IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            PeldarelApplication.wxApi.handleIntent(intent, this)
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so that later reads of intent return this newest intent rather than the one that
        // launched the activity.
        setIntent(intent)
        PeldarelApplication.wxApi.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq?) {
        //向App发送请求时调用此方法来获取相应的请求参数 目前我们没有涉及此处
    }

    /**
     * onResp()，微信终端返回结果时的回调。
     * 登录授权的结果通过EventBus发出，随后关闭本页面
     */
    override fun onResp(resp: BaseResp?) {
        when (resp?.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                EventBus.getDefault().post(resp as SendAuth.Resp)
            }
            else -> {

            }
        }
        // Runs for every response, including a null one or a non-auth type, so the page closes
        // after each result.
        onBackPressed()
    }
}
