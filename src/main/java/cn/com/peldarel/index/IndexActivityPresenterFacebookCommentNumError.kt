/*
 * Error callback that ignores the throwable passed to it entirely.
 */
package cn.com.peldarel.index

object IndexActivityPresenterFacebookCommentNumError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
