/*
 * Does nothing when invoked; a no-argument callback with no effect.
 */
package cn.com.peldarel.message.comment.adapter

internal object CancelPraiseCommentDone : () -> Unit {

    override fun invoke() {}
}
