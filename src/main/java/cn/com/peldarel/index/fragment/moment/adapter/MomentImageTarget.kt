/*
 * Glide target for a recycler view holder. It crops each loaded bitmap to a square from its
 * top-left corner and shows it in the holder's image view with center-crop scaling. The square's
 * side is the shorter of width and height, so the right or bottom excess is dropped rather than
 * trimmed evenly from both sides.
 */
package cn.com.peldarel.index.fragment.moment.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class MomentImageTarget(
    private val holder: BaseRecyclerViewAdapter.BaseViewHolder
) : CustomTarget<Bitmap>() {
    /**
     * Left empty, so when Glide clears the request the image view keeps whatever bitmap it last
     * showed.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
            .scaleType = ImageView.ScaleType.CENTER_CROP
        // Keeps the top-left square of the shorter side, e.g. 800×1200 becomes 800×800 and
        // 1200×800 becomes 800×800.
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgView)
            .setImageBitmap(
                Bitmap.createBitmap(
                    resource,
                    0,
                    0,
                    minOf(resource.width, resource.height),
                    minOf(resource.width, resource.height)
                )
            )
    }
}
