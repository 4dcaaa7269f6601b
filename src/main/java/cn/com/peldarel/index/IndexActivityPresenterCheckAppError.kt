/*
 * Error callback that drops the throwable without logging or rethrowing.
 */
package cn.com.peldarel.index

object IndexActivityPresenterCheckAppError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
