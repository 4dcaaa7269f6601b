/*
 * Presenter for the swipe-through review screen. v.list is the shared list behind the pager
 * adapter. Pass asks for confirmation and then calls passReview. Refuse collects an opinion and
 * then calls sendReviewOpinion. Both, on success, go through reviewed(), which drops the page,
 * updates the remaining count, posts "UpdateReviewList" and finishes the activity when the list is
 * empty. The one-time gesture tip depends on isFastReviewTipFirstShow.
 */
package cn.com.peldarel.review.fast

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ReviewParameter
import cn.com.peldarel.constant.isFastReviewTipFirstShow
import cn.com.peldarel.detail.ExamineReasonDialog
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.review.adapter.FastReviewPostAdapter
import cn.com.peldarel.review.dialog.ReviewOpinionDialog
import cn.jzvd.JzvdStd
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus

class FastReviewPostContract {

    interface FastReviewPostView : BaseContract.BaseView {
        val mActivity: FastReviewPostActivity

        /**
         * 剩余待审核条数
         */
        val mSurplusPostNumTV: AppCompatTextView

        /**
         * 一页一条内容，左右滑动切换
         */
        val mReviewViewPager: ViewPager2

        /**
         * 第一次进入时的手势提示，点任意处关闭
         */
        val mTipLL: LinearLayoutCompat
        val mGestureIV: AppCompatImageView
        val mGestureOtherIV: AppCompatImageView

        /**
         * 待审核的内容；审过的从中去掉
         */
        val list: ArrayList<MineListDataEntity>
    }

    class FastReviewPostPresenter(val v: FastReviewPostView) : BaseContract.BasePresenter<FastReviewPostView>(v) {

        /**
         * Null until onCreateView builds it. reviewed() uses a safe call on it.
         */
        var mAdapter: FastReviewPostAdapter? = null
        private val examineReasonDialog by lazy { ExamineReasonDialog(v.mActivity) }

        override fun onClick(view: View?) {
        }

        override fun onCreateView() {
            mAdapter = FastReviewPostAdapter(v.list, v.mActivity).apply {
                setOnPassClickListener(object : FastReviewPostAdapter.PassClickListener {
                    override fun onPassClickListener(position: Int) {
                        // The entity is read at click time, so the later request targets that item
                        // even if the pages shift before the user confirms.
                        val data = v.list[position]
                        // 通过前确认：通过后立即发布
                        DeleteItemDialog(v.mActivity) {
                            passReview(data)
                        }.apply {
                            contentShow = v.mActivity.getString(R.string.review_pass_immediately_publish_tip)
                            show()
                        }
                    }
                })
                setOnRefuseClickListener(object : FastReviewPostAdapter.RefuseClickListener {
                    override fun onRefuseClickListener(position: Int) {
                        val data = v.list[position]
                        ReviewOpinionDialog(v.mActivity) { opinion, dialog ->
                            sendReviewOpinion(data, opinion, dialog)
                        }.show()
                    }
                })
                setOnClickReasonDecViewListener(object : FastReviewPostAdapter.ClickReasonDecViewListener {
                    override fun onClick(msg: String) {
                        examineReasonDialog.show(msg)
                    }
                })
            }
            v.mReviewViewPager.adapter = mAdapter
            // 翻页时停掉正在放的视频
            v.mReviewViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    JzvdStd.releaseAllVideos()
                }
            })
            showSurplusNum()
            showTip()
        }

        private fun showSurplusNum() {
            v.mSurplusPostNumTV.text = v.mActivity.getString(R.string.review_surplus_num, v.list.size)
        }

        /**
         * 只在第一次进入时显示：两个手势图左右来回滑几下，点任意处关闭且不再显示
         */
        private fun showTip() {
            // The flag is already false after the tip was closed once, so the overlay stays
            // hidden.
            if (!isFastReviewTipFirstShow) {
                v.mTipLL.visibility = View.GONE
                return
            }
            v.mTipLL.visibility = View.VISIBLE
            // 30dp converted to pixels. The two gesture images move this far in opposite
            // directions.
            val distance = v.mActivity.dp2px(30f).toFloat()
            val animators = listOf(
                ObjectAnimator.ofFloat(v.mGestureIV, "translationX", 0f, -distance),
                ObjectAnimator.ofFloat(v.mGestureOtherIV, "translationX", 0f, distance)
            ).onEach {
                it.duration = 800
                // One run plus 5 reversed repeats gives 6 runs of 800 ms, about 4.8 s. The 6th run
                // goes backward, so both images end where they started.
                it.repeatCount = 5
                it.repeatMode = ValueAnimator.REVERSE
                it.start()
            }
            v.mTipLL.setOnClickListener {
                animators.forEach { it.cancel() }
                v.mTipLL.visibility = View.GONE
                // The flag is only cleared on a tap. If the user leaves without tapping, the tip
                // shows again next time.
                isFastReviewTipFirstShow = false
            }
        }

        /**
         * editorId、editorNickName、id、topicId 不能为空；审核意见传空串
         */
        fun passReview(data: MineListDataEntity) {
            // The !! on editorId, editorNickName, id and topicId throws before any request if one
            // of them is null.
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.review_passed))
                        reviewed(data)
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                // Errors whose message contains "No network" are not shown as a toast. Any other
                // failure shows the generic pass-failure message.
                if (!(it.message ?: "").contains("No network")) {
                    showToast(v.mActivity, v.mActivity.getString(R.string.review_pass_examine_failure))
                }
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).passReview(
                ReviewParameter(data.editorId!!, data.editorNickName!!, data.id!!, data.topicId!!, "")))
        }

        /**
         * 以 refuseReview 发送审核意见；成功才关闭意见弹窗，失败时填的字留着重试
         */
        fun sendReviewOpinion(data: MineListDataEntity, opinion: String, mDialog: Dialog) {
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.review_opinion_send))
                        // The opinion dialog closes only on success. On a failed reply or an error
                        // it stays open with the text kept.
                        mDialog.dismiss()
                        reviewed(data)
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                if (!(it.message ?: "").contains("No network")) {
                    showToast(v.mActivity, v.mActivity.getString(R.string.error_post))
                }
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).refuseReview(
                ReviewParameter(data.editorId!!, data.editorNickName!!, data.id!!, data.topicId!!, opinion)))
        }

        /**
         * [data] 已审核：去掉这一页，更新剩余条数，让待审核列表刷新；全部审完时关闭
         */
        private fun reviewed(data: MineListDataEntity) {
            JzvdStd.releaseAllVideos()
            // Removes the first element equal to data. notifyDataSetChanged then rebinds every
            // page, because the positions after it have shifted.
            v.list.remove(data)
            mAdapter?.notifyDataSetChanged()
            showSurplusNum()
            // ReviewListFragment reloads from page 1 when it receives this string.
            EventBus.getDefault().post("UpdateReviewList")
            if (v.list.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.review_fast_all_done))
                // Once nothing is left to review the screen closes itself, after showing a done
                // toast.
                v.mActivity.finish()
            }
        }
    }
}
