/*
 * Pairs the settings screen's view interface with a presenter whose onCreateView and onClick
 * overrides have empty bodies, so the behaviour shown lives in the activity.
 */
package cn.com.peldarel.setting

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class SettingActivityContract {

    interface SettingActivityView : BaseContract.BaseView

    class SettingActivityPresenter(val v:SettingActivityView) : BaseContract.BasePresenter<SettingActivityView>(v){
        override fun onCreateView() {

        }

        override fun onClick(v: View?) {

        }

    }

}
