package cn.com.peldarel.videocompressor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns (first visible position, pixels its left edge is scrolled past, total x offset). The
 * total assumes every item matches the first visible width: position 3, width 100, left -40 gives
 * (3, 40, 340).
 */
fun RecyclerView.getScollXDistance(): Triple<Int, Int, Int> { //还有一个是记录 左上*宽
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
