/*
 * A callback that does nothing when invoked.
 */
package cn.com.peldarel.index

object OAuthHintDismissed : () -> Unit {

    override fun invoke() {

    }

}
