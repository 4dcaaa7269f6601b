/*
 * Shows a small popup list of strings next to an anchor view and reports a delete request for one
 * topic. Any row click passes the `topicId` and `pushPosition` given to `show` to the registered
 * listener; the row itself isn't used. The content is measured at construction so that `show` can
 * place the popup to the left of the anchor before its first display.
 */
package cn.com.peldarel.index.fragment.mine.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.peldarel.R
import cn.com.peldarel.widget.MaxHeightRecyclerView
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.dp2px

class SubjectPostListDeleteDialog(mActivity: AppCompatActivity, onDismiss:()->Unit){

    lateinit var popupWindow: PopupWindow


    var mActivity: AppCompatActivity = mActivity
    init {
        this.mActivity = mActivity
        val rootView = LayoutInflater.from(mActivity).inflate(R.layout.pop_platform, null, false)
        // Measuring with unspecified specs gives `measuredWidth` a value before the popup has ever
        // been shown, and the x offset below relies on it.
        rootView.measure(0,0)
        val pw = PopupWindow(rootView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false)
        pw.animationStyle = R.anim.anim_pop
        pw.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // Touching outside dismisses the popup, which runs `onDismiss`.
        pw.isOutsideTouchable = true
        pw.setOnDismissListener {
            onDismiss()
        }
        popupWindow = pw
    }
    fun dismiss() {
        popupWindow.dismiss()
    }
    /**
     * Cached x coordinate. -1 means it has not been computed yet.
     */
    private var popWidth = -1
    interface DeletePushByTopicListener {
        fun onDelete(topicId: String, position: Int)
    }

    /**
     * When no listener is set, row clicks do nothing.
     */
    private var mDeletePushByTopicListener: DeletePushByTopicListener? = null

    fun setOnDeletePushByTopicListener(mDeletePushByTopicListener: DeletePushByTopicListener) {
        this.mDeletePushByTopicListener = mDeletePushByTopicListener
    }
    /**
     * The adapter is rebuilt from `data` on every call, while the popup window itself is reused.
     */
    fun show(v: View,data: ArrayList<String>, topicId: String, pushPosition: Int) {
        popupWindow.apply {
            contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(mActivity)
                adapter = object : BaseRecyclerViewAdapter(data) {
                    override fun doThings(holder: BaseViewHolder, position: Int) {
                        // The row text comes from the row view's tag, not from `data`. Red 12sp
                        // styling is applied only when that tag is a String; otherwise the row
                        // keeps its inflated look.
                        holder.itemView.tag.apply {
                            if (this is String){
                                holder.itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = this
                                holder.itemView.findViewById<AppCompatTextView>(R.id.titleTV).setTextColor(Color.RED)
                                holder.itemView.findViewById<AppCompatTextView>(R.id.titleTV).textSize = 12f
                            }
                        }
                    }

                    override fun getLayoutResource(): Int {
                        return R.layout.pop_adapter_platform
                    }
                }.apply {
                    setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener{
                        override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                            // The clicked row's position is ignored. The values captured from this
                            // `show` call are reported instead.
                            mDeletePushByTopicListener?.onDelete(topicId, pushPosition)
                        }

                    })
                }
            }
            val screenPos = IntArray(2)
            v.getLocationOnScreen(screenPos)
            // Position is computed once, to the left of the anchor's centre
            if (popWidth == -1){
                // This puts the popup's right edge 40dp left of the anchor's centre. For example,
                // with an anchor at x 500 and width 100, a popup width of 200 and 40dp equal to
                // 120px, the result is 500 - 200 - 120 + 50 = 230.
                popWidth = screenPos[0] - contentView.measuredWidth - dp2px(mActivity, 40f) + v.width / 2
            }
            // Gravity 0 with the cached x and a y just below the anchor's bottom. The y is
            // recomputed on every call, while the x is not.
            showAtLocation(v,0,popWidth,screenPos[1]+v.height)
        }
    }

}
