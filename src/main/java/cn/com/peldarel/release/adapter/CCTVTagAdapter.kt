/*
 * Feeds a FlowLayout one chip per tag string, each with a delete button. Deleting is left to the
 * listener: the adapter only reports the chip's position, and the owner removes the entry from
 * data and redraws.
 */
package cn.com.peldarel.release.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.widget.FlowLayout

/**
 * 央视频标签，每个带删除按钮
 */
class CCTVTagAdapter(val data: ArrayList<String>, private val context: Context) : FlowLayout.Adapter<FlowLayout.ViewHolder>() {

    interface DeleteListener {
        fun onDelete(position: Int)
    }

    /**
     * With no listener set, delete clicks do nothing.
     */
    private var deleteListener: DeleteListener? = null

    fun setOnDeleteListener(deleteListener: DeleteListener) {
        this.deleteListener = deleteListener
    }

    override fun onCreateViewHolder(parent: ViewGroup) =
        FlowLayout.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_cctv_tag, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: FlowLayout.ViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tagTV).text = data[position]
        // The reported position is the one captured when this chip was bound.
        holder.itemView.findViewById<AppCompatImageView>(R.id.deleteIV).setOnClickListener {
            deleteListener?.onDelete(position)
        }
    }
}
