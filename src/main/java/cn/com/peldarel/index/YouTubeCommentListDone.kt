/*
 * A no-argument callback whose empty body makes invoking it a no-op.
 */
package cn.com.peldarel.index

val YouTubeCommentListDone: () -> Unit = {}
