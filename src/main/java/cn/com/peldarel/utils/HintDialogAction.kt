/*
 * A do-nothing action object for places that require a () -> Unit callback.
 */
package cn.com.peldarel.utils

internal object HintDialogAction : () -> Unit {
    override fun invoke() {}
}
