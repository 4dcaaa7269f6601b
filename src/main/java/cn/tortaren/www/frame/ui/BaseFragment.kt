/*
 * Base class for fragments paired with a presenter and a host activity of type A. The presenter is
 * built lazily from getPresenterInstance, and onViewCreated tells it the view exists. Retrofit
 * comes from the application's shared instance.
 */
package cn.tortaren.www.frame.ui

import android.os.Bundle
import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

import com.trello.rxlifecycle4.components.support.RxFragment

import retrofit2.Retrofit

/**
 * 所有Fragment的基类
 */
abstract class BaseFragment<P : BaseContract.BasePresenter<V>, V, A> : RxFragment() {

    val mPresenter: P by lazy {
        getPresenterInstance()
    }

    fun getRetrofit(): Retrofit {
        return BaseApplication.instance.getRetrofit()
    }

    fun getParentActivity(): A {
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // to A is unchecked, because A is a type parameter.
        return requireActivity() as A
    }

    /**
     * 所在的 Activity，同 getParentActivity()
     */
    val parentActivity: A
        /**
         * The JvmName keeps this getter's JVM name apart from the getParentActivity() function
         * above.
         */
        @JvmName("parentActivityOf") get() = getParentActivity()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the first access that builds the presenter, unless something touched mPresenter
        // earlier.
        mPresenter.onCreateView()
    }

    /**
     * 返回需要依赖的对应Presenter实例
     */
    abstract fun getPresenterInstance(): P
}
