/*
 * A completion callback with no effect.
 */
package cn.com.peldarel.index

object RecordPlayStateDone : () -> Unit {
    override fun invoke() {
    }
}
