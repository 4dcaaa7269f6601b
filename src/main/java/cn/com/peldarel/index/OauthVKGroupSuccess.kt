/*
 * Accepts a value of any type and ignores it, since the body is empty.
 */
package cn.com.peldarel.index

val OauthVKGroupSuccess: (Any) -> Unit = {
}
