/*
 * Shows the user agreement and privacy page using activity_protocol and a fixed title. Its
 * presenter does no work. The request instance is the base activity's getRetrofit.
 */
package cn.com.peldarel.protocol

import android.os.Bundle
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 用户协议与隐私政策
 */
class ProtocolActivity : PeldarelBaseActivity<ProtocolContract.ProtocolPresenter, ProtocolContract.ProtocolView>(),
    ProtocolContract.ProtocolView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and title go through the base activity's setters, after super.onCreate has
        // run.
        setLayoutId(R.layout.activity_protocol)
        setTitle(getString(R.string.protocol_title))
    }

    override fun getPresenterInstance(): ProtocolContract.ProtocolPresenter {
        return ProtocolContract.ProtocolPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }
}
