/*
 * Shows the waiting list on the player screen. It inflates fragment_wait_for_playing and attaches
 * a DelegateAdapter built on a VirtualLayoutManager to the list. The presenter fills mAdapterList
 * and the empty view. While the view exists, the fragment is subscribed to EventBus string events,
 * and "updateWaitingData" makes the presenter reload.
 */
package cn.com.peldarel.player.fragment.wait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.player.PlayerActivity
import cn.tortaren.www.frame.ui.BaseFragment
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 待播放列表：点击播放、长按删除、按住右侧把手拖动排序；列表有增删时（"updateWaitingData"）重新加载
 */
class WaitForPlayingFragment : BaseFragment<WaitForPlayingContract.WaitForPlayingPresenter, WaitForPlayingContract.WaitForPlayingView, PlayerActivity>(),
    WaitForPlayingContract.WaitForPlayingView {

    override fun getPresenterInstance() = WaitForPlayingContract.WaitForPlayingPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override val mFragment: WaitForPlayingFragment get() = this
    override val mEmptyLL: LinearLayoutCompat by lazy { requireView().findViewById<LinearLayoutCompat>(R.id.emptyLL) }
    /**
     * A lazy lookup through requireView, so it may only be read once the view exists.
     * onViewCreated is the first place that reads it.
     */
    override val mWaitForPlayingRV: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.waitForPlayingRV) }
    override val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
    private val mLayoutManager by lazy { VirtualLayoutManager(requireContext()) }
    override val mAdapter: DelegateAdapter by lazy { DelegateAdapter(mLayoutManager, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_wait_for_playing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mWaitForPlayingRV.layoutManager = mLayoutManager
        mWaitForPlayingRV.adapter = mAdapter
        super.onViewCreated(view, savedInstanceState)
        // The subscription follows the view's lifetime. It is registered after setup and removed
        // in onDestroyView, so events are handled only while the list exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because the reload leads to view updates. Every String posted
     * on the default bus arrives here, and all other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: String) {
        if (message == "updateWaitingData") mPresenter.updateData()
    }
}
