package cn.com.peldarel.utils

/**
 * No-op callback for places that require a () -> Unit action.
 */
private object HintDialogAction : () -> Unit {
    override fun invoke() {

    }
}
