/*
 * Copies the update-control flag of an AppStatusEntity result into the shared appStatus, and
 * ignores any other result type.
 */
package cn.com.peldarel.index

import cn.com.peldarel.api.AppStatusEntity
import cn.com.peldarel.constant.appStatus

object IndexActivityPresenterAppStatusSuccess : (Any) -> Unit {
    override fun invoke(it: Any) {
        if (it is AppStatusEntity) {
            val data = it.data.updateControl
            // A null flag is treated as true.
            if(data!=null)
                appStatus = data
            else
                appStatus = true
        }
    }
}
