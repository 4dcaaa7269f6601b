/*
 * Filters mList through shown on every access, so row count and positions refer only to topics
 * that have at least one pushContents entry. refreshAdapter swaps mList before the base refresh so
 * that the filter sees the new data. A tap passes the filtered position and the topic to the
 * detail listener.
 */
package cn.com.peldarel.review.adapter

import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 待我审核列表，一行一个话题：标题、第一条内容、待审核条数；点一行打开该话题的审核弹窗。
 * 审完的话题（内容为空）不再显示
 */
class ReviewListAdapter(var mList: List<MineListByTopicDataEntity>) : BaseRecyclerViewAdapter(mList) {

    /**
     * When it is null, taps do nothing.
     */
    private var mOnDetailClickListener: OnDetailClickListener? = null

    /**
     * 还有待审核内容的话题
     */
    private val shown get() = mList.filter { it.pushContents?.size ?: 0 > 0 }

    /**
     * For example, 3 topics where one has an empty pushContents give 2 rows.
     */
    override fun getItemCount(): Int = shown.size

    override fun getLayoutResource(): Int = R.layout.adapter_review_list

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val data = shown[position]
        // shown excludes null and empty lists, so index 0 exists.
        val first = data.pushContents!![0]
        holder.itemView.findViewById<AppCompatTextView>(R.id.topicTitleTV).text = first.topicTitle ?: ""
        // Uses content, then desc, then an empty string.
        holder.itemView.findViewById<AppCompatTextView>(R.id.topicContentTV).text = first.content ?: first.desc ?: ""
        holder.itemView.findViewById<AppCompatTextView>(R.id.topicCountTV).text =
            holder.itemView.context.getString(R.string.review_topic_posts, data.pushContents!!.size)
        // The position passed is an index into shown, not into mList.
        holder.itemView.setOnClickListener { mOnDetailClickListener?.onDetailClick(position, data) }
    }

    override fun refreshAdapter(mData: List<*>) {
        @Suppress("UNCHECKED_CAST")
        mList = mData as List<MineListByTopicDataEntity>
        super.refreshAdapter(mData)
    }

    fun setOnDetailClickListener(listener: OnDetailClickListener) {
        mOnDetailClickListener = listener
    }

    interface OnDetailClickListener {
        fun onDetailClick(position: Int, mData: MineListByTopicDataEntity)
    }
}
