/*
 * Provides the shared drop-down for the data center filters: a full-width popup inflated once in
 * the constructor, whose list is rebuilt by showList on every show. Subclasses keep their own
 * selected key, turn it into labels and a checked index, and update it in the onPick callback; the
 * popup itself stores no choice. onDismiss runs on every dismissal, whether it comes from
 * dismiss(), a tap on the background or a touch outside.
 */
package cn.com.peldarel.chart.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 数据中心筛选下拉（时间、排序、平台）的共用部分：锚点下方的单选列表，选中项打勾；
 * 列表下是半透明背景，点背景关闭。关闭时回调 onDismiss
 */
abstract class ChartConditionPopWindow(val mActivity: AppCompatActivity, onDismiss: () -> Unit) {

    /**
     * Width matches the parent and height wraps the list; the last argument makes the popup
     * non-focusable.
     */
    val popupWindow: PopupWindow = PopupWindow(
        LayoutInflater.from(mActivity).inflate(R.layout.pop_chart_condition, null, false),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
    ).apply {
        animationStyle = R.anim.anim_pop
        // A background drawable together with isOutsideTouchable lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        setOnDismissListener { onDismiss() }
        contentView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        // The dimmed background is part of the content view, so a tap on it closes the popup just
        // as a tap outside does.
        contentView.findViewById<View>(R.id.bgView).setOnClickListener { dismiss() }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * 在 [v] 下方显示 [labels]，第 [checked] 项打勾；点一项回调其位置（弹窗由调用方关闭）
     * @param showBackground 是否显示列表下的半透明背景
     */
    protected fun showList(v: View, showBackground: Boolean, labels: List<String>, checked: Int, onPick: (Int) -> Unit) {
        popupWindow.contentView.findViewById<View>(R.id.bgView).visibility =
            if (showBackground) View.VISIBLE else View.GONE
        // A new adapter is built on each call, capturing labels and checked, so the ticked row
        // always matches this call; a checked of -1 leaves every row unticked.
        popupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            object : BaseRecyclerViewAdapter(labels) {
                override fun doThings(holder: BaseViewHolder, position: Int) {
                    val statusView = holder.itemView.findViewById<AppCompatTextView>(R.id.statusView)
                    statusView.text = labels[position]
                    statusView.setTextColor(Color.parseColor(if (position == checked) "#7D7AF7" else "#333333"))
                    holder.itemView.findViewById<AppCompatImageView>(R.id.checkedView).visibility =
                        if (position == checked) View.VISIBLE else View.GONE
                }

                override fun getLayoutResource(): Int = R.layout.adapter_dialog_status
            }.apply {
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        onPick(position)
                    }
                })
            }
        // Both offsets are zero, so the list starts right at the anchor's bottom edge.
        popupWindow.showAsDropDown(v, 0, 0)
    }
}
