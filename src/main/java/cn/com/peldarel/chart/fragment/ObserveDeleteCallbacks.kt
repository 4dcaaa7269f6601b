/*
 * Covers removal of an observed account, from the confirm dialog through the server's answer. The
 * listener shows a confirmation dialog. On confirm it shows the presenter's loading dialog and
 * asks the presenter to delete. The success callback reports the outcome and runs the refresh it
 * was given. The error callback only prints the stack trace.
 */
package cn.com.peldarel.chart.fragment

import android.graphics.Color
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.tortaren.www.frame.util.showToast

/**
 * 观测列表一行的"不再观测"：确认后删除该账号（topicId 即账号 uuid），成功后重新加载列表
 */
internal class SubjectPostDeletePushByTopicListener(private val presenter: ObserveFragmentContract.ObserveFragmentPresenter) :
    SubjectPostListDeleteDialog.DeletePushByTopicListener {
    /**
     * topicId is passed straight to deleteObserveOauth. position is not used, because the whole
     * list is reloaded afterwards.
     */
    override fun onDelete(topicId: String, position: Int) {
        val activity = presenter.v.mFragment.parentActivity
        // The lambda runs only when the user confirms. Dismissing the dialog sends no request and
        // shows no loader.
        DeleteItemDialog(activity) {
            presenter.loadingFragmentDialog.show(presenter.v.mFragment.childFragmentManager, "loading")
            // refresh is passed as onSuccess, so the list reloads only after a successful delete,
            // not on a failed one.
            presenter.deleteObserveOauth(topicId) { presenter.refresh() }
        }.apply {
            setContentShow(activity.getString(R.string.observe_delete_confirm))
            setRightButtonColor(Color.RED)
            setRightButtonShow(activity.getString(R.string.observe_delete))
        }.show()
    }
}

/**
 * 删除观测账号的结果：成功（succ 且 code 200）提示并回调 onSuccess，否则提示服务端的消息
 */
internal class DeleteObserveOauthSuccessCallback(
    private val onSuccess: () -> Unit,
    private val presenter: ObserveFragmentContract.ObserveFragmentPresenter
) : (Any) -> Unit {
    override fun invoke(entity: Any) {
        // Results that are not an EmptyEntity are ignored with no toast.
        if (entity is EmptyEntity) {
            // Both conditions must hold. For example, succ true with code 500 takes the else
            // branch and shows entity.msg.
            if (entity.succ && entity.code == 200) {
                showToast(presenter.v.mFragment.parentActivity, "操作成功")
                onSuccess()
            } else {
                showToast(presenter.v.mFragment.parentActivity, entity.msg)
            }
        }
    }
}

/**
 * 删除观测账号失败（网络等）：只记下错误，加载框由完成回调关闭
 */
internal class DeleteObserveOauthErrorCallback : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
