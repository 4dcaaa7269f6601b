package cn.com.peldarel

import cn.tortaren.www.frame.ui.BaseActivity
import cn.tortaren.www.frame.ui.contract.BaseContract

/**
 * 应用内带标题栏页面的基类
 */
abstract class PeldarelBaseActivity<P : BaseContract.BasePresenter<V>, V> : BaseActivity<P, V>()
