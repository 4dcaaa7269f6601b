/*
 * Shows the followed-album list. Lazily built members hand the refresh layout, an adapter list and
 * a DelegateAdapter to the base activity and its presenter, and onCreate attaches that adapter to
 * the RecyclerView. EventBus links the screen to others: a String "0" asks the presenter to
 * refresh the UI, and leaving the screen after deletions posts "updateAttention".
 */
package cn.com.peldarel.attention

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

/**
 * description ：我的关注
 */
class MyAttentionActivity :
    PeldarelBaseActivity<MyAttentionContract.MyAttentionPersenter, MyAttentionContract.MyAttentionView>(),
    MyAttentionContract.MyAttentionView {
    override val mActivity: MyAttentionActivity by lazy {
        this
    }
    override val mRefreshLayout: RefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    override val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> by lazy {
        LinkedList<DelegateAdapter.Adapter<*>>()
    }
    val mLayoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(this)
    }
    override val mAdapter: DelegateAdapter by lazy {
        DelegateAdapter(mLayoutManager, true)
    }

    override fun getPresenterInstance(): MyAttentionContract.MyAttentionPersenter {
        return MyAttentionContract.MyAttentionPersenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_my_attention)
        val defaultTitle = getString(R.string.podcast_attention_album)
        setTitle(defaultTitle)
        // Registered in onCreate and unregistered in onDestroy, so eventPost receives Strings for
        // the whole life of the activity.
        EventBus.getDefault().register(this)
        findViewById<RecyclerView>(R.id.attentionRV).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.attentionRV).adapter = mAdapter
    }

    override fun onStop() {
        super.onStop()
        // Posts only when the presenter counts at least one deleted follow, so screens listening
        // for "updateAttention" reload only after a change. The check runs on each onStop,
        // including when another screen only covers this one.
        if (mPresenter.getDeleteAttentionNum() > 0) {
            EventBus.getDefault().post("updateAttention")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Takes every String on the bus, including the "updateAttention" this activity posts itself;
     * only "0" acts, and any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: String) {
        when (message) {
            "0" -> {
                mPresenter.updateUI()
            }
        }
    }
}
