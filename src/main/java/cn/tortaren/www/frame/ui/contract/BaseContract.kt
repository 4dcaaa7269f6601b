/*
 * Groups the base view contract, which supplies a Retrofit instance, with an abstract presenter
 * that handles clicks.
 */
package cn.tortaren.www.frame.ui.contract

import android.view.View
import retrofit2.Retrofit

class BaseContract {
    interface BaseView {
        fun getRequestInstance(): Retrofit
    }

    abstract class BasePresenter<V>(mView: V?) : View.OnClickListener {
        abstract fun onCreateView()
    }
}
