/*
 * Drives the moment detail screen. It binds the one moment held by the activity, pages through
 * that moment's comments from the service, and sends like, unlike, delete and comment actions. The
 * presenter works only through getMActivity(). It looks views up by id on each use and reads the
 * activity's data and intent instead of keeping copies. onCreateView must run first: it wires the
 * listeners and fires the first comment request, and after that refresh, load-more and the comment
 * button all reuse groupCommentList with the shared page counter. Like toggles on the moment and
 * deletions are also posted on the default EventBus.
 */
package cn.com.peldarel.detail

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AMomentComment
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.GroupCommentEntity
import cn.com.peldarel.api.GroupCommentInfo
import cn.com.peldarel.api.GroupCommentListParameter
import cn.com.peldarel.api.GroupDoLikeParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MomentInfo
import cn.com.peldarel.detail.adapter.GroupCommentAdapter
import cn.com.peldarel.index.fragment.moment.adapter.MomentAdapter
import cn.com.peldarel.message.comment.reply.ReplyCommentActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

/**
 * Groups this screen's view contract and its presenter. The outer class holds no state of its own.
 */
class MomentDetailActivityContract {


    /**
     * The presenter reaches every view, the moment data and the launching intent through this one
     * accessor. The returned activity's layout must contain every view id used below, or the
     * lookups fail.
     */
    interface MomentDetailActivityView : BaseContract.BaseView {
        fun getMActivity(): MomentDetailActivity
    }

