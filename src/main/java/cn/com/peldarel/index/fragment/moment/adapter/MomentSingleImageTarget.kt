/*
 * Glide target for a single image view. It trims each loaded bitmap from the top to at most a 9:16
 * portrait shape, keeps the full width, and shows the result with center-crop scaling.
 */
package cn.com.peldarel.index.fragment.moment.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class MomentSingleImageTarget(
    private val view: AppCompatImageView
) : CustomTarget<Bitmap>() {

    /**
     * Left empty, so a cleared request leaves the last bitmap in the view.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        // Height is width / 0.5625 = width × 16/9, e.g. 900 wide keeps 900×1600; a shorter source
        // keeps its full height.
        view.setImageBitmap(
            Bitmap.createBitmap(
                resource,
                0,
                0,
                resource.width,
                minOf(resource.height, (resource.width / 0.5625).toInt())
            )
        )
    }
}
