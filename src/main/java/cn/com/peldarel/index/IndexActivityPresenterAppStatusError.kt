/*
 * Error callback that receives a throwable and deliberately does nothing.
 */
package cn.com.peldarel.index

object IndexActivityPresenterAppStatusError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
