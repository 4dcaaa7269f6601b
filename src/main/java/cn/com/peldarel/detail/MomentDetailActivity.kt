/*
 * Shows one moment's detail page and keeps its comment counters and comment list in step with
 * GroupCommentRefresh events posted on the EventBus. The activity registers on the bus in onCreate
 * and unregisters in onDestroy, and eventPost handles four event types: add comment, add reply,
 * delete comment and delete reply. Each handler parses the total from commentTotalCountView's
 * "评论·N" text, rewrites it, mirrors the change into the intent's MomentInfo and shows or hides the
 * count views and divider lines. Where the list changes, the adapter's mData is edited in place
 * and then handed back to refreshAdapter.
 */
package cn.com.peldarel.detail

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.GroupCommentRefresh
import cn.com.peldarel.api.MomentInfo
import cn.com.peldarel.detail.adapter.GroupCommentAdapter
import cn.tortaren.www.frame.util.formatterNumber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

class MomentDetailActivity :
    PeldarelBaseActivity<MomentDetailActivityContract.MomentDetailActivityPresenter, MomentDetailActivityContract.MomentDetailActivityView>(),
    MomentDetailActivityContract.MomentDetailActivityView {

    override fun getMActivity(): MomentDetailActivity = this@MomentDetailActivity

    /**
     * Read lazily once from the "data" extra, using the typed getSerializableExtra on API 33+ and
     * a nullable cast below that; it is null when the extra is absent, and the same instance is
     * then mutated by every later event.
     */
    val data by lazy { if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra("data", MomentInfo::class.java) else intent.getSerializableExtra("data") as MomentInfo? }

    /**
     * The presenter is built around this activity as its view.
     */
    override fun getPresenterInstance(): MomentDetailActivityContract.MomentDetailActivityPresenter {
        return MomentDetailActivityContract.MomentDetailActivityPresenter(this)
    }

    /**
     * Requests use the Retrofit instance supplied by the base class.
     */
    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    /**
     * Registration comes first so the subscriber is live for the whole lifetime; eventPost looks
     * views up by id, so it relies on the layout set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_moment_detail)
    }

    /**
     * Pairs with the registration in onCreate; without it the bus would keep a reference to the
     * destroyed activity and keep delivering events to it.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every posted object on the main thread, which the view updates need; anything that
     * is not a GroupCommentRefresh is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        if (message is GroupCommentRefresh) {
            val refresh = message
            when (refresh.type) {
                // 朋友圈列表 的评论
                "1" -> {
                    // Expects text of the form "评论·N": "评论·7" splits to ["评论", "7"], gives 7 and
                    // becomes "评论·8"; text without "·" or a number after it throws.
                    val split = findViewById<AppCompatTextView>(R.id.commentTotalCountView).text.split("·")
                    val count = split[1].toInt()
                    findViewById<AppCompatTextView>(R.id.commentTotalCountView).text = "评论·${count + 1}"
                    if (data != null) {
                        // The moment's own counter moves with the header total and is shown
                        // through formatterNumber.
                        data!!.commentCount++
                        findViewById<AppCompatTextView>(R.id.commentCountView).text = data!!.commentCount.formatterNumber()
                        // Count views and the line03/line04 dividers are visible only while the
                        // moment has at least one comment.
                        if (data!!.commentCount > 0) {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.VISIBLE
                            findViewById<View>(R.id.line03).visibility = View.VISIBLE
                            findViewById<View>(R.id.line04).visibility = View.VISIBLE
                        } else {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.GONE
                            findViewById<View>(R.id.line03).visibility = View.GONE
                            findViewById<View>(R.id.line04).visibility = View.GONE
                        }
                    }
                    // The cast throws unless the list's adapter is a GroupCommentAdapter; the new
                    // comment goes to index 0, so it appears at the top.
                    val adapter = findViewById<RecyclerView>(R.id.commentRecyclerView).adapter as GroupCommentAdapter
                    if (refresh.data != null) {
                        adapter.mData.add(0, refresh.data!!)
                    }
                    adapter.refreshAdapter(adapter.mData)
                }
                // 其中一个评论的回复
                "2" -> {
                    // A reply also adds one to the moment-wide total, the same as a top-level
                    // comment.
                    val split = findViewById<AppCompatTextView>(R.id.commentTotalCountView).text.split("·")
                    val count = split[1].toInt()
                    findViewById<AppCompatTextView>(R.id.commentTotalCountView).text = "评论·${count + 1}"
                    if (data != null) {
                        data!!.commentCount++
                        findViewById<AppCompatTextView>(R.id.commentCountView).text = data!!.commentCount.formatterNumber()
                        if (data!!.commentCount > 0) {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.VISIBLE
                            findViewById<View>(R.id.line03).visibility = View.VISIBLE
                            findViewById<View>(R.id.line04).visibility = View.VISIBLE
                        } else {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.GONE
                            findViewById<View>(R.id.line03).visibility = View.GONE
                            findViewById<View>(R.id.line04).visibility = View.GONE
                        }
                    }
                    val adapter = findViewById<RecyclerView>(R.id.commentRecyclerView).adapter as GroupCommentAdapter
                    // momentPosition indexes the top-level comment in adapter.mData.
                    val info = adapter.mData[refresh.momentPosition]
                    // The parent comment keeps its own reply counter besides the moment total.
                    info.commentCount++
                    if (refresh.data != null) {
                        // The new reply is put first in the parent's reply list.
                        info.replies.add(0, refresh.data!!)
                    }
                    adapter.refreshAdapter(adapter.mData)
                }
                // 朋友圈列表 删除评论
                "3" -> {
                    // Deleting a comment also removes its replies: "评论·10" with a deleted comment
                    // holding 3 replies gives 10 - (3 + 1) = 6; the header never shows less than
                    // 0.
                    val split = findViewById<AppCompatTextView>(R.id.commentTotalCountView).text.split("·")
                    var count = split[1].toInt()
                    // This local shadows the activity's data property, so the moment is reached
                    // below through this.data.
                    val data = refresh.data
                    val size = data?.replies?.size ?: 0
                    count -= (size + 1)
                    findViewById<AppCompatTextView>(R.id.commentTotalCountView).text = "评论·${if (count <= 0) 0 else count}"
                    if (this.data != null) {
                        // The moment counter is set to the computed total rather than decremented,
                        // so it drops by the comment plus all of its replies.
                        this.data!!.commentCount = count
                        findViewById<AppCompatTextView>(R.id.commentCountView).text = (this.data!!.commentCount).formatterNumber()
                        if (this.data!!.commentCount > 0) {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.VISIBLE
                            findViewById<View>(R.id.line03).visibility = View.VISIBLE
                            findViewById<View>(R.id.line04).visibility = View.VISIBLE
                        } else {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.GONE
                            findViewById<View>(R.id.line03).visibility = View.GONE
                            findViewById<View>(R.id.line04).visibility = View.GONE
                        }
                    }
                }
                // 其中一个评论的回复   删除回复
                "4" -> {
                    // Removing one reply takes exactly one off the total, with the displayed value
                    // floored at 0.
                    val split = findViewById<AppCompatTextView>(R.id.commentTotalCountView).text.split("·")
                    var count = split[1].toInt()
                    --count
                    findViewById<AppCompatTextView>(R.id.commentTotalCountView).text = "评论·${if (count <= 0) 0 else count}"
                    if (data != null) {
                        // Decremented by one, matching the single reply removed.
                        data!!.commentCount--
                        findViewById<AppCompatTextView>(R.id.commentCountView).text = data!!.commentCount.formatterNumber()
                        if (data!!.commentCount > 0) {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.VISIBLE
                            findViewById<View>(R.id.line03).visibility = View.VISIBLE
                            findViewById<View>(R.id.line04).visibility = View.VISIBLE
                        } else {
                            findViewById<AppCompatTextView>(R.id.commentCountView).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.commentTotalCountView).visibility = View.GONE
                            findViewById<View>(R.id.line03).visibility = View.GONE
                            findViewById<View>(R.id.line04).visibility = View.GONE
                        }
                    }
                    val adapter = findViewById<RecyclerView>(R.id.commentRecyclerView).adapter as GroupCommentAdapter
                    // momentPosition selects the parent comment in mData, and position selects the
                    // reply inside that comment's replies list; an index out of range throws.
                    val info = adapter.mData[refresh.momentPosition]
                    info.commentCount--
                    info.replies.removeAt(refresh.position)
                    // The same list is passed back after its in-place changes so the adapter
                    // redraws the shortened reply list.
                    adapter.refreshAdapter(adapter.mData)
                }
            }
        }
    }
}
