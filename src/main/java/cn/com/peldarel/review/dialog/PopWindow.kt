/*
 * Shows a single-choice drop-down list under a view. The PopupWindow is built once in init, and
 * each show() call puts a new adapter on it that highlights the entry whose text equals current.
 * Choosing an entry reports its position and text, then closes the window. Every close, whether
 * from a choice, a background tap or a toggle, then runs the onDismiss given to the constructor
 * through the dismiss listener.
 */
package cn.com.peldarel.review.dialog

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
import cn.com.peldarel.R
import cn.com.peldarel.widget.MaxHeightRecyclerView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 单选下拉：列出给定的选项，标出当前的一项，点选后回调位置和文字
 */
class PopWindow(val mActivity: AppCompatActivity, onDismiss: () -> Unit) {

    /**
     * Assigned at the end of init. The background click listener reads this field, but it can only
     * fire after the window is shown, which is after the assignment.
     */
    lateinit var popupWindow: PopupWindow

    init {
        val pw = PopupWindow(LayoutInflater.from(mActivity).inflate(R.layout.pop_default, null, false),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // The window is full width and as tall as its content, and it does not take focus. The
        // transparent drawable keeps the window's own background from showing behind the layout.
        pw.animationStyle = R.anim.anim_pop
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pw.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        // Tapping the dimmed area around the list closes the window. onDismiss then runs through
        // the listener set on the next line.
        pw.contentView.findViewById<View>(R.id.bgView).setOnClickListener { popupWindow.dismiss() }
        pw.setOnDismissListener { onDismiss() }
        popupWindow = pw
    }

    /**
     * 在 [v] 下列出 [data]，文字等于 [current] 的一项标为选中
     */
    fun show(v: View, data: ArrayList<String>, current: String, onResult: (Int, String) -> Unit) {
        // show() also works as a toggle: calling it while the window is open only closes it. The
        // new data is not shown, and onResult is not called.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }
        val adapter = object : BaseRecyclerViewAdapter(data) {
            override fun doThings(holder: BaseViewHolder, position: Int) {
                // Entries are compared by text, not by position. If several entries equal current,
                // every one of them is coloured and gets the check mark.
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).text = data[position]
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView)
                    .setTextColor(Color.parseColor(if (data[position] == current) "#7D7AF7" else "#333333"))
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkedView).visibility =
                    if (data[position] == current) View.VISIBLE else View.GONE
            }

            override fun getLayoutResource(): Int = R.layout.adapter_dialog_status
        }
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                // onResult runs first, while the window is still open. dismiss() then triggers the
                // constructor's onDismiss.
                onResult(position, data[position])
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = adapter
        // With offsets 0, 0 the list opens directly below the left edge of v.
        popupWindow.showAsDropDown(v, 0, 0)
    }
}
