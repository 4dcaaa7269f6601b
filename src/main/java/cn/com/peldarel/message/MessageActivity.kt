/*
 * Hosts the reply screen. It reads the comment and its platform type from the intent on first use,
 * and it closes itself when a matching event arrives on the default EventBus.
 */
package cn.com.peldarel.message

import android.os.Bundle
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.FacebookCommentListBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 消息：回复评论列表中的一条评论（extras commentData、commentPlatformType），回复成功后关闭
 */
class MessageActivity : PeldarelBaseActivity<MessageContract.MessagePresenter, MessageContract.MessageView>(),
    MessageContract.MessageView {

    override val mActivity: MessageActivity get() = this
    /**
     * Read on first access; the cast fails if commentData is missing or is not a
     * FacebookCommentListBean.
     */
    override val mComment by lazy { intent.getSerializableExtra("commentData") as FacebookCommentListBean }
    /**
     * Without this extra, the comment's own platformName is used.
     */
    override val mCommentType by lazy { intent.getStringExtra("commentPlatformType") ?: mComment.platformName }

    override fun getPresenterInstance() = MessageContract.MessagePresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.comment_message_title))
        setLayoutId(R.layout.activity_message)
    }

    /**
     * The parameter is Any, so every posted event reaches this method, but only the exact string
     * "updateCommentList" closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        if (message == "updateCommentList") finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
