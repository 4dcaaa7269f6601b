/*
 * Hosts the moment tab's layout and passes all list and group logic to MomentFragmentPresenter,
 * which reaches the fragment through mFragment and gets its Retrofit instance from getRetrofit. It
 * also listens on the default EventBus for app-wide messages. A group change or a new post
 * triggers a reload. Like and delete results from the detail page are applied to the presenter's
 * list in place.
 */
package cn.com.peldarel.index.fragment.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.peldarel.R
import cn.com.peldarel.api.MomentInfo
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentPresenter
import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentView
import cn.tortaren.www.frame.ui.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 首页的圈子页：当前群组的动态和群文件
 */
class MomentFragment : BaseFragment<MomentFragmentPresenter, MomentFragmentView, IndexActivity>(), MomentFragmentView {

    override val mFragment: MomentFragment get() = this

    override fun getPresenterInstance() = MomentFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving for the
        // fragment's whole lifetime, even while its view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_moment, container, false)

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * "changeGroup" 切换了群组、"sendMomentSuccess" 发了动态：重新加载；
     * "refreshMoment,位置,是否点赞,0" 详情页点赞；MomentInfo 详情页删除了该动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        when {
            message == "changeGroup" -> mPresenter.getGroupInfo()
            message == "sendMomentSuccess" -> {
                mPresenter.page = 1
                mPresenter.getMomentList()
            }
            // Example: refreshMoment,3,1,0 marks row 3 as liked and rebinds it. A non-numeric
            // position drops the message, and the fourth field is never read.
            message is String && message.startsWith("refreshMoment,") -> {
                val fields = message.split(",")
                val position = fields[1].toIntOrNull() ?: return
                mPresenter.setLike(position, fields[2] == "1")
                mPresenter.momentAdapter.notifyItemChanged(position)
            }
            // Removal is by id, so it does not depend on the row still being at its old position.
            message is MomentInfo -> mPresenter.removeMoment(message.id)
        }
    }
}
