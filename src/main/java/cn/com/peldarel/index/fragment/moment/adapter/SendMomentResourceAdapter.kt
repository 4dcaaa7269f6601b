/*
 * Shows the media picked for a new post as a grid of thumbnails, followed by an add tile while
 * fewer than nine items are picked. Each bind chooses which file path to show and writes it back
 * into the media item. It then shows a failed-image icon for positions listed in the activity's
 * imgExamineErrorPosition, a video frame with a play badge for videos, or an image loaded by
 * Glide. Deleting an item updates the list and re-indexes the activity's error positions. It then
 * rebinds every row and asks the presenter to refresh the send button state.
 */
package cn.com.peldarel.index.fragment.moment.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.moment.send.SendMomentActivity
import cn.com.peldarel.utils.isFailed
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.getLocalVideoBitmap

import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class SendMomentResourceAdapter(
    private val mData: MutableList<LocalMedia>,
    private val mActivity: SendMomentActivity
) : BaseRecyclerViewAdapter(mData) {


    override fun getLayoutResource(): Int = R.layout.adapter_activity_release

    /**
     * One extra slot holds the add tile until nine items exist. For example, 3 items give a count
     * of 4 with the add tile at position 3, while 9 items give 9 and no add tile.
     */
    override fun getItemCount(): Int {
        return when {
            mData.size < 9 -> {
                mData.size + 1
            }
            else -> {
                mData.size
            }
        }
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        // The play badge is hidden first because a recycled view may still carry it from an
        // earlier video row.
        holder.itemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE

        if (position == mData.size) {// 加号
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
                .setImageResource(R.mipmap.icon_add)
            holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).visibility =
                View.GONE
        } else {
            mData[position].isFailed = false
            // The path is chosen in the order compressed, cropped, current, then real path. It is
            // stored back so later reads of path see the same file.
            mData[position].path =
                when {
                    !mData[position].compressPath.isNullOrEmpty() -> {
                        mData[position].compressPath
                    }
                    !mData[position].cutPath.isNullOrEmpty() -> {
                        mData[position].cutPath
                    }
                    !mData[position].path.isNullOrEmpty() -> {
                        mData[position].path
                    }
                    else -> {
                        mData[position].realPath
                    }
                }
            holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).visibility =
                View.VISIBLE
            if (!mActivity.imgExamineErrorPosition.contains(position)) {
                if (PictureMimeType.isHasVideo(mData[position].mimeType)) {
                    // The video frame is decoded inside a task posted to the image view, not
                    // inline in the bind call.
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imgView).post {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
                            .setImageBitmap(
                                mData[position].path.getLocalVideoBitmap(
                                    3L
                                )
                            )
                    }
                    holder.itemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
                        View.VISIBLE
                } else {
                    Glide.with(holder.itemView.context).load(mData[position].path).centerCrop()
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img).into(
                            holder.itemView.findViewById<AppCompatImageView>(
                                R.id.imgView
                            )
                        )
                }
            } else {
                Glide.with(holder.itemView.context).load(R.mipmap.icon_img_failed).fitCenter()
                    .error(R.mipmap.icon_default_img).placeholder(
                        R.mipmap.icon_default_img
                    ).into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgView))
            }
            // position is the index at bind time; notifyDataSetChanged below rebinds every row, so
            // each listener captures its new index after a removal.
            holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).setOnClickListener {
                if (PictureMimeType.isHasVideo(mData[position].mimeType)) {
                    mActivity.setHaveVideo(false)
                }
                mData.removeAt(position)
                mActivity.imgExamineErrorPosition.remove(position)
                // Error positions above the removed one move down by one so they stay on the same
                // media. For example, flags 1 and 4 become 1 and 3 after item 2 is deleted.
                val shifted = mActivity.imgExamineErrorPosition.map { if (it > position) it - 1 else it }
                mActivity.imgExamineErrorPosition.clear()
                mActivity.imgExamineErrorPosition.addAll(shifted)
                notifyDataSetChanged()
                mActivity.mPresenter.setSendViewIsEnabled()
            }
        }
    }
}
