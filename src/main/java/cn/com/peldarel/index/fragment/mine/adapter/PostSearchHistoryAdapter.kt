/*
 * Binds search-history keywords into rows whose delete icon passes the row's current position to
 * an optional listener and then redraws the whole list. The shown code only reads mData, so the
 * listener has to remove the entry from the list that getAdapterData returns.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.SearchHistoryInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 列表页搜索框下的历史记录，每条可单独删除；删除后列表随即刷新
 */
class PostSearchHistoryAdapter(private val mData: ArrayList<SearchHistoryInfo>) : BaseRecyclerViewAdapter(mData) {

    interface ItemDeleteClick {
        fun onDeleteClick(position: Int)
    }

    private var itemDeleteClick: ItemDeleteClick? = null

    fun setOnItemDeleteClick(itemDeleteClick: ItemDeleteClick) {
        this.itemDeleteClick = itemDeleteClick
    }

    fun getAdapterData(): ArrayList<SearchHistoryInfo> = mData

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text = mData[position].searchKeyWord
        holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).setOnClickListener {
            // The position is read when the click happens rather than captured at bind time, so it
            // stays correct after earlier rows were removed; RecyclerView gives NO_POSITION (-1)
            // while a row is being removed. notifyDataSetChanged runs after the listener so the
            // list shows whatever the listener deleted.
            itemDeleteClick?.onDeleteClick(holder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResource(): Int = R.layout.adapter_post_search_history
}
