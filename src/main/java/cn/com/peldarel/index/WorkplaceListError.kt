/*
 * Takes a Throwable and ignores it, leaving no log or other trace.
 */
package cn.com.peldarel.index

val WorkplaceListError: (Throwable) -> Unit = { it: Throwable ->

}
