/*
 * Pairs the detail screen's view contract with its presenter. The view exposes the activity and
 * the post, and the presenter sends either a delete or a cancel-publish request for that post. On
 * a successful reply it posts "refreshPostList" on EventBus and finishes the activity.
 */
package cn.com.peldarel.detail

import android.view.View
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.PeldarelService
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus

class DetailContract {

    interface DetailView : BaseContract.BaseView {
        val mActivity: DetailActivity
        val mData: MineListDataEntity
    }

    /**
     * 贴文详情：删除贴文、取消发布
     */
    class DetailPresenter(val v: DetailView) : BaseContract.BasePresenter<DetailView>(v) {

        override fun onCreateView() {
        }

        /**
         * [isDelete] 为 true 时删除贴文，否则取消发布；成功后通知列表刷新并关闭详情
         */
        fun deleteOrCancel(isDelete: Boolean) {
            val service = v.getRequestInstance().create(PeldarelService::class.java)
            // A post without an id sends an empty id to the service.
            val id = v.mData.id ?: ""
            v.mActivity.sendRequest(false, {
                // Only an EmptyEntity reply is handled. Its msg is toasted whether or not succ is
                // true, and the failure and completion callbacks do nothing.
                if (it is EmptyEntity) {
                    showToast(v.mActivity, it.msg)
                    if (it.succ) {
                        EventBus.getDefault().post("refreshPostList")
                        v.mActivity.finish()
                    }
                }
            }, {}, {}, if (isDelete) service.deletePushContent(id) else service.cancelPushContent(id))
        }

        override fun onClick(view: View?) {
        }
    }
}
