/*
 * Sets up the edge-to-edge variant of the shared screen. It drops the window title, lets content
 * reach into display cutouts on Android 9 and later, makes the system bars transparent and
 * installs the activity_full_screen layout. The app bar is then hidden or themed through the same
 * hooks as BaseActivity, so subclasses configure both bases the same way.
 */
package cn.tortaren.www.frame.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.tortaren.www.frame.R
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.google.android.material.appbar.AppBarLayout

/**
 * 通用Activity 全屏样式
 */
abstract class BaseFullScreenActivity<P : BaseContract.BasePresenter<V>, V> : ParentActivity<P, V>() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView; calling it after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // layoutInDisplayCutoutMode exists from API 28. SHORT_EDGES lets the window draw into the
        // cutout on the short edges. The attributes are assigned back so that the window applies
        // the change.
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        window.navigationBarColor = 0 // 设置底部 导航栏 透明
        // A value of 0 has alpha 0, so the status bar shows the content drawn beneath it.
        window.statusBarColor = 0
        setContentView(R.layout.activity_full_screen)
        if (getIsGoneAppBarView()) {
            findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.GONE
        } else {
            // Black title and arrow are for a light app bar. The hook defaults to false, which
            // gives white.
            if (useBlackNavigationIcon()) {
                findViewById<AppCompatTextView>(R.id.titleView).setTextColor(Color.BLACK)
                findViewById<Toolbar>(R.id.toolBarView).setNavigationIcon(R.drawable.arrow_black)
            } else {
                findViewById<AppCompatTextView>(R.id.titleView).setTextColor(Color.WHITE)
                findViewById<Toolbar>(R.id.toolBarView).setNavigationIcon(R.drawable.arrow_white)
            }
            // The toolbar's back arrow acts like the system back button.
            findViewById<Toolbar>(R.id.toolBarView).setNavigationOnClickListener { onBackPressed() }
        }
    }
}
