/*
 * Singleton callback that takes a Throwable and ignores it, doing nothing.
 */
package cn.com.peldarel.index.fragment.moment

object MomentInviteGroupErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
