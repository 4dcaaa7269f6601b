/*
 * setData rebuilds one ImageView per non-empty URL, up to nine, and starts a Glide load into each.
 * onMeasure and onLayout place the children from childCount alone: one child gets a single cell
 * two-thirds of the content width; any other count uses three columns separated by gap. Every
 * child is measured and laid out as an exact square.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.tortaren.www.frame.util.dp2px
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 帖子的图片：一张时占宽度的 2/3，多张时每行三张，最多九张，都按正方形裁切
 */
class PostImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val gap = context.dp2px(4f)

    /**
     * 显示 [data] 的图片（resourcesUrl）
     * @param isCircle 图片带圆角
     * @param isQuick 先显示缩略图，原图到了再换上
     */
    fun setData(context: Context, data: MineListDataEntity, isCircle: Boolean, isQuick: Boolean) {
        // Old views are removed first, so a recycled row shows only the new post's images.
        removeAllViews()
        // Blank URLs are dropped before take(9), so they do not count toward the nine. A null list
        // adds nothing, and the height falls to the padding.
        data.resourcesUrl.orEmpty().filter { it.isNotEmpty() }.take(9).forEach { url ->
            val iv = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            addView(iv)
            var request = Glide.with(context).load(url)
                .placeholder(R.mipmap.icon_default_img)
                .error(R.mipmap.icon_img_failed)
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // square.
            request = if (isCircle) request.transform(CenterCrop(), RoundedCorners(context.dp2px(6f))) else request.centerCrop()
            // thumbnail(0.2f) shows a copy at a fifth of the target size while the full image
            // loads.
            if (isQuick) request = request.thumbnail(0.2f)
            request.into(iv)
        }
        requestLayout()
    }

    /**
     * Two images still use three columns, leaving the third cell of the row empty.
     */
    private fun columns() = if (childCount == 1) 1 else 3

    /**
     * With width 1080, no padding and a 12 px gap, one image is 720 px and several are (1080 - 24)
     * / 3 = 352 px each.
     */
    private fun cellSize(width: Int) =
        if (childCount == 1) (width - paddingLeft - paddingRight) * 2 / 3
        else (width - paddingLeft - paddingRight - gap * 2) / 3

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = cellSize(width).coerceAtLeast(0)
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // Ceiling division: 4 images give (4 + 2) / 3 = 2 rows and a height of 2 * 352 + 12 = 716.
        // No images give 0 rows.
        val rows = (childCount + columns() - 1) / columns()
        val height = if (rows == 0) 0 else rows * cell + (rows - 1) * gap
        // The width is the spec's size whatever its mode. A width too small for the padding and
        // gaps gives cells of 0 through coerceAtLeast.
        setMeasuredDimension(width, height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = cellSize(r - l).coerceAtLeast(0)
        for (i in 0 until childCount) {
            // Column is i % columns and row is i / columns, so with three columns the fifth image
            // (i 4) sits at column 1, row 1.
            val x = paddingLeft + (i % columns()) * (cell + gap)
            val y = paddingTop + (i / columns()) * (cell + gap)
            getChildAt(i).layout(x, y, x + cell, y + cell)
        }
    }
}
