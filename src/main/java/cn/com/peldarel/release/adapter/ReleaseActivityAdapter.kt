/*
 * Backs a grid for ReleaseActivity that holds up to nine picked LocalMedia items, followed by an
 * add tile while there is room. Binding picks a display path for each item, marks it failed when
 * the error list in IndexActivity.pushService says so, and loads its thumbnail with Glide. The
 * delete button removes the item from both mData and that error list at the same index, then tells
 * the activity to refresh its send button and platform lines. The two lists must stay
 * index-aligned for the failure check to hit the right item.
 */
package cn.com.peldarel.release.adapter

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.utils.isFailed
import cn.com.peldarel.utils.isPicSquare
import cn.com.peldarel.release.ReleaseActivity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class ReleaseActivityAdapter(private val mData: MutableList<LocalMedia>, private val mActivity: ReleaseActivity) :
    BaseRecyclerViewAdapter(mData) {


    override fun getItemCount(): Int {
        // Below nine items, one extra slot is added for the add tile. For example, 3 items give 4
        // slots and position 3 is the add tile, while 9 items give exactly 9 slots and no add
        // tile.
        return if (mData.size < 9) mData.size + 1 else mData.size
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        // The add tile shows the add icon and has no delete button.
        if (position == mData.size) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
                .setImageResource(R.mipmap.icon_add)
            holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).visibility =
                View.GONE
        } else {
            // isFailed is cleared first, so a rebind starts clean and only the error check below
            // can set it again.
            mData[position].isFailed = false
            // Writes back into path the first non-empty value among compressPath, cutPath, path
            // and realPath, so later code can read path alone.
            mData[position].path = if (mData[position].compressPath.isNullOrEmpty()) {
                if (mData[position].cutPath.isNullOrEmpty()) {
                    if (mData[position].path.isNullOrEmpty()) {
                        mData[position].realPath
                    } else {
                        mData[position].path
                    }
                } else {
                    mData[position].cutPath
                }
            } else {
                mData[position].compressPath
            }
            holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).visibility =
                View.VISIBLE
            // 判断照片是否损坏
            if (IndexActivity.pushService.examineErrorImgPositionList.get(
                    position
                )
                    ?: 1 != 0
            ) {
                // The elvis is applied before the comparison, so a null entry counts as 1 and is
                // treated as failed like any non-zero entry. Only an entry of 0 loads the real
                // image.
                mData[position].isFailed = true
                Glide.with(holder.itemView.context).load(R.mipmap.icon_img_failed).fitCenter()
                    .error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img)
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgView))
            } else {
                if (mData[position].isPicSquare) {
                    val media = mData[position]
                    // Fetches the file through Glide and stores its length in duration before
                    // showing it by URI.
                    Glide.with(holder.itemView.context).asFile().load(media.path)
                        .error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img)
                        .into(object : CustomTarget<File>() {
                            override fun onResourceReady(
                                resource: File,
                                transition: Transition<in File>?
                            ) {
                                // Loads finish asynchronously, so the result is dropped if the
                                // holder has been rebound to another position or the list no
                                // longer holds the same media object at that index.
                                if (holder.adapterPosition != position || mData.getOrNull(position) !== media) return
                                media.duration = resource.length()
                                holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
                                    .setImageURI(Uri.fromFile(resource))
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                } else {
                    Glide.with(holder.itemView.context).load(mData[position].path).centerCrop()
                        .error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img)
                        .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgView))
                }
            }
            holder.itemView.findViewById<AppCompatImageView>(R.id.deleteView).setOnClickListener {
                // Uses the position captured at bind time and removes at that index from both
                // lists, keeping them aligned. notifyDataSetChanged then rebinds every row, so
                // each listener picks up its shifted position.
                mData.removeAt(position)
                IndexActivity.pushService.examineErrorImgPositionList.removeAt(
                    position
                )
                notifyDataSetChanged()
                mActivity.setSendViewIsEnabled()
                mActivity.changePlatformMaxLines(3)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_activity_release
    }
}
