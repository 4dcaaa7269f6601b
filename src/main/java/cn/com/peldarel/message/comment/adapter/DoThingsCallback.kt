/*
 * Accepts a String and discards it; invoke has an empty body.
 */
package cn.com.peldarel.message.comment.adapter

internal object DoThingsCallback : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
