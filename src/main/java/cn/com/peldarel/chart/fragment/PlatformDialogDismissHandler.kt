/*
 * Sets the platform arrow icon's rotation back to zero; the fragment's view must exist, or view!!
 * throws.
 */
package cn.com.peldarel.chart.fragment

import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R

/**
 * 平台弹窗关闭时箭头复位
 */
internal class PlatformDialogDismissHandler(private val fragment: ChartFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.view!!.findViewById<AppCompatImageView>(R.id.platformArrowView).rotation =
            0f
    }

}
