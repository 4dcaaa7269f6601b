/*
 * Handles a server result. An EmptyEntity with succ true runs the supplied onResult callback. A
 * failed one shows its msg in a toast. Values of any other type are ignored and produce no
 * feedback.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.EmptyEntity
import cn.tortaren.www.frame.util.showToast

class CheckChannelItemStateResult(private val onResult: () -> Unit) : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (it is EmptyEntity) {
            if (it.succ) {
                onResult()
            } else {
                // This needs a non-empty activityList, because the toast context comes from the
                // entry at size - 1.
                showToast(
                    PeldarelApplication.activityList[PeldarelApplication.activityList.size - 1].applicationContext,
                    it.msg
                )
            }
        }
    }
}
