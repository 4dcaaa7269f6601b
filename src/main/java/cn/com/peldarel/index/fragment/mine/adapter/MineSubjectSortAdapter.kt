/*
 * Shows one card per topic, built from the topic's pushContents: the first post supplies the
 * title, time and body, and each post adds one avatar. Tapping a card loads the topic into the
 * shared detail dialog and passes the topic id and the dialog's MineAdapter to onDetail. Deletions
 * come back through the refresh methods, which drop the post from its topic, refresh the detail
 * dialog if it is showing that topic, remove topics left empty and redraw.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.event.ContentSortByTopicEventEntity
import cn.com.peldarel.index.fragment.mine.dialog.SubjectContentDetailDialog
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.dp2px
import com.bumptech.glide.Glide

/**
 * 按话题分组的内容：每个话题一张卡片，列出发布到的账号头像和正文；点卡片在 [mDetailDialog] 里看话题下的各条内容，
 * 设置了 [deleteDialog] 时可从"更多"删除话题下的内容
 * @param headers 社媒账号 id 对应的头像，没有的用内容里账号的头像
 * @param onDetail 打开话题详情时回调话题 id 和列出内容的 MineAdapter
 */
class MineSubjectSortAdapter(
    val mActivity: AppCompatActivity,
    val mData: ArrayList<MineListByTopicDataEntity>,
    private val mDetailDialog: SubjectContentDetailDialog,
    private val headers: Map<String, String>,
    private val onDetail: ((String, MineAdapter) -> Unit)?
) : BaseRecyclerViewAdapter(mData) {

    /**
     * Builds its own detail dialog and uses no avatar overrides.
     */
    constructor(mActivity: AppCompatActivity, mData: ArrayList<MineListByTopicDataEntity>, onDetail: (String, MineAdapter) -> Unit) :
            this(mActivity, mData, SubjectContentDetailDialog(mActivity), emptyMap(), onDetail)

    /**
     * Takes the activity from the dialog and has no onDetail callback.
     */
    constructor(mData: ArrayList<MineListByTopicDataEntity>, mDetailDialog: SubjectContentDetailDialog, headers: Map<String, String>) :
            this(mDetailDialog.mActivity, mData, mDetailDialog, headers, null)

    /**
     * 删除话题内容的弹窗；为 null 时不显示"更多"
     */
    var deleteDialog: SubjectPostListDeleteDialog? = null

    override fun getLayoutResource(): Int = R.layout.adapter_mine_subject_sort

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val posts = mData[position].pushContents.orEmpty()
        // A topic without posts binds a blank MineListDataEntity instead of failing.
        val first = posts.firstOrNull() ?: MineListDataEntity()
        holder.itemView.findViewById<AppCompatTextView>(R.id.topicTitleView).text = first.topicTitle.orEmpty()
        holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).text = first.createdTime
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).text = first.content.orEmpty()
        holder.itemView.findViewById<AppCompatTextView>(R.id.countView).text =
            mActivity.getString(R.string.mine_topic_account_count, posts.size)
        val accountLayout = holder.itemView.findViewById<LinearLayoutCompat>(R.id.accountLayout)
        // Recycled holders still carry the previous topic's avatars, so these are cleared before
        // one avatar is added per post.
        accountLayout.removeAllViews()
        posts.forEach {
            accountLayout.addView(AppCompatImageView(mActivity).apply {
                // Each avatar is 28dp square with a 6dp end margin, converted to pixels by dp2px.
                layoutParams = ViewGroup.MarginLayoutParams(dp2px(mActivity, 28f), dp2px(mActivity, 28f)).apply {
                    marginEnd = dp2px(mActivity, 6f)
                }
                // An avatar from headers, keyed by socialAccountId, takes priority over the post's
                // own oauthUser avatar.
                Glide.with(mActivity).load(headers[it.socialAccountId] ?: it.oauthUser?.avatar).circleCrop()
                    .error(R.mipmap.icon_default_face).placeholder(R.mipmap.icon_default_face).into(this)
            })
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.moreSelectIV).apply {
            visibility = if (deleteDialog == null) View.GONE else View.VISIBLE
            setOnClickListener {
                // The dialog receives the first post's topic id and the card's position.
                deleteDialog?.show(it, arrayListOf(mActivity.getString(R.string.mine_topic_delete)), first.topicId.orEmpty(), position)
            }
        }
        holder.itemView.setOnClickListener {
            // setData returns the MineAdapter that the dialog uses for the topic's posts.
            val adapter = mDetailDialog.setData(mData[position], position)
            onDetail?.invoke(first.topicId.orEmpty(), adapter)
        }
    }

    /**
     * 话题下的一条内容已删除
     */
    fun refresh(event: ContentSortByTopicEventEntity) = refresh(event.data, event.position)

    /**
     * 第 [position] 个话题下的内容 [data] 已删除；话题没有内容了就移出列表
     */
    fun refresh(data: MineListDataEntity, position: Int) {
        // A stale position outside the list is ignored.
        val topic = mData.getOrNull(position) ?: return
        topic.pushContents?.removeAll { it.id == data.id }
        afterRemove(topic)
    }

    /**
     * 内容 [postId] 已删除，从它所在的话题中移出
     */
    fun refreshOnPostId(postId: String) {
        // Only the first topic that contains the post is updated.
        val topic = mData.firstOrNull { t -> t.pushContents.orEmpty().any { it.id == postId } } ?: return
        topic.pushContents?.removeAll { it.id == postId }
        afterRemove(topic)
    }

    private fun afterRemove(topic: MineListByTopicDataEntity) {
        // This check must run before the removal below, because indexOf returns -1 for a topic
        // that has already been removed, so the dialog would no longer match.
        if (mDetailDialog.position == mData.indexOf(topic)) mDetailDialog.refresh(topic)
        // A topic left with no posts, or with a null list, is taken out of the list.
        if (topic.pushContents.isNullOrEmpty()) mData.remove(topic)
        notifyDataSetChanged()
    }
}
