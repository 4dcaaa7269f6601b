package cn.com.peldarel

import cn.tortaren.www.frame.ui.BaseFullScreenActivity
import cn.tortaren.www.frame.ui.contract.BaseContract

/**
 * 应用内全屏页面的基类
 */
abstract class PeldarelBaseFullActivity<P : BaseContract.BasePresenter<V>, V> : BaseFullScreenActivity<P, V>()
