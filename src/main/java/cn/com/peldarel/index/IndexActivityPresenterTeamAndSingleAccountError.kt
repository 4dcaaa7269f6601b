/*
 * Error callback that only prints the throwable's stack trace to standard error.
 */
package cn.com.peldarel.index

object IndexActivityPresenterTeamAndSingleAccountError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
