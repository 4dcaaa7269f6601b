/*
 * Error callback for the LinkedIn comment count that ignores the failure.
 */
package cn.com.peldarel.index

object IndexActivityPresenterLinkedInCommentNumError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
