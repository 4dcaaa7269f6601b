/*
 * Root of the activity hierarchy, holding what the toolbar, full-screen and list screens share.
 * This covers a lazily created presenter, hooks that pick app bar visibility and icon color,
 * lookups of the common app bar views, and a fragment switcher for one container. setLayoutId
 * inflates a page layout into the baseLayout container and then calls the presenter's
 * onCreateView. It therefore needs a subclass to have set a content view holding baseLayout, and
 * the view lookups likewise need titleView, toolBarView, appBarLayout and rightView.
 */
package cn.tortaren.www.frame.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import cn.tortaren.www.frame.R
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.google.android.material.appbar.AppBarLayout
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import retrofit2.Retrofit

abstract class ParentActivity<P : BaseContract.BasePresenter<V>, V> : RxAppCompatActivity() {
    private var isGongAppBarView = false
    /**
     * This keeps the last accepted color. A value that is neither Int nor String leaves it
     * unchanged, so the bar is repainted with the previous color, which starts as 0 (transparent).
     */
    private var appBarLayoutColor: Int = 0

    /**
     * The presenter is built on first access through getPresenterInstance; in the list screen that
     * first access is setLayoutId.
     */
    val mPresenter: P by lazy {
        getPresenterInstance()
    }

    /**
     * The view is looked up on first access. Touching this before the content view holds rightView
     * makes findViewById return null, and the non-null property then throws.
     */
    protected val mRightAppBarView: AppCompatImageView by lazy {
        findViewById<AppCompatImageView>(R.id.rightView)
    }

    fun getRetrofit(): Retrofit {
        return BaseApplication.instance.getRetrofit()
    }

    /**
     * 默认布局放 FrameLayout
     */
    open fun setLayoutId(layoutId: Int) {
        // A zero id is rejected before anything is inflated. Inflating with a null parent drops
        // the layout root's own params, so the FrameLayout's defaults (match parent) apply when it
        // is added.
        if (layoutId == 0) throw Exception("默认布局不能为空")
        findViewById<FrameLayout>(R.id.baseLayout).addView(
            LayoutInflater.from(
                this
            ).inflate(layoutId, null)
        )
        // This runs after the view is added, so the presenter can find the page's views. Each call
        // adds another copy of the layout and calls onCreateView again.
        mPresenter.onCreateView()
    }

    open fun setTitle(title: String) {
        findViewById<AppCompatTextView>(R.id.titleView).text = title
    }

    open fun getTopTitle(): String {
        return findViewById<AppCompatTextView>(R.id.titleView).text.toString()
    }

    /**
     * isBlack true requests dark status bar icons. Nothing happens when no insets controller is
     * available.
     */
    open fun changeStatusBarStyle(isBlack: Boolean) {
        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView)
        if (windowInsetsController != null) {
            windowInsetsController.isAppearanceLightStatusBars = isBlack
        }
    }

    /**
     * 设置 appBarLayout 背景颜色
     */
    fun setAppBarLayoutColor(color: Any) {
        if (color is Int) {//Color 值
            appBarLayoutColor = color
        } else if (color is String) { // 输入 16进制字符串 例；#f0f0f0
            // parseColor throws IllegalArgumentException for a string it cannot read, before the
            // background is touched.
            appBarLayoutColor = Color.parseColor(color)
        }
        findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(
            appBarLayoutColor
        )
    }

    fun getToolbarView(): Toolbar {
        return findViewById<Toolbar>(R.id.toolBarView)
    }

    /**
     * 设置AppBarLayout是否显示
     */
    fun setGoneAppBarView(isGongAppBarView: Boolean) {
        // The base onCreate methods read this once, so it only matters when it is set before they
        // run.
        this.isGongAppBarView = isGongAppBarView
    }

    fun getIsGoneAppBarView(): Boolean {
        return isGongAppBarView
    }

    open fun useBlackNavigationIcon(): Boolean {
        return false
    }

    open fun setRightAppBarIcon(resource: Int) {
        findViewById<AppCompatImageView>(R.id.rightView).setImageResource(resource)
    }

    open fun useBlackStatusBarStyle(): Boolean {
        return false
    }

    fun getAppBarLayout(): AppBarLayout {
        return findViewById<AppBarLayout>(R.id.appBarLayout)
    }

    private var preFragment: Fragment? = null
    fun showFragment(layoutId: Int, target: Fragment, fragmentTag: String) {
        // The current fragment is the last one in the manager's list that sits in layoutId, is
        // added and is not hidden.
        preFragment = supportFragmentManager.fragments.lastOrNull {
            it.id == layoutId && it.isAdded && !it.isHidden
        }
        supportFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            // If the container is empty, target is added. Otherwise the current fragment is hidden
            // and target is added or shown. When target is already the current fragment, no
            // operation is queued.
            if (preFragment != null) {
                if (preFragment != target) {
                    if (!target.isAdded) {
                        hide(preFragment!!)
                        add(layoutId, target, fragmentTag)
                    } else {
                        hide(preFragment!!)
                        show(target)
                    }
                }
            } else {
                add(layoutId, target, fragmentTag)
            }
            // Every call pushes a back-stack entry, even the empty one, so Back undoes one switch
            // at a time. commitAllowingStateLoss also works after state is saved, but such a
            // commit can be lost on restore.
            addToBackStack(null)
            commitAllowingStateLoss()
        }
        preFragment = target
    }

    /**
     * 返回需要依赖的对应Presenter实例
     */
    abstract fun getPresenterInstance(): P
}
