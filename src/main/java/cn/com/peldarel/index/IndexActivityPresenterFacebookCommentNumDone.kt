/*
 * No-argument completion callback whose body is empty, so nothing happens.
 */
package cn.com.peldarel.index

object IndexActivityPresenterFacebookCommentNumDone : () -> Unit {
    override fun invoke() {
    }
}
