/*
 * A completion callback that does nothing when invoked.
 */
package cn.com.peldarel.index

object DisposePostPublishInterruptedDone : () -> Unit {

    override fun invoke() {

    }
}
