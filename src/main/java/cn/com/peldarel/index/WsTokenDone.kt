/*
 * A no-argument callback with an empty body, so calling it has no effect.
 */
package cn.com.peldarel.index

val WsTokenDone: () -> Unit = {}
