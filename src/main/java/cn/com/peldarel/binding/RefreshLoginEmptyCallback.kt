/*
 * No-argument callback that does nothing when invoked.
 */
package cn.com.peldarel.binding

object RefreshLoginEmptyCallback : () -> Unit {
    override fun invoke() {


    }

}
