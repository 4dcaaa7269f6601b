/*
 * Pairs a view interface with a presenter for reviewing one submitted item. The presenter fills
 * the detail list with that single item, then the pass and refuse buttons lead through confirm or
 * opinion dialogs to network calls. On success both calls post the item and the string
 * "UpdateReviewList" on EventBus so that other subscribers can refresh, then finish the activity.
 * A failed response shows the server message. A request error shows a generic toast unless its
 * message mentions "No network".
 */
package cn.com.peldarel.review.detail

import android.app.Dialog
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.ReviewParameter
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.review.adapter.ReviewListByTopicAdapter
import cn.com.peldarel.review.dialog.ReviewOpinionDialog
import cn.com.peldarel.widget.FullyLinearLayoutManager
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus

class ReviewDetailContract {

    /**
     * Everything the presenter reads from the screen; in ReviewDetailActivity these are lazy, so
     * each view is looked up on first access and must not be read before the layout exists.
     */
    interface ReviewDetailView : BaseContract.BaseView {
        val mActivity: ReviewDetailActivity

        val mData: MineListDataEntity

        val mDetailRV: RecyclerView

        val mPassTV: AppCompatTextView
        val mRefuseTV: AppCompatTextView
    }

    class ReviewDetailPresenter(
        val v: ReviewDetailView
    ) : BaseContract.BasePresenter<ReviewDetailView>(v) {

        /**
         * Wraps mData in a one-element list so the topic-based list adapter can show a single
         * item. A reason tap inside the adapter opens the activity's shared reason dialog with
         * that message. Both buttons route their clicks to onClick below.
         */
        override fun onCreateView() {
            with(v.mDetailRV) {
                layoutManager = FullyLinearLayoutManager(v.mActivity)
                val data = ArrayList<MineListDataEntity>().apply {
                    add(v.mData)
                }
                adapter = ReviewListByTopicAdapter(
                    data,
                    v.mActivity
                ).apply {
                    setOnClickReasonDecViewListener(object : ReviewListByTopicAdapter.ClickReasonDecViewListener {
                        override fun onClick(msg: String) {
                            v.mActivity.examineReasonDialog.show(msg)
                        }
                    })
                }
            }
            v.mPassTV.setOnClickListener(this@ReviewDetailPresenter)
            v.mRefuseTV.setOnClickListener(this@ReviewDetailPresenter)
        }

        /**
         * Matches the clicked view by identity against the two buttons and ignores any other view.
         * Passing needs a confirmation first, while refusing collects an opinion whose dialog is
         * handed on so it can be closed only after success.
         */
        override fun onClick(view: View?) {
            when (view) {
                v.mPassTV -> DeleteItemDialog(v.mActivity) {
                    // 通过 立即发布
                    passReview()
                }.apply {
                    contentShow = v.mActivity.getString(R.string.review_pass_immediately_publish_tip)
                    show()
                }
                v.mRefuseTV -> ReviewOpinionDialog(v.mActivity) { s, dialog ->
                    sendReviewOpinion(s, dialog) // 回传审核意见
                }.show()
            }
        }

        /**
         * Approves the item with an empty opinion string. The !! reads throw NullPointerException
         * while the request is being built if editorId, editorNickName, id or topicId is null, so
         * nothing is sent. A missing token or teamId is sent as an empty header value.
         */
        fun passReview() {
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    // Responses that are not EmptyEntity are ignored; succ of null counts as
                    // failure and shows msg.
                    if (it is EmptyEntity) {
                        if (it.succ == true) {
                            showToast(v.mActivity, v.mActivity.getString(R.string.review_passed))
                            // Posts the item itself and then a refresh marker string, so
                            // subscribers to either type can react.
                            EventBus.getDefault().post(v.mData)
                            EventBus.getDefault().post("UpdateReviewList")
                            v.mActivity.finish()
                        } else {
                            showToast(v.mActivity, it.msg)
                        }
                    }
                },
                {
                    // A null message counts as empty and so still gets the generic failure toast.
                    if (!(it.message ?: "").contains("No network")) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.review_pass_examine_failure))
                    }
                },
                {},
                v.getRequestInstance().create(PeldarelService::class.java)
                    .passReview(
                        ReviewParameter(
                            v.mData.editorId!!,
                            v.mData.editorNickName!!,
                            v.mData.id!!,
                            v.mData.topicId!!,
                            ""
                        ),
                        hashMapOf(
                            Pair("X-Authorization-With", PeldarelApplication.userInfoEntity.appToken ?: ""),
                            Pair("c-app-ver", "3.1.3"),
                            Pair("c-app-platform", "android"),
                            Pair("loulan-workspace", v.mData.teamId ?: "")
                        )
                    )
            )
        }

        /**
         * Rejects the item with the entered opinion, using the same parameter order and headers as
         * passReview. The Retrofit comes from getRetrofit(), which is also what getRequestInstance
         * returns in ReviewDetailActivity.
         */
        fun sendReviewOpinion(opinion: String, mDialog: Dialog) {
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                false,
                {
                    if (it is EmptyEntity) {
                        if (it.succ == true) {
                            showToast(v.mActivity, v.mActivity.getString(R.string.review_opinion_send))
                            EventBus.getDefault().post(v.mData)
                            EventBus.getDefault().post("UpdateReviewList")
                            // Only the success path closes the opinion dialog, so after a failure
                            // it stays open with the text for another try.
                            mDialog.dismiss()
                            v.mActivity.finish()
                        } else {
                            showToast(v.mActivity, it.msg)
                        }
                    }
                },
                {
                    // Errors whose message contains "No network" get no toast here.
                    if (!(it.message ?: "").contains("No network")) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.error_post))
                    }
                },
                {},
                v.mActivity.getRetrofit().create(PeldarelService::class.java)
                    .refuseReview(
                        ReviewParameter(
                            v.mData.editorId!!,
                            v.mData.editorNickName!!,
                            v.mData.id!!,
                            v.mData.topicId!!,
                            opinion
                        ),
                        hashMapOf(
                            Pair("X-Authorization-With", PeldarelApplication.userInfoEntity.appToken ?: ""),
                            Pair("c-app-ver", "3.1.3"),
                            Pair("c-app-platform", "android"),
                            Pair("loulan-workspace", v.mData.teamId ?: "")
                        )
                    )
            )
        }
    }
}
