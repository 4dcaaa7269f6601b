/*
 * Builds the toolbar-style screen that activities share. After the parent setup, it can paint the
 * system bars black, then it installs the activity_main layout and either hides the app bar or
 * colors the title and back arrow. The choices come from ParentActivity hooks, so a subclass must
 * override them, or call setGoneAppBarView, before this onCreate runs. The page's own layout is
 * added afterwards through setLayoutId.
 */
package cn.tortaren.www.frame.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.tortaren.www.frame.R
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.google.android.material.appbar.AppBarLayout

/**
 * 通用Activity 带有 toolBar 的样式
 */
abstract class BaseActivity<P : BaseContract.BasePresenter<V>, V> : ParentActivity<P, V>() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when the subclass opts in. Clearing translucent navigation and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS let the bar colors set below take effect, and the
        // layout flags let content extend under both bars.
        if (useBlackStatusBarStyle()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.BLACK
            window.statusBarColor = Color.BLACK
        }
        // This must come before the lookups below, because appBarLayout, titleView and toolBarView
        // are searched for in this content view.
        setContentView(R.layout.activity_main)
        if (getIsGoneAppBarView()) {
            findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.GONE
        } else {
            // Black title text and arrow are for a light app bar. The hook returns false by
            // default, which gives white.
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
