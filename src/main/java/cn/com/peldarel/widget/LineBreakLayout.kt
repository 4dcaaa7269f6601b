/*
 * Labels are kept in mLables and shown through a new LableAdapter assigned to the FlowLayout
 * adapter. The adapter builds one padded TextView per label with an inset rounded background. The
 * click flag is kept so that existing children and views bound later both follow it.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import cn.tortaren.www.frame.util.dp2px

/**
 * 标签换行布局：每个标签一个圆角文字，一行放不下时换行（排布见 [FlowLayout]）
 */
class LineBreakLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs) {

    private val mLables = arrayListOf<String>()
    /**
     * Read in onBindViewHolder, so labels bound after setClickLable get the same clickable state
     * as the children it updated.
     */
    private var isClickLable = true

    /**
     * 显示标签 [lables]；[clear] 为 true 时先去掉原有标签（复用的列表项每次绑定都要这样），否则接在后面
     */
    fun setLables(lables: List<String>, clear: Boolean) {
        if (clear) mLables.clear()
        mLables.addAll(lables)
        // A new adapter is assigned on every call, whether or not the list was cleared. It reads
        // mLables directly, so a later change to the list reaches the screen only through another
        // call here.
        adapter = LableAdapter()
    }

    /**
     * 标签是否可点；不可点时点标签交给外层处理
     */
    fun setClickLable(isClickLable: Boolean) {
        this.isClickLable = isClickLable
        // Only the current children are updated here; labels created later get the flag when they
        // are bound.
        for (i in 0 until childCount) getChildAt(i).isClickable = isClickLable
    }

    private inner class LableAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val pad = context.dp2px(8f)
            return ViewHolder(AppCompatTextView(context).apply {
                layoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // 右、下各留 pad / 2 作标签间距（FlowLayout 不看 margin）
                setPadding(pad, pad / 2, pad + pad / 2, pad)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(Color.parseColor("#666666"))
                // The inset leaves the right and bottom pad / 2 strip transparent, so the grey box
                // stops short of the padding. If dp2px(8f) gives 16 px, the text gets 16 left, 8
                // top, 24 right and 16 bottom, and the visible box ends 8 px before the right and
                // bottom edges.
                background = InsetDrawable(GradientDrawable().apply {
                    setColor(Color.parseColor("#F2F2F2"))
                    cornerRadius = pad.toFloat()
                }, 0, 0, pad / 2, pad / 2)
            })
        }

        override fun getItemCount(): Int = mLables.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as AppCompatTextView).text = mLables[position]
            holder.itemView.isClickable = isClickLable
        }
    }
}
