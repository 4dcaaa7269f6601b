/*
 * A private no-argument function object whose invocation does nothing.
 */
package cn.com.peldarel.index.fragment.mine.adapter

private object MineHintDialogAction : () -> Unit {
    override fun invoke() {
    }

}
