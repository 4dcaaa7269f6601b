/*
 * Completion callback for the LinkedIn comment count, which does nothing.
 */
package cn.com.peldarel.index

object IndexActivityPresenterLinkedInCommentNumDone : () -> Unit {
    override fun invoke() {
    }
}
