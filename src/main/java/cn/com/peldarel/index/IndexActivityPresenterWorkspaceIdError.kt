/*
 * Error callback for the workspace id request that ignores the failure.
 */
package cn.com.peldarel.index

object IndexActivityPresenterWorkspaceIdError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
