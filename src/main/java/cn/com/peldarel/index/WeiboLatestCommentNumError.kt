/*
 * Receives a Throwable and drops it without logging, rethrowing or otherwise handling it.
 */
package cn.com.peldarel.index

val WeiboLatestCommentNumError: (Throwable) -> Unit = { it: Throwable ->


}
