/*
 * Loads exchange records and turns them into list content. ExchangeRecordPresenter starts the
 * request from onCreateView, using the Retrofit instance the view supplies. On a successful
 * UserPackagesEntity response it wraps the data in an ExchangeRecordAdapter, appends it to the
 * view's mAdapterList and pushes that list into mAdapter.
 */
package cn.com.peldarel.exchange.record

import android.view.View

import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.UserPackagesEntity
import cn.com.peldarel.exchange.adapter.ExchangeRecordAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import java.util.LinkedList

class ExchangeRecordContract {

    /**
     * Gives the presenter what it needs from the screen: the activity for the request and toasts,
     * and the adapter with its backing list.
     */
    interface ExchangeRecordView : BaseContract.BaseView {
        val mActivity: ExchangeRecordActivity
        val mAdapter: DelegateAdapter
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
    }

    class ExchangeRecordPresenter(val v: ExchangeRecordView) :
        BaseContract.BasePresenter<ExchangeRecordView>(v) {

        override fun onCreateView() {
            getData()
        }

        fun getData() {
            // No loading dialog is shown. Only UserPackagesEntity results are handled, so other
            // result types, errors and responses with succ false all leave the list unchanged.
            sendRequest<RxAppCompatActivity>(
                v.mActivity, isShowLoadingDialog = false, onNext = {
                    when (it) {
                        is UserPackagesEntity -> {
                            if (it.succ) {
                                if (it.data.size > 0) {
                                    // Each non-empty response appends another adapter rather than
                                    // replacing earlier ones, and setAdapters then receives the
                                    // full list.
                                    v.mAdapterList.add(
                                        ExchangeRecordAdapter(
                                            it.data,
                                            LinearLayoutHelper()
                                        )
                                    )
                                    v.mAdapter.setAdapters(v.mAdapterList)
                                    v.mAdapter.notifyDataSetChanged()
                                } else {
                                    showToast(v.mActivity, "暂无兑换记录")
                                }
                            }
                        }
                    }

                }, onError = {
                }, onComplete = {}, observable = arrayOf(
                    v.mActivity.getRequestInstance().create(PeldarelService::class.java)
                        .getExchangeRecords()
                )
            )
        }

        override fun onClick(v: View) {

        }
    }
}