    /**
     * Also serves as the click listener for the close button, the send-comment view and the praise
     * layout. onClick tells these apart by view id.
     */
    class MomentDetailActivityPresenter(val v: MomentDetailActivityView) : BaseContract.BasePresenter<MomentDetailActivityView>(v),
        View.OnClickListener {

        /**
         * One-based comment page sent with every request. Refresh resets it to 1 and load-more
         * raises it before the call. A rejected or failed load steps it back, so the same page is
         * asked for next time: if a load of page 3 fails, page returns to 2 and the next load-more
         * asks for 3 again.
         */
        private var page = 1
        /**
         * Comment type passed to the reply screen. In this code it is only ever set to "moment".
         */
        private var commentType = "moment"

        /**
         * If the activity holds no moment data, the header, counts, praise icon and avatar stay
         * unbound. The listeners are still attached and comments are still requested, with an
         * empty id.
         */
        override fun onCreateView() {
            v.getMActivity().findViewById<AppCompatImageView>(R.id.closeIV).apply {
                setOnClickListener(this@MomentDetailActivityPresenter)
            }
            v.getMActivity().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(v.getMActivity())
            }
            v.getMActivity().findViewById<RecyclerView>(R.id.commentRecyclerView).apply {
                layoutManager = LinearLayoutManager(v.getMActivity())
                // With a view cache size of 0, rows that scroll back into view are bound again
                // from the adapter's data rather than reused as they were.
                setItemViewCacheSize(0)
            }
            // Read once here for binding. The click and like handlers read v.getMActivity().data
            // again, so they see the isLike and likeCount changes that doLike makes.
            val data = v.getMActivity().data
            if (null != data) {
                v.getMActivity().findViewById<RecyclerView>(R.id.recyclerView).apply {
                    // The header list holds just this one moment. Its first callback passes only
                    // the moment id on to deleteMoment.
                    adapter = MomentAdapter(
                        arrayListOf(data),
                        v.getMActivity(),
                        true,
                        { momentInfo: MomentInfo, _: Int ->
                            deleteMoment(momentInfo.id)
                        },
                        { _: MomentInfo, _: Int, _: AppCompatImageView, _: AppCompatTextView ->

                        }
                    )
                }

                // The praise icon starts from the moment's isLike. doLike later swaps it between
                // the same two images.
                if (data.isLike) {
                    v.getMActivity().findViewById<AppCompatImageView>(R.id.praiseView)
                        .setImageResource(R.mipmap.icon_moment_praise)
                } else {
                    v.getMActivity().findViewById<AppCompatImageView>(R.id.praiseView)
                        .setImageResource(R.mipmap.icon_moment_no_praise)
                }
                v.getMActivity().findViewById<AppCompatTextView>(R.id.commentCountView).text = data.commentCount.formatterNumber()
                v.getMActivity().findViewById<AppCompatTextView>(R.id.commentTotalCountView).text = "评论·${data.commentCount.formatterNumber()}"
                // commentCountView is visible only when commentCount > 0. The comment-button
                // listener set in groupCommentList reads this visibility to choose between
                // scrolling to the comments and opening the reply screen.
                if (data.commentCount > 0) {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.VISIBLE
                } else {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.GONE
                }

                // A likeCount of 0 hides the like count view instead of showing a zero.
                v.getMActivity().findViewById<AppCompatTextView>(R.id.praiseCountView).text = data.likeCount.formatterNumber()
                if (data.likeCount > 0) {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.praiseCountView).visibility = View.VISIBLE
                } else {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.praiseCountView).visibility = View.GONE
                }
                if (data.commentCount > 0) {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.VISIBLE
                } else {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.GONE
                }
                // The title-bar avatar and nickname are filled in here, but only the scroll
                // listener below makes them visible.
                v.getMActivity().findViewById<AppCompatTextView>(R.id.titleNicknameView).text = data.memberNickname
                Glide.with(v.getMActivity())
                    .load(data.memberAvatar)
                    .circleCrop()
                    .error(R.mipmap.icon_default_video)
                    .placeholder(R.mipmap.icon_default_video)
                    .into(v.getMActivity().findViewById<AppCompatImageView>(R.id.titleFaceView))
            }
            v.getMActivity().findViewById<AppCompatTextView>(R.id.sendCommentView).setOnClickListener(this)
            v.getMActivity().findViewById<FrameLayout>(R.id.praiseLayout).setOnClickListener(this)
            // First page request. page is still 1, so a success either creates the adapter or
            // replaces its rows.
            groupCommentList()
            // Pull-to-refresh goes back to page 1, which makes the success handler clear mData.
            // Load-more raises page before the call, so after the first page the next request asks
            // for page 2.
            v.getMActivity().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
                setOnRefreshListener {
                    page = 1
                    groupCommentList()
                }
                setOnLoadMoreListener {
                    page++
                    groupCommentList()
                }
            }
            // scrollY is in pixels and is compared against dp2px(45f). Above that value the title
            // text gives way to the avatar and nickname. At that value or below, the plain title
            // comes back, because the test is a strict greater-than.
            v.getMActivity().findViewById<NestedScrollView>(R.id.scrollLayout).setOnScrollChangeListener(View.OnScrollChangeListener { _: View,
                                                                                                                                        _: Int,
                                                                                                                                        scrollY: Int,
                                                                                                                                        _: Int,
                                                                                                                                        _: Int ->
                if (scrollY > dp2px(v.getMActivity(), 45f)) {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.titleTV).visibility = View.GONE
                    v.getMActivity().findViewById<AppCompatImageView>(R.id.titleFaceView).visibility = View.VISIBLE
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.titleNicknameView).visibility = View.VISIBLE
                } else {
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.titleTV).visibility = View.VISIBLE
                    v.getMActivity().findViewById<AppCompatImageView>(R.id.titleFaceView).visibility = View.GONE
                    v.getMActivity().findViewById<AppCompatTextView>(R.id.titleNicknameView).visibility = View.GONE
                }
            })
        }

        /**
         * The delete call is built while the arguments are evaluated. The first callback counts a
         * result as success only when it is an EmptyEntity with succ true and code 200. Any other
         * EmptyEntity shows its msg and keeps the screen open.
         */
        private fun deleteMoment(momentId: String) {
            v.getMActivity().sendRequest(
                false,
                {
                    if (it is EmptyEntity) {
                        if (it.succ && it.code == 200) {
                            // Posts the moment data object itself on EventBus, not its id. It then
                            // shows the toast through the application instance and leaves the
                            // screen with onBackPressed.
                            EventBus.getDefault().post(v.getMActivity().data)
                            showToast(PeldarelApplication.mInstance, v.getMActivity().getString(R.string.comment_delete_success))
                            v.getMActivity().onBackPressed()
                        } else {
                            showToast(v.getMActivity(), it.msg)
                        }
                    }
                },
                {

                },
                {

                },
                v.getRequestInstance().create(PeldarelService::class.java).deleteMoment(momentId)
            )
        }

        /**
         * A null view, or an id not listed here, matches no branch and does nothing.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.closeIV -> {
                    v.getMActivity().onBackPressed()
                }
                R.id.sendCommentView -> {
                    // Extras for the reply screen. position comes from the launching intent and is
                    // -1 when absent, and momentPosition is always 0. The comment target is built
                    // from the moment id, or from an empty id when data is null.
                    val pairs = arrayOf<Pair<String, Any>>(
                        "commentType"
                                to commentType,
                        "state"
                                to 12,
                        "position"
                                to v.getMActivity().intent.getIntExtra("position", -1),
                        "momentPosition"
                                to 0,
                        "commentPlatformType"
                                to "MOMENT",
                        "momentCommentData"
                                to AMomentComment(v.getMActivity().data?.id ?: "", "", "moment")
                    )
                    val intent = Intent(v.getMActivity(), ReplyCommentActivity::class.java)
                    // Put each pair into the intent according to the value's runtime type
                    for (pair in pairs) {
                        // Branch order matters here. Boxed numbers, Boolean, Char and String are
                        // also Serializable, so they must be matched before the Serializable
                        // branch to land under their typed extras. A String matches the
                        // CharSequence branch first. A value that matches no branch is skipped
                        // without error.
                        when (val second = pair.second) {
                            is Int -> intent.putExtra(pair.first, second)
                            is Long -> intent.putExtra(pair.first, second)
                            is CharSequence -> intent.putExtra(pair.first, second)
                            is String -> intent.putExtra(pair.first, second)
                            is Float -> intent.putExtra(pair.first, second)
                            is Double -> intent.putExtra(pair.first, second)
                            is Char -> intent.putExtra(pair.first, second)
                            is Short -> intent.putExtra(pair.first, second)
                            is Boolean -> intent.putExtra(pair.first, second)
                            is Serializable -> intent.putExtra(pair.first, second)
                            is Bundle -> intent.putExtra(pair.first, second)
                            is Parcelable -> intent.putExtra(pair.first, second)
                            is Array<*> -> when {
                                second.isArrayOf<CharSequence>() -> intent.putExtra(pair.first, second as Serializable)
                                second.isArrayOf<String>() -> intent.putExtra(pair.first, second as Serializable)
                                second.isArrayOf<Parcelable>() -> intent.putExtra(pair.first, second as Serializable)
                            }
                            is IntArray -> intent.putExtra(pair.first, second)
                            is LongArray -> intent.putExtra(pair.first, second)
                            is FloatArray -> intent.putExtra(pair.first, second)
                            is DoubleArray -> intent.putExtra(pair.first, second)
                            is CharArray -> intent.putExtra(pair.first, second)
                            is ShortArray -> intent.putExtra(pair.first, second)
                            is BooleanArray -> intent.putExtra(pair.first, second)
                        }
                    }
                    v.getMActivity().startActivity(intent)
                }
                R.id.praiseLayout -> {
                    // Likes or unlikes the moment itself. position is the launching intent's
                    // value, -1 if absent, and on this path it is used only in the EventBus
                    // message.
                    doLike(
                        v.getMActivity().data?.id ?: "",
                        "moment",
                        v.getMActivity().findViewById(R.id.praiseView),
                        v.getMActivity().findViewById(R.id.praiseCountView),
                        v.getMActivity().intent.getIntExtra("position", -1)
                    )
                }
            }
        }

        /**
         * Toggles a like on a comment or on the moment. The request is chosen while the call
         * arguments are evaluated, from the state before the toggle: a liked target gets
         * groupDisLike and an unliked one gets groupDoLike. Only after a success result does the
         * first callback flip isLike, change likeCount by one and update the icon and count views
         * passed in. For "comment", position must be a valid index into the adapter's mData both
         * when the call is built and when the response arrives.
         */
        fun doLike(targetId: String, targetType: String, iconView: AppCompatImageView, countView: AppCompatTextView, position: Int = -1) {
            v.getMActivity().sendRequest(
                false,
                {
                    if (it is EmptyEntity) {
                        if (it.succ && it.code == 200) {
                            // On the comment path the like state lives in the adapter row, not in
                            // the moment data.
                            if (targetType == "comment") {
                                (v.getMActivity().findViewById<RecyclerView>(R.id.commentRecyclerView).adapter as GroupCommentAdapter).mData[position].apply {
                                    // isLike takes the value of the if-expression. For example,
                                    // unliking a liked row with likeCount 3 leaves 2, sets the
                                    // empty-praise icon and sets isLike to false.
                                    isLike = if (isLike) {
                                        likeCount -= 1
                                        iconView.setImageResource(R.mipmap.comment_no_praise)
                                        // When the count reaches 0 the text is set to a fixed
                                        // label rather than a number. The visibility check below
                                        // then hides the view. For example, unliking a row with
                                        // likeCount 1 ends at 0 and the view is gone.
                                        countView.text = if (likeCount == 0) "赞" else likeCount.formatterNumber()
                                        showToast(v.getMActivity(), "取消成功")
                                        false
                                    } else {
                                        likeCount += 1
                                        iconView.setImageResource(R.mipmap.comment_praise)
                                        countView.text = if (likeCount == 0) "赞" else likeCount.formatterNumber()
                                        showToast(v.getMActivity(), "点赞成功")
                                        true
                                    }
                                    if (likeCount > 0) {
                                        countView.visibility = View.VISIBLE
                                    } else {
                                        countView.visibility = View.GONE
                                    }
                                }
                            } else {
                                // Moment path. When data is null, a successful response changes
                                // nothing.
                                v.getMActivity().data?.apply {
                                    if (isLike) {
                                        this.likeCount -= 1
                                        // The EventBus message is a comma-joined string: the tag,
                                        // the position, 1 for a like or 0 for an unlike, and a
                                        // final 0. For example, unliking at position 4 posts
                                        // "refreshMoment,4,0,0", and liking at the same position
                                        // posts "refreshMoment,4,1,0".
                                        EventBus.getDefault().post("refreshMoment,$position,0,0")
                                        iconView.setImageResource(R.mipmap.icon_moment_no_praise)
                                        countView.text = likeCount.formatterNumber()
                                        showToast(v.getMActivity(), "取消成功")
                                        isLike = false
                                    } else {
                                        this.likeCount += 1
                                        EventBus.getDefault().post("refreshMoment,$position,1,0")
                                        iconView.setImageResource(R.mipmap.icon_moment_praise)
                                        countView.text = likeCount.formatterNumber()
                                        showToast(v.getMActivity(), "点赞成功")
                                        isLike = true
                                    }
                                    // Same rule as the header: a count of 0 hides the count view.
                                    if (likeCount > 0) {
                                        countView.visibility = View.VISIBLE
                                    } else {
                                        countView.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            showToast(v.getMActivity(), it.msg)
                        }
                    }
                },
                {
                },
                {
                },
                if (targetType == "comment") {
                    // Reads the row's current isLike at call time. A row that is not liked is sent
                    // to groupDoLike.
                    if (!(v.getMActivity().findViewById<RecyclerView>(R.id.commentRecyclerView).adapter as GroupCommentAdapter).mData[position].isLike) {
                        v.getRequestInstance().create(PeldarelService::class.java).groupDoLike(GroupDoLikeParameter(targetId, targetType))
                    } else {
                        v.getRequestInstance().create(PeldarelService::class.java).groupDisLike(GroupDoLikeParameter(targetId, targetType))
                    }
                } else {
                    // The == true comparison means null data also falls through to groupDoLike.
                    if (v.getMActivity().data?.isLike == true) {
                        v.getRequestInstance().create(PeldarelService::class.java).groupDisLike(GroupDoLikeParameter(targetId, targetType))
                    } else {
                        v.getRequestInstance().create(PeldarelService::class.java).groupDoLike(GroupDoLikeParameter(targetId, targetType))
                    }
                }
            )
        }

        /**
         * Requests one page of 10 comments for this moment, sorted by the "-createdTime" key. page
         * is read while the parameter is built, so callers must set page before calling. A null
         * moment id is sent as an empty string.
         */
        private fun groupCommentList() {
            v.getMActivity().sendRequest(
                false,
                {
                    if (it is GroupCommentEntity) {
                        if (it.succ && it.code == 200) {
                            // The first successful response creates the adapter from the returned
                            // list and hooks each row's like action to doLike. Later responses
                            // reuse that adapter.
                            if (v.getMActivity().findViewById<RecyclerView>(R.id.commentRecyclerView).adapter == null) {
                                v.getMActivity().findViewById<RecyclerView>(R.id.commentRecyclerView).adapter = GroupCommentAdapter(it.list, v.getMActivity()) { data: GroupCommentInfo, position: Int, iconView: AppCompatImageView, countView: AppCompatTextView ->
                                    doLike(data.id, "comment", iconView, countView, position)
                                }
                                // When the first list is empty, the total-count header and both
                                // divider lines are hidden. They are shown otherwise.
                                if (it.list.isEmpty()) {
                                    v.getMActivity().findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.GONE
                                    v.getMActivity().findViewById<View>(R.id.line03).visibility = View.GONE
                                    v.getMActivity().findViewById<View>(R.id.line04).visibility = View.GONE
                                } else {
                                    v.getMActivity().findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.VISIBLE
                                    v.getMActivity().findViewById<View>(R.id.line03).visibility = View.VISIBLE
                                    v.getMActivity().findViewById<View>(R.id.line04).visibility = View.VISIBLE
                                }
                            } else {
                                (v.getMActivity().findViewById<RecyclerView>(R.id.commentRecyclerView).adapter as GroupCommentAdapter).apply {
                                    // Page 1 replaces the rows, and the header and divider
                                    // visibility is decided again from this response. Later pages
                                    // only append.
                                    if (page == 1) {
                                        mData.clear()
                                        if (it.list.isEmpty()) {
                                            v.getMActivity().findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.GONE
                                            v.getMActivity().findViewById<View>(R.id.line03).visibility = View.GONE
                                            v.getMActivity().findViewById<View>(R.id.line04).visibility = View.GONE
                                        } else {
                                            v.getMActivity().findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.VISIBLE
                                            v.getMActivity().findViewById<View>(R.id.line03).visibility = View.VISIBLE
                                            v.getMActivity().findViewById<View>(R.id.line04).visibility = View.VISIBLE
                                        }
                                    }
                                    // mData grows here. For example, a second page of 10 after 10
                                    // rows makes the size 20, so the insert notice covers 10 rows
                                    // starting at index 10.
                                    mData.addAll(it.list)
                                    if (page == 1) {
                                        // Page 1 reloads the whole adapter. A later page that
                                        // comes back empty adds nothing and sends no notice.
                                        refreshAdapter(mData)
                                    } else if (it.list.isNotEmpty()) {
                                        // The new page's comments are the last rows of mData.
                                        notifyItemRangeInserted(mData.size - it.list.size, it.list.size)
                                    }
                                }
                            }
                            // The comment-button listener is set again after every successful
                            // load, inside a post on the header list. It reads the header's height
                            // at click time. When the comment count is visible, it scrolls to just
                            // past the header plus dp2px(20f). Otherwise it sets commentType and
                            // runs the send-comment click path, which opens the reply screen.
                            v.getMActivity().findViewById<RecyclerView>(R.id.recyclerView).post {
                                v.getMActivity().findViewById<FrameLayout>(R.id.commentLayout).setOnClickListener {
                                    if (v.getMActivity().findViewById<AppCompatTextView>(R.id.commentCountView).visibility == View.VISIBLE) {
                                        v.getMActivity()
                                            .findViewById<NestedScrollView>(R.id.scrollLayout)
                                            .smoothScrollTo(0, v.getMActivity().findViewById<RecyclerView>(R.id.recyclerView).height + dp2px(v.getMActivity(), 20f))
                                    } else {
                                        commentType = "moment"
                                        v.getMActivity().findViewById<AppCompatTextView>(R.id.sendCommentView).callOnClick()
                                    }
                                }
                            }
                        } else {
                            // A rejected result on a later page steps page back. Page 1 is never
                            // lowered.
                            if (page > 1) page--
                        }
                    }
                },
                {
                    // The second callback applies the same rollback.
                    if (page > 1) page--
                },
                {
                    // Ends both the refresh and the load-more indicators, whichever one started
                    // this request.
                    v.getMActivity().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    v.getMActivity().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                },
                v.getRequestInstance().create(PeldarelService::class.java).groupCommentList(
                    GroupCommentListParameter(
                        "-createdTime",
                        page,
                        10,
                        v.getMActivity().data?.id ?: "",
                        "moment"
                    )
                )
            )
        }
    }

}
