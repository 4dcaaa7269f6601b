/*
 * Prints the received Throwable's stack trace to standard error and does nothing else.
 */
package cn.com.peldarel.index

val WsTokenError: (Throwable) -> Unit = { it: Throwable ->
    it.printStackTrace()
}
