/*
 * Binds a list of names into a shared row layout, hiding the face, status and check views so only
 * the name shows, and colours the row at selectPosition to mark it as selected.
 */
package cn.com.peldarel.message.comment.adapter

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

class CommentTypeAdapter(val mData: MutableList<String>) : BaseRecyclerViewAdapter(mData) {
    /**
     * A plain field starting at the first row, so rows that are already bound keep their old
     * colour until they are bound again.
     */
    var selectPosition = 0

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatImageView>(R.id.platformFaceView).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).visibility = View.GONE
        holder.itemView.findViewById<AppCompatImageView>(R.id.checkView).visibility = View.GONE
        // Both branches set a colour because a reused row could still carry the highlight from the
        // position it showed before.
        if (selectPosition == position) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.nameView).setTextColor(Color.parseColor("#7D7AF7"))
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.nameView).setTextColor(Color.parseColor("#333333"))
        }
        (holder.itemView.findViewById<AppCompatTextView>(R.id.nameView)).text = mData[position]
    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_team_pop
    }
}
