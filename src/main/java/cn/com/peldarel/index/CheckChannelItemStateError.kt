/*
 * An error callback that accepts any Throwable and ignores it.
 */
package cn.com.peldarel.index

object CheckChannelItemStateError : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {

    }
}
