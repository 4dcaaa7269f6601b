/*
 * Stores the data of a successful AlbumInfoEntry in the application's played-record store, keyed
 * by itemId. Unlike the list handler, it posts no event.
 */
package cn.com.peldarel.index

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AlbumInfoEntry

object RecordPlayStateSuccess : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (it is AlbumInfoEntry) {
            if (it.succ) {
                // mRecordPlayedList must be non-null here, or the !! throws.
                PeldarelApplication.mRecordPlayedList!!.put(it.data.itemId, it.data)
            }
        }
    }
}
