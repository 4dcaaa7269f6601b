/*
 * Extends the base contract for list screens, whose view exposes a vlayout DelegateAdapter
 * alongside a linked list of sub-adapters.
 */
package cn.tortaren.www.frame.ui.contract

import com.alibaba.android.vlayout.DelegateAdapter
import java.util.LinkedList

class BaseListContract {
    interface BaseListView : BaseContract.BaseView {
        fun getMAdapter(): DelegateAdapter
        fun getMAdapterList(): LinkedList<DelegateAdapter.Adapter<*>>
    }

    abstract class BaseListPresenter<V>(mView: V?) : BaseContract.BasePresenter<V>(mView)
}
