/*
 * Completion callback that takes no arguments and performs no action.
 */
package cn.com.peldarel.index

object IndexActivityPresenterCheckAppDone : () -> Unit {
    override fun invoke() {
    }
}
