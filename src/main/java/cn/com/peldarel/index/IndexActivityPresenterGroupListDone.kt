/*
 * Completion callback for the group list request with no effect.
 */
package cn.com.peldarel.index

object IndexActivityPresenterGroupListDone : () -> Unit {
    override fun invoke() {
    }
}
