/*
 * A single centred TextView shows the footer text. onStateChanged switches its string as the
 * refresh layout moves through the load states. noMoreData, set through setNoMoreData, holds the
 * no-more text until it is cleared.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * 列表底部的加载更多：上拉、释放、加载中、没有更多各显示一句提示
 */
class MyClassicsFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleComponent(context, attrs, 0), RefreshFooter {

    private val mTitleTV = AppCompatTextView(context).apply {
        setTextColor(Color.parseColor("#999999"))
        textSize = 13f
        gravity = Gravity.CENTER
    }

    /**
     * While true, state changes are ignored, so pull hints cannot replace the no-more text.
     */
    private var noMoreData = false

    init {
        // 48 dp in pixels; for example, density 3.0 gives 144 px.
        minimumHeight = (48 * resources.displayMetrics.density).toInt()
        gravity = Gravity.CENTER
        addView(mTitleTV)
        mTitleTV.setText(R.string.footer_pull_up)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (noMoreData) return
        when (newState) {
            RefreshState.PullUpToLoad -> mTitleTV.setText(R.string.footer_pull_up)
            RefreshState.ReleaseToLoad -> mTitleTV.setText(R.string.footer_release)
            // Loading and LoadReleased share the loading text. Any other state keeps the last text
            // set.
            RefreshState.Loading, RefreshState.LoadReleased -> mTitleTV.setText(R.string.footer_loading)
            else -> {}
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        // Clearing the flag resets the text to the pull hint at once, since onStateChanged does
        // not touch it until the next state change.
        mTitleTV.setText(if (noMoreData) R.string.footer_no_more else R.string.footer_pull_up)
        return true
    }
}
