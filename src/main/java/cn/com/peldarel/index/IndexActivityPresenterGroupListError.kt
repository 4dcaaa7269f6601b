/*
 * Answers any throwable by calling the given onResult with false.
 */
package cn.com.peldarel.index

class IndexActivityPresenterGroupListError(private val onResult:(Boolean)->Unit):(Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        onResult(false)
    }


}
