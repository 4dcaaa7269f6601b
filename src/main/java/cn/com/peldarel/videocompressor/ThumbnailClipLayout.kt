/*
 * Base for a video trim strip: a horizontal RecyclerView of thumbnails, padded by the handle width
 * on each side, with selection and playback progress drawn on top. Subclasses supply the scroll
 * offset, the selection drawing and the range handling. Callers set it up in order:
 * initRecyclerList with placeholders, then updateInfo once the view has a width, which sets
 * itemWidth and msPerPx and calls onLaidOut. After that come addThumbnail as frames are written
 * and setProgress during playback. timeAt maps an x to time as (scrolledX + x − handleWidth) ×
 * msPerPx, clamped to the duration.
 */
package cn.com.peldarel.videocompressor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlin.math.min

/**
 * 视频缩略图条：横向的缩略图列表，其上画选区与播放进度。整条列表对应整段视频，
 * 不超过最长选区的视频铺满一屏，更长的视频一屏为最长选区，可左右滑动
 */
abstract class ThumbnailClipLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * An empty string marks a thumbnail whose file is not written yet.
     */
    protected val thumbnails = arrayListOf<String>()

    /** 两侧把手的宽度 */
    protected val handleWidth = 16 * resources.displayMetrics.density

    protected val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With clipToPadding off, thumbnails scroll into the padding under the handles instead of
        // being cut at its edge.
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    /** 每张缩略图的宽度 */
    protected var itemWidth = 0

    /** 每像素对应的毫秒数 */
    private var msPerPx = 0f
    private var mediaDuration = 0L
    /**
     * A value of -1 means no progress line is drawn.
     */
    private var progressX = -1f
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setWillNotDraw(false)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // During a scroll the range is reported as unfinished; once scrolling goes idle
                // (731), it is reported as finished.
                if (dx != 0) onRangeChanged(false)
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) onRangeChanged(true)
            }
        })
    }

    /** 列表已滑过的像素（不计左侧留给把手的内边距） */
    protected abstract fun scrolledX(): Int

    /** 列表宽度确定后摆好选区；stripWidth 为一屏内缩略图所占的宽度 */
    protected abstract fun onLaidOut(stripWidth: Float)

    /** 选区随拖动或滑动改变 */
    protected abstract fun onRangeChanged(finished: Boolean)

    /** 在缩略图上画选区 */
    protected abstract fun drawSelection(canvas: Canvas)

    /**
     * 先放 count 张空白缩略图
     */
    fun initRecyclerList(count: Int) {
        thumbnails.clear()
        repeat(count) { thumbnails.add("") }
        recyclerView.adapter = ThumbnailAdapter()
    }

    /**
     * 第 index 张缩略图的文件已写好
     */
    fun addThumbnail(index: Int, path: String) {
        if (index !in thumbnails.indices) return
        thumbnails[index] = path
        recyclerView.adapter?.notifyItemChanged(index)
    }

    /**
     * 按视频时长与缩略图张数算出缩略图宽度和像素与时间的换算；布局完成后调用
     */
    fun updateInfo(mediaDuration: Long, count: Int) {
        this.mediaDuration = mediaDuration
        val frameWidth = width - 2 * handleWidth
        // Returns before any layout work when there are no frames, no width yet or no duration;
        // mediaDuration is still stored.
        if (count == 0 || frameWidth <= 0 || mediaDuration <= 0) return
        // Example: a 30 s video with 10 frames on a 1000 px frame gives itemWidth 100, and msPerPx
        // is 30000 / 1000 = 30. A 180 s video gives 1000 × 1000 / 60000 = 16 px per frame; with
        // 180 frames, msPerPx is 180000 / 2880 = 62.5.
        itemWidth = if (mediaDuration <= Config.maxSelection) (frameWidth / count).toInt()
        else (frameWidth * Config.MAX_FRAME_INTERVAL_MS / Config.maxSelection).toInt().coerceAtLeast(1)
        msPerPx = mediaDuration.toFloat() / (itemWidth * count)
        recyclerView.setPadding(handleWidth.toInt(), 0, handleWidth.toInt(), 0)
        recyclerView.adapter?.notifyDataSetChanged()
        // The width passed on is the frame width when the strip is wider than one screen, e.g.
        // 1000 rather than 2880.
        onLaidOut(min(frameWidth, (itemWidth * count).toFloat()))
        invalidate()
    }

    /**
     * 横坐标 x 处对应的视频时间，毫秒
     */
    protected fun timeAt(x: Float): Long =
        ((scrolledX() + x - handleWidth) * msPerPx).toLong().coerceIn(0, mediaDuration)

    /** 最短选区所占的像素 */
    protected fun minSelectionPx() = if (msPerPx > 0) Config.minSelection / msPerPx else 0f

    /**
     * 画出播放进度；frozontime 之前刚拖动过，不画
     */
    fun setProgress(time: Long, frozontime: Long) {
        if (System.currentTimeMillis() < frozontime || msPerPx == 0f) return
        // Inverse of timeAt: time 15000 with msPerPx 30, no scroll and a 48 px handle gives x =
        // 500 + 48 = 548.
        progressX = time / msPerPx - scrolledX() + handleWidth
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The selection is drawn over the thumbnails, and the 4 px white progress line is drawn
        // last, on top of everything.
        drawSelection(canvas)
        if (progressX >= 0) {
            paint.color = Color.WHITE
            canvas.drawRect(progressX - 2, 0f, progressX + 2, height.toFloat(), paint)
        }
    }

    private inner class ThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(AppCompatImageView(parent.context).apply {
                scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            }) {}

        override fun getItemCount() = thumbnails.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as AppCompatImageView
            // Width is set at bind time, so the notifyDataSetChanged in updateInfo applies a new
            // itemWidth to every item.
            view.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            // A recycled holder showing a placeholder would otherwise keep its previous image.
            if (thumbnails[position].isEmpty()) view.setImageDrawable(null)
            else Glide.with(view).load(thumbnails[position]).centerCrop().into(view)
        }
    }
}
