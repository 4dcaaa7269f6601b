/*
 * Supplies an empty view interface and a presenter of the kind PeldarelBaseActivity is
 * parameterized with. Both presenter callbacks do nothing.
 */
package cn.com.peldarel.platform.vk

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

/**
 * 选择 VK 社区：列表和绑定都在页面中完成，presenter 没有要做的事
 */
class ChooseCommunitiesContract {
    interface ChooseCommunitiesView : BaseContract.BaseView

    class ChooseCommunitiesPresenter(v: ChooseCommunitiesView) : BaseContract.BasePresenter<ChooseCommunitiesView>(v) {
        override fun onClick(v: View) {
        }

        override fun onCreateView() {
        }
    }
}
