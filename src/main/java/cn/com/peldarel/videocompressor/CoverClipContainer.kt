package cn.com.peldarel.videocompressor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Throws if the layout manager is not a LinearLayoutManager. With no visible child, width and left
 * count as 0, so an empty list yields (-1, 0, 0).
 */
fun RecyclerView.getScollXDistanceCover(): Triple<Int, Int, Int> { //还有一个是记录 左上*宽
    val layoutManager = layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisiableChildView = layoutManager.findViewByPosition(position)
    val itemWidth = firstVisiableChildView?.width ?: 0
    return Triple(
        position,
        -(firstVisiableChildView?.left ?: 0),
        position * itemWidth - (firstVisiableChildView?.left ?: 0)
    )
}
