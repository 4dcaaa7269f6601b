/*
 * Shows the user's exchange records in a list. The activity attaches an empty DelegateAdapter to
 * exchangeRecordRV, while ExchangeRecordPresenter, created through getPresenterInstance, fetches
 * the records and fills it. The presenter reaches the screen only through mActivity, mAdapter and
 * mAdapterList, so these lazy values are the state both sides share.
 */
package cn.com.peldarel.exchange.record

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager

import java.util.LinkedList

import retrofit2.Retrofit

class ExchangeRecordActivity :
    PeldarelBaseActivity<ExchangeRecordContract.ExchangeRecordPresenter, ExchangeRecordContract.ExchangeRecordView>(),
    ExchangeRecordContract.ExchangeRecordView {


    override val mActivity: ExchangeRecordActivity by lazy { this }
    /**
     * Starts empty; the presenter appends sub-adapters here and then passes the whole list to
     * mAdapter.
     */
    override val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> by lazy {
        LinkedList<DelegateAdapter.Adapter<*>>()
    }
    val mLayoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(this)
    }
    /**
     * Built on mLayoutManager, so the first use of mAdapter also creates that layout manager.
     */
    override val mAdapter: DelegateAdapter by lazy {
        DelegateAdapter(mLayoutManager, true)
    }


    override fun getPresenterInstance(): ExchangeRecordContract.ExchangeRecordPresenter {
        return ExchangeRecordContract.ExchangeRecordPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_exchange_record)
        setTitle(getString(R.string.personal_center_exchange_record))
        // The RecyclerView is looked up by id only after activity_exchange_record has been set as
        // the layout.
        findViewById<RecyclerView>(R.id.exchangeRecordRV).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.exchangeRecordRV).adapter = mAdapter
    }
}
