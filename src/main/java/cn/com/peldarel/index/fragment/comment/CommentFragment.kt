package cn.com.peldarel.index.fragment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.constant.commentNoReadNum
import cn.com.peldarel.constant.linkedInCommentNoReadNum
import cn.com.peldarel.constant.weiboCommentNoReadNum
import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * 首页的评论页：各平台未处理的评论数
 */
class CommentFragment : RxFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateCommentCountView()
    }

    /**
     * 按首页取到的数量刷新各平台的未处理评论数
     */
    fun updateCommentCountView() {
        val view = view ?: return
        view.findViewById<AppCompatTextView>(R.id.facebookCountTV).text =
            getString(R.string.comment_no_read_count, "Facebook", commentNoReadNum)
        view.findViewById<AppCompatTextView>(R.id.linkedInCountTV).text =
            getString(R.string.comment_no_read_count, "LinkedIn", linkedInCommentNoReadNum)
        view.findViewById<AppCompatTextView>(R.id.weiboCountTV).text =
            getString(R.string.comment_no_read_count, "微博", weiboCommentNoReadNum)
    }
}
