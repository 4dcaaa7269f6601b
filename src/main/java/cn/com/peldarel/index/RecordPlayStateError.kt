/*
 * Receives an error and does nothing in either branch of its message check.
 */
package cn.com.peldarel.index

object RecordPlayStateError : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if ((it.message ?: "").contains("No network")) {
        } else {

        }
    }
}
