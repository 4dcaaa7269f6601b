/*
 * Holds the presenter and view types for the choose-time screen; the presenter's onCreateView and
 * onClick do nothing, and the view adds nothing to BaseView.
 */
package cn.com.peldarel.release.time

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

/**
 * 选择发表日期的界面Contract
 */
class ChooseTimeActivityContract {
	class ChooseTimeActivityPresenter(val v: ChooseTimeActivityView) : BaseContract.BasePresenter<ChooseTimeActivityView>(v) {
		override fun onCreateView() {
		}

		override fun onClick(v: View?) {
		}
	}

	interface ChooseTimeActivityView : BaseContract.BaseView {
	}
}
