/*
 * Holds an item view, runs a setup callback on it during construction, and afterwards records the
 * adapter that owns it.
 */
package cn.tortaren.www.frame.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CriViewHolder(itemView: View?,
                    doThings: (itemView: View) -> Unit) : RecyclerView.ViewHolder(itemView!!) {
    init {
        doThings(itemView!!)
    }
    lateinit var mAdapter: BaseRecyclerViewVlayoutAdapter<*>
}
