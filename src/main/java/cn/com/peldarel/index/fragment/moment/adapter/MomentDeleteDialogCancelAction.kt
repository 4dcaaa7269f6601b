package cn.com.peldarel.index.fragment.moment.adapter

/**
 * Singleton callback whose invoke does nothing.
 */
object MomentDeleteDialogCancelAction : () -> Unit {
    override fun invoke() {
    }
}
