/*
 * Wraps a row holder and, when called with any Throwable, sets that row's praise icon and label
 * colour back.
 */
package cn.com.peldarel.message.comment.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

// Restores the praised look when cancelling the praise fails.
internal class CancelPraiseLinkedInCommentFailed(
        private val mHolder: BaseRecyclerViewAdapter.BaseViewHolder
) : (Throwable) -> Unit {

    /**
     * The error itself is unused; the row layout must contain praiseView and praiseTextView or the
     * lookup fails.
     */
    override fun invoke(it: Throwable) {
        mHolder.itemView.findViewById<AppCompatImageView>(R.id.praiseView).setImageResource(R.mipmap.comment_praise)
        mHolder.itemView.findViewById<AppCompatTextView>(R.id.praiseTextView).setTextColor(Color.parseColor("#7d7af7"))
    }
}
