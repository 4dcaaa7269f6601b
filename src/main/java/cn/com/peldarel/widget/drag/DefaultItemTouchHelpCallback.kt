/*
 * Turns ItemTouchHelper gestures into the listener's begin, move, end and swipe calls, gated by
 * two switches. The movement flags always allow vertical drag and horizontal swipe. Swiping is
 * enabled only while isCanSwipe is true, and moves reach the listener only while isCanDrag is
 * true. Long-press drag is off, so a drag has to be started with startDrag. srcPosition links
 * onSelectedChanged to clearView, so each drag ends with one onEndMove and a swipe ends with none.
 */
package cn.com.peldarel.widget.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表条目上下拖动排序、左右滑动的回调，交给 [OnItemTouchCallbackListener] 处理
 */
class DefaultItemTouchHelpCallback(private val onItemTouchCallbackListener: OnItemTouchCallbackListener) : ItemTouchHelper.Callback() {

    /**
     * Read on every onMove, so switching it off refuses the very next move.
     */
    var isCanDrag = false

    var isCanSwipe = false

    /**
     * 拖动开始的位置，拖动结束后为 -1
     */
    private var srcPosition = -1

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = isCanSwipe

    /**
     * Short-circuits: while isCanDrag is false the listener is never asked, and false tells
     * ItemTouchHelper that the item did not move.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        isCanDrag && onItemTouchCallbackListener.onMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onItemTouchCallbackListener.onSwiped(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only a drag with a holder records its start. The idle state arrives with a null holder,
        // and swipes are skipped here.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            srcPosition = viewHolder.adapterPosition
            onItemTouchCallbackListener.onBeginMove(srcPosition)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Resetting to -1 before the call pairs each onBeginMove with exactly one onEndMove. A
        // repeated clearView then does nothing.
        if (srcPosition != -1) {
            srcPosition = -1
            onItemTouchCallbackListener.onEndMove(viewHolder)
        }
    }

    interface OnItemTouchCallbackListener {
        /**
         * 开始拖动 [srcPosition] 处的条目
         */
        fun onBeginMove(srcPosition: Int)

        /**
         * 条目从 [srcPosition] 移到 [targetPosition]，返回 true 表示已交换
         */
        fun onMove(srcPosition: Int, targetPosition: Int): Boolean

        /**
         * 拖动结束
         */
        fun onEndMove(viewHolder: RecyclerView.ViewHolder)

        /**
         * Gets the swiped row's adapter position; the callback itself removes nothing from the
         * list.
         */
        fun onSwiped(adapterPosition: Int)
    }
}
