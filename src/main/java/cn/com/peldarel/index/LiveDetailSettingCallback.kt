/*
 * Reacts to an option chosen by position. Position 1 starts a fresh draft unless the draft count
 * is 50. Position 2 drops the draft in progress by deleting its Realm record. Both of these
 * branches cancel the push service's current work, hide the post state view, clear draftId and
 * post refreshDraft on EventBus.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.constant.isHaveExamineErrPost
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.util.showToast
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

class LiveDetailSettingCallback(private val activity: IndexActivity) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // These resets run for every position, including unmatched ones and the early return
        // below.
        IndexActivity.currSelectTeamId = "false"
        isPushContent = false
        isHaveExamineErrPost = false
        when (position) {
            1 -> {
                // The check is an exact match with 50; at 50 only the toast appears and the draft
                // state is left untouched.
                if (PeldarelApplication.draftNum == 50) {
                    showToast(activity, activity.getString(R.string.draft_is_full))
                    return
                } else {
                    activity.draftId = ""
                    isPushContent = false
                    IndexActivity.pushService.currentDisposable?.dispose()
                    EventBus.getDefault().post("draftHint")
                    EventBus.getDefault().post("refreshDraft")
                    activity.showOrHidePostStateView(false)
                }
            }
            2 -> {
                activity.showOrHidePostStateView(false)
                IndexActivity.pushService.currentDisposable?.dispose()
                isPushContent = false
                // The lookup must run before draftId is cleared below; if no record matches,
                // findFirst yields null and nothing is deleted.
                Realm.getDefaultInstance().executeTransaction {
                    val realm =
                        it.where(PushContentRealm::class.java).equalTo("id", activity.draftId)
                            .findFirst()
                    realm?.deleteFromRealm()
                }
                activity.draftId = ""
                EventBus.getDefault().post("refreshDraft")
            }
        }
    }
}
