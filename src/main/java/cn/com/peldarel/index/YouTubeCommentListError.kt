/*
 * Accepts a Throwable and discards it, so the failure is neither logged nor rethrown.
 */
package cn.com.peldarel.index

val YouTubeCommentListError: (Throwable) -> Unit = { it: Throwable ->

}
