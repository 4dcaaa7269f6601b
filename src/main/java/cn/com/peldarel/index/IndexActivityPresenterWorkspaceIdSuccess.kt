/*
 * Sets the shared workplaceId to the default workspace of a UserCompetenceEntry result, and
 * ignores any other result type.
 */
package cn.com.peldarel.index

import cn.com.peldarel.api.UserCompetenceEntry
import cn.com.peldarel.constant.workplaceId

object IndexActivityPresenterWorkspaceIdSuccess : (Any) -> Unit {
    override fun invoke(it: Any) {
        if (it is UserCompetenceEntry) {
            workplaceId = it.data.defaultWorkSpace
        }

    }
}
