/*
 * Shows candidate cover frames as bitmaps in a list and turns a tap on a row into an
 * onSmallPicClick call with that row's position.
 */
package cn.com.peldarel.release.adapter

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 视频封面候选帧的缩略图
 */
class CoverSelectAdapter(private val picList: ArrayList<Bitmap>) : BaseRecyclerViewAdapter(picList) {

    interface OnSmallPicClickListener {
        fun onSmallPicClick(position: Int)
    }

    /**
     * Wraps the listener in the base adapter's item click callback and passes on only the
     * position, which indexes picList.
     */
    fun setOnSmallPicClickListener(listener: OnSmallPicClickListener) {
        setOnItemClickListener(object : ItemClickListener {
            override fun onClick(holder: BaseViewHolder, position: Int) = listener.onSmallPicClick(position)
        })
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        // Reads picList at bind time, so bitmaps added to the same list appear once the adapter is
        // notified.
        holder.itemView.findViewById<AppCompatImageView>(R.id.coverIV).setImageBitmap(picList[position])
    }

    override fun getLayoutResource() = R.layout.adapter_cover_select
}
