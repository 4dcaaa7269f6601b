/*
 * Error callback for the user competence request that ignores the failure.
 */
package cn.com.peldarel.index

object IndexActivityPresenterUserCompetenceError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
