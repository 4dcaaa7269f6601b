/*
 * Does nothing when called: a no-argument function object with empty invoke.
 */
package cn.com.peldarel.message.comment.adapter

internal object PraiseCommentDone : () -> Unit {

    override fun invoke() {}
}
