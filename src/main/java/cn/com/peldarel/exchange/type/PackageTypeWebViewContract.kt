/*
 * Declares the contract for a web-page fragment: its view supplies the url to load, and its
 * presenter's create and click hooks do nothing.
 */
package cn.com.peldarel.exchange.type

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class PackageTypeWebViewContract {

    interface PackageTypeWebView : BaseContract.BaseView {
        val loadUrl: String
    }

    class PackageTypeWebViewPresenter(val v: PackageTypeWebView) : BaseContract.BasePresenter<PackageTypeWebView>(v) {
        override fun onCreateView() {
        }

        override fun onClick(view: View) {
        }
    }
}
