/*
 * Builds a DefaultItemTouchHelpCallback from the listener. The two setters flip that callback's
 * switches, which it reads during each gesture, so a change takes effect from the next move or
 * swipe on.
 */
package cn.com.peldarel.widget.drag

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * 列表条目拖动排序、滑动的 ItemTouchHelper，可分别开关拖动和滑动
 */
class DefaultItemTouchHelper private constructor(val itemTouchHelpCallback: DefaultItemTouchHelpCallback) :
    ItemTouchHelper(itemTouchHelpCallback) {

    constructor(onItemTouchCallbackListener: DefaultItemTouchHelpCallback.OnItemTouchCallbackListener) :
            this(DefaultItemTouchHelpCallback(onItemTouchCallbackListener))

    fun setDragEnable(canDrag: Boolean) {
        itemTouchHelpCallback.isCanDrag = canDrag
    }

    fun setSwipeEnable(canSwipe: Boolean) {
        itemTouchHelpCallback.isCanSwipe = canSwipe
    }
}
