/*
 * Copies each item of a successful AudioPlayStateListEntry into the application's played-record
 * store under its itemId. After that it posts updateAlbumData on EventBus. Other result types and
 * failed responses change nothing.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AudioPlayStateListEntry
import org.greenrobot.eventbus.EventBus

object PlayStateListSuccess : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (it is AudioPlayStateListEntry) {
            if (it.succ) {
                for (data in it.data.list) {
                    // mRecordPlayedList must be initialized before this runs, or the !! throws.
                    PeldarelApplication.mRecordPlayedList!!.put(data.itemId, data)
                }
                // This is posted once, after the whole list has been stored.
                EventBus.getDefault().post("updateAlbumData")
            }
        }
    }
}
