/*
 * Shows a full-width dropdown popup that lists post-status labels in a two-column grid and reports
 * the single chosen status to a caller. The selection is held as `checkPosition`, an index into
 * `typeResources`, and the grid adapter reads it to highlight one row. Each `show` call rebuilds
 * the submit listener and the adapter, so a `(code, label)` result goes to the callback most
 * recently passed in. The clear button depends on that listener, because it resets the selection
 * and then fires submit.
 */
package cn.com.peldarel.index.fragment.mine.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.constant.FRAGMENT_HISTORY_POST
import cn.com.peldarel.event.ConditionEventEntity
import cn.com.peldarel.widget.MaxHeightRecyclerView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostStatusPopWindow constructor(mActivity: AppCompatActivity,private var postType: Int,onDismiss: () -> Unit) {
    var mActivity: AppCompatActivity = mActivity
    /**
     * Row labels, in grid order. The fifth label is present only when `isHaveTeam` is true. The
     * list is built lazily on first use, once `mActivity` is set, and `show` can later shrink it.
     */
    private val typeResources: ArrayList<String> by lazy {
        if (PeldarelApplication.isHaveTeam) {
            arrayListOf(
                this.mActivity.getString(R.string.live_timing),
                this.mActivity.getString(R.string.success_post),
                this.mActivity.getString(R.string.publishing),
                this.mActivity.getString(R.string.error_post),
                this.mActivity.getString(R.string.cancel_post)
            )
        } else {
            arrayListOf(
                this.mActivity.getString(R.string.live_timing),
                this.mActivity.getString(R.string.success_post),
                this.mActivity.getString(R.string.publishing),
                this.mActivity.getString(R.string.error_post)
            )
        }
    }
    lateinit var popupWindow: PopupWindow
    /**
     * -1 means no selection. Submit then reports an empty code together with the "all post status"
     * label.
     */
    private var checkPosition = -1

    init {
        this.mActivity = mActivity
        val pw = PopupWindow(
            LayoutInflater.from(mActivity).inflate(R.layout.pop_team, null, false), ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false)
        pw.animationStyle = R.anim.anim_pop
        pw.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        pw.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mActivity,2)
        pw.setOnDismissListener{
            onDismiss()
        }
        // Tapping the backdrop dismisses the popup, and that reaches the caller's `onDismiss`
        // through the dismiss listener above.
        pw.contentView.findViewById<View>(R.id.bgView).setOnClickListener {
            popupWindow.dismiss()
        }
        pw.contentView.findViewById<AppCompatTextView>(R.id.emptyLayout).visibility = View.GONE
        pw.contentView.findViewById<LinearLayoutCompat>(R.id.dataLayout).visibility = View.VISIBLE
        // Clear resets the selection, redraws every row so no highlight remains, and then triggers
        // submit's listener. The caller therefore receives the empty code and the "all" label,
        // provided `show` has already installed that listener.
        pw.contentView.findViewById<AppCompatTextView>(R.id.clearView).setOnClickListener{
            checkPosition = -1
            pw.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter?.notifyItemRangeChanged(0, typeResources.size)
            popupWindow.contentView.findViewById<AppCompatTextView>(R.id.submitView).callOnClick()
        }
        popupWindow = pw
    }

    fun setDefaultData(){
        checkPosition = -1
    }
    /**
     * Linear search by label. With a team, "publishing" gives index 2. A label that isn't in the
     * list leaves the selection at -1.
     */
    fun setCheckData(data: String){
        for ((index, value) in typeResources.withIndex()){
            if (value == data){
                checkPosition = index
                return
            }
        }
        checkPosition = -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(message: ConditionEventEntity) {
        if (message.status.isNotEmpty()){
        }
    }

    /**
     * Maps a displayed label back to the status code string. It matches against freshly read
     * resource strings, and any other text yields "".
     */
    fun getCheckData(statusName: String) : String{
        return when(statusName){
            mActivity.getString(R.string.live_timing) -> "2"
            mActivity.getString(R.string.success_post) -> "1"
            mActivity.getString(R.string.publishing) -> "0"
            mActivity.getString(R.string.error_post) -> "-1"
            mActivity.getString(R.string.cancel_post) -> "102"
            else -> ""
        }
    }

    /**
     * Acts as a toggle. When the popup is already open, this call only closes it.
     */
    fun show(v: View, onResult: (String, String) -> Unit) {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            // The listener is replaced on every show, so it always invokes the latest `onResult`.
            popupWindow.contentView.findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
                onResult.invoke(if (checkPosition == -1)"" else getCheckData(typeResources[checkPosition]),if (checkPosition == -1)mActivity.getString(R.string.all_condition_all_post_status) else typeResources[checkPosition])
                popupWindow.dismiss()
            }
            // History posts drop the live-timing label. The removal persists in the list, so it
            // succeeds only on the first show. The stored index shifts down to keep pointing at
            // the same label: error_post moves from 3 to 2. A selected live-timing entry (0)
            // becomes -1, which clears the selection.
            if (postType == FRAGMENT_HISTORY_POST){
                if (typeResources.remove(mActivity.getString(R.string.live_timing)) && checkPosition != -1) {
                    checkPosition--
                }
            }
            popupWindow.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).run {
                // A fresh adapter is built on each show, bound to the current, possibly shortened,
                // list.
                val adapter = MyAdapter()
                adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        // The click records the row and redraws all rows so that the previous
                        // highlight is cleared. It also enables submit.
                        checkPosition = position
                        adapter.notifyItemRangeChanged(0, typeResources.size)
                        popupWindow.contentView.apply {
                            findViewById<AppCompatTextView>(R.id.submitView).isEnabled = true
                        }
                    }
                })
                this.adapter = adapter
            }
            popupWindow.showAsDropDown(v, 0, 0)
        }
    }

    inner class MyAdapter : BaseRecyclerViewAdapter(typeResources){
        /**
         * Every row is reset to the default colour with the check icon hidden before the selected
         * style is applied. Without this reset, recycled holders would keep a stale highlight.
         */
        override fun doThings(holder: BaseViewHolder, position: Int) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).text = typeResources[position]
            holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).setTextColor(Color.parseColor("#333333"))
            holder.itemView.findViewById<AppCompatImageView>(R.id.checkedView).visibility = View.GONE
            if (checkPosition == position) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.statusView).setTextColor(Color.parseColor("#7D7AF7"))
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkedView).visibility = View.VISIBLE
            }
        }

        override fun getLayoutResource(): Int {
            return R.layout.adapter_dialog_status
        }

    }

}
