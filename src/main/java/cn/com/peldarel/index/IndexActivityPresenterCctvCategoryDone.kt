/*
 * Completion callback for the CCTV category request that does nothing.
 */
package cn.com.peldarel.index

object IndexActivityPresenterCctvCategoryDone : () -> Unit {
    override fun invoke() {
    }
}
