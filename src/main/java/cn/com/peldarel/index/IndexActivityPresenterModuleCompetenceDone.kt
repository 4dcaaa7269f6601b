/*
 * Completion callback for the module competence request with no effect.
 */
package cn.com.peldarel.index

object IndexActivityPresenterModuleCompetenceDone : () -> Unit {
    override fun invoke() {
    }
}
