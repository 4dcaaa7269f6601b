/*
 * Fragment shell for the observed-accounts page. It supplies its presenter, a Retrofit instance
 * for requests, and its layout. Loading, filtering and deleting live in ObserveFragmentContract's
 * presenter and the callback classes, which reach back to this fragment through mFragment.
 */
package cn.com.peldarel.chart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.peldarel.R
import cn.com.peldarel.chart.ChartActivity
import cn.tortaren.www.frame.ui.BaseFragment
import retrofit2.Retrofit

/**
 * 数据中心的"观测社交号"页：观测的账号列表（时间、排序、平台筛选）、添加和不再观测；
 * 套餐不含观测（无 datacenter:dataMonitor）时只显示升级入口
 */
class ObserveFragment :
    BaseFragment<ObserveFragmentContract.ObserveFragmentPresenter, ObserveFragmentContract.ObserveFragmentView, ChartActivity>(),
    ObserveFragmentContract.ObserveFragmentView {

    /**
     * The presenter and callbacks reach the fragment, its activity and its view through this
     * property.
     */
    override val mFragment: ObserveFragment by lazy { this }

    /**
     * The presenter receives this fragment as its view, so presenter.v.mFragment resolves back
     * here.
     */
    override fun getPresenterInstance() = ObserveFragmentContract.ObserveFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_observe, container, false)
}
