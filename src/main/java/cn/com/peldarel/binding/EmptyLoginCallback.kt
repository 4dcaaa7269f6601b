/*
 * No-argument callback that does nothing when invoked.
 */
package cn.com.peldarel.binding

object EmptyLoginCallback : () -> Unit {
    override fun invoke() {

    }

}
