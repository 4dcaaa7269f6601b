/*
 * Confirm callback that closes the adapter's delete dialog and then passes the item at the
 * captured position, with that position, to the adapter's delete handler.
 */
package cn.com.peldarel.index.fragment.moment.adapter

// 删除确定回调
class MomentDeleteConfirmAction(
    private val adapter: MomentAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        adapter.mSubjectPostListDeleteDialog.dismiss()
        adapter.onDelete(adapter.mData[position], position)
    }
}
