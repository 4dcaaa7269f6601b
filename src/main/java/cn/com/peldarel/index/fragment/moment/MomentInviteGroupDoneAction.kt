/*
 * Singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package cn.com.peldarel.index.fragment.moment

object MomentInviteGroupDoneAction : () -> Unit {
    override fun invoke() {
    }
}
