/*
 * Declares the splash screen's view interface and a presenter whose onCreateView and onClick
 * overrides have empty bodies.
 */
package cn.com.peldarel.splash

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class SplashContract {

    interface SplashView : BaseContract.BaseView

    class SplashPresenter(val v:SplashView) : BaseContract.BasePresenter<SplashView>(v){
        override fun onCreateView() {

        }

        override fun onClick(v: View?) {

        }

    }

}
