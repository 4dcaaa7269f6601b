/*
 * Error callback that ignores the throwable it receives.
 */
package cn.com.peldarel.binding

object RefreshLoginErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }

}
