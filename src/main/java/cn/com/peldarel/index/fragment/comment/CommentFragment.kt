/*
 * Hosts the comment tab: three child list fragments (Facebook, LinkedIn, Weibo) share one
 * container and are told apart by tag. Tapping a platform's count text shows that list, hides the
 * others and colours the tapped label. Unread counts and the YouTube label come from shared
 * globals and are redrawn when the view is created and on every resume. The fragment stays
 * registered on EventBus from onCreate to onDestroy and passes comment-state and reload events
 * only to child lists that have a view. The child fragments must be added before showList runs,
 * because lists looks them up by tag on each read.
 */
package cn.com.peldarel.index.fragment.comment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.constant.commentNoReadNum
import cn.com.peldarel.constant.isYoutubeRefreshed
import cn.com.peldarel.constant.linkedInCommentNoReadNum
import cn.com.peldarel.constant.weiboCommentNoReadNum
import cn.com.peldarel.message.comment.fragment.CommentListPresenter
import cn.com.peldarel.message.comment.fragment.facebook.FacebookCommentFragment
import cn.com.peldarel.message.comment.fragment.linkedin.LinkedInCommentFragment
import cn.com.peldarel.message.comment.fragment.weibo.WeiboCommentFragment
import cn.com.peldarel.message.comment.list.YouTubeCommentListActivity
import cn.tortaren.www.frame.ui.BaseFragment
import com.trello.rxlifecycle4.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页的评论页：各平台未处理的评论数；点平台切换到该平台的评论列表（Facebook、领英、微博），
 * YouTube 的评论在单独的列表页
 */
class CommentFragment : RxFragment() {

    /**
     * 数量控件 id 与该平台的评论列表
     */
    private val tabs = listOf(
        R.id.facebookCountTV to "FACEBOOK", R.id.linkedInCountTV to "LINKEDIN", R.id.weiboCountTV to "WEIBO"
    )

    /**
     * Recomputed on every read from the child FragmentManager, so it holds only fragments that
     * were actually added, in tabs order, and skips any missing tag.
     */
    private val lists: List<Fragment>
        get() = tabs.mapNotNull { childFragmentManager.findFragmentByTag(it.second) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change the child FragmentManager restores the three lists itself,
        // so they are added only when none are found; adding them again would put duplicates into
        // the same container.
        if (lists.isEmpty()) {
            // commitNow rather than commit, so lists is already filled when showList runs a few
            // lines below.
            childFragmentManager.beginTransaction().apply {
                add(R.id.commentListFL, FacebookCommentFragment(), "FACEBOOK")
                add(R.id.commentListFL, LinkedInCommentFragment(), "LINKEDIN")
                add(R.id.commentListFL, WeiboCommentFragment(), "WEIBO")
            }.commitNow()
        }
        tabs.forEach { (id, platform) -> view.findViewById<View>(id).setOnClickListener { showList(platform) } }
        view.findViewById<View>(R.id.youtubeTV).setOnClickListener {
            startActivity(Intent(requireContext(), YouTubeCommentListActivity::class.java))
        }
        // Facebook, the first tab, is shown each time the view is created.
        showList(tabs[0].second)
        updateCommentCountView()
    }

    override fun onResume() {
        super.onResume()
        updateCommentCountView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 显示该平台的评论列表
     */
    private fun showList(platform: String) {
        childFragmentManager.beginTransaction().apply {
            // Every list except the matching one is hidden, so exactly one is visible when all
            // three exist.
            lists.forEach { if (it.tag == platform) show(it) else hide(it) }
        }.commitNow()
        tabs.forEach { (id, p) ->
            requireView().findViewById<AppCompatTextView>(id)
                .setTextColor(ContextCompat.getColor(requireContext(), if (p == platform) R.color.colorPrimary else R.color.colorText))
        }
    }

    /**
     * 按首页取到的数量刷新各平台的未处理评论数
     */
    fun updateCommentCountView() {
        // Callers may invoke this after the view is gone; it then does nothing.
        val view = view ?: return
        view.findViewById<AppCompatTextView>(R.id.facebookCountTV).text =
            getString(R.string.comment_no_read_count, "Facebook", commentNoReadNum)
        view.findViewById<AppCompatTextView>(R.id.linkedInCountTV).text =
            getString(R.string.comment_no_read_count, "LinkedIn", linkedInCommentNoReadNum)
        view.findViewById<AppCompatTextView>(R.id.weiboCountTV).text =
            getString(R.string.comment_no_read_count, "微博", weiboCommentNoReadNum)
        view.findViewById<AppCompatTextView>(R.id.youtubeTV).text =
            getString(if (isYoutubeRefreshed) R.string.comment_youtube_new else R.string.comment_youtube)
    }

    /**
     * 评论状态的变化交给各平台的列表，各列表只处理本平台的；回复后或在详情中删除评论后列表重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        // Other event types, and strings other than these two, are ignored.
        when (message) {
            is CommentStateEntry -> lists.filter { it.view != null }.forEach {
                when (it) {
                    is FacebookCommentFragment -> it.updateAdapter(message)
                    is LinkedInCommentFragment -> it.updateAdapter(message)
                    is WeiboCommentFragment -> it.updateAdapter(message)
                }
            }
            "updateCommentList", "deleteCommentToPostDetailPost" -> lists.filter { it.view != null }
                .forEach { ((it as BaseFragment<*, *, *>).mPresenter as CommentListPresenter<*>).refresh() }
        }
    }
}
