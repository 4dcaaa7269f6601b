/*
 * Delete listener that does not delete at once. It opens a DeleteItemDialog that holds a confirm
 * action for the adapter and position. The dialog shows a confirmation message and a red right
 * button labelled with the delete string. The topic id passed in is not used.
 */
package cn.com.peldarel.index.fragment.moment.adapter

import android.graphics.Color

import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog

// 删除监听
class MomentDeleteListener(
    private val subjectDialog: SubjectPostListDeleteDialog,
    private val adapter: MomentAdapter
) : SubjectPostListDeleteDialog.DeletePushByTopicListener {
    override fun onDelete(topicId: String, position: Int) {
        DeleteItemDialog(
            subjectDialog.mActivity,
            MomentDeleteConfirmAction(adapter, position)
        ).apply {
            this.setContentShow("确认删除此条动态吗？")
            this.setRightButtonColor(Color.RED)
            this.setRightButtonShow(subjectDialog.mActivity.getString(R.string.delete))
        }.show()
    }
}
