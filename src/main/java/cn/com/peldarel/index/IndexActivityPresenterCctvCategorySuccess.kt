/*
 * Stores a successful CCTVClassifyEntity in IndexActivity.mCCTVClassifyData; failed or other
 * results leave it unchanged.
 */
package cn.com.peldarel.index

import cn.com.peldarel.api.CCTVClassifyEntity

object IndexActivityPresenterCctvCategorySuccess : (Any) -> Unit {
    override fun invoke(it: Any) {
        if (it is CCTVClassifyEntity && it.succ) {
            IndexActivity.mCCTVClassifyData = it
        }
    }
}
