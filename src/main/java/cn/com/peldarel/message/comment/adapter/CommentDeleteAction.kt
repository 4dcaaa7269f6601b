/*
 * Wraps the comment adapter; when called, it routes to one of three adapter delete requests.
 */
package cn.com.peldarel.message.comment.adapter

import cn.com.peldarel.api.FacebookCommentListBean

// Deletes the chosen comment through the request matching its platform.
internal class CommentDeleteAction(
        private val adapter: CommentDetailAdapter
): () -> Unit {

    /**
     * The item at choosePosition must exist and be a FacebookCommentListBean, or the cast throws.
     */
    override fun invoke() {
        (adapter.mData[adapter.choosePosition] as FacebookCommentListBean).platformName.apply {
            // Names other than these exact three match nothing, so no request runs.
            when (this) {
                "WEIBO" -> {
                    adapter.deleteWeiBoCommentRequest()
                }
                "FACEBOOK" -> {
                    adapter.deleteCommentRequest()
                }
                "LINKEDIN" -> {
                    adapter.deleteLinkedInCommentRequest()
                }
            }
        }

    }
}
