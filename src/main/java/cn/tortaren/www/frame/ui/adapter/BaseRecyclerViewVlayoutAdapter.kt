/*
 * Builds vlayout sub-adapters whose data is either a list, with one row per element, or a single
 * object shown as one row. The view type a subclass returns is also the layout resource to
 * inflate, and each new holder runs doThingsInViewHolder once. Clicks go through an RxJava
 * observable that drops repeats within 500 ms before reaching the ItemOnClickListener with the
 * holder's current position. Binding tags the row view with its data, then hands off to
 * onBindData.
 */
package cn.tortaren.www.frame.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import java.util.concurrent.TimeUnit

abstract class BaseRecyclerViewVlayoutAdapter<T>(val mData: T? = null,
                                                 val layoutHelper: LayoutHelper) : DelegateAdapter.Adapter<CriViewHolder>() {
    private lateinit var itemOnClickListener: ItemOnClickListener


    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    /**
     * Anything that is not a MutableList, null included, counts as exactly one row.
     */
    override fun getItemCount() = if (mData is MutableList<*>) mData.size else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CriViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
        val holder = CriViewHolder(itemView) {
            doThingsInViewHolder(it)
        }

        holder.mAdapter = this
        // The position comes from adapterPosition when the click fires, so it follows any moves
        // made since binding.
        ViewOnClickObserver(itemView).throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe {// 解决重复点击问题
                    it.onClick(holder.adapterPosition, holder)
                }
        return holder
    }

    override fun onBindViewHolder(holder: CriViewHolder, position: Int) {
        mData?.let {
            if (mData is MutableList<*>) {
                if (!mData.isEmpty()) {
                    holder.itemView.tag = mData[position]
                }
            } else {
                holder.itemView.tag = mData
            }
        }

        onBindData(holder, position)
    }

    /**
     * Whatever id the subclass returns here is inflated as a layout in onCreateViewHolder, so it
     * must be a layout resource.
     */
    override fun getItemViewType(position: Int): Int = getItemViewTypeId(position)

    fun setItemOnClickListener(itemOnClickListener: ItemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener
    }

    abstract fun getItemViewTypeId(position: Int): Int

    abstract fun onBindData(holder: CriViewHolder, position: Int)

    abstract fun doThingsInViewHolder(itemView: View)

    private inner class ViewOnClickObserver(private val mItemView: View) : Observable<ItemOnClickListener>() {

        // Passing the Listener to onSubscribe lets disposal run onDispose, which removes the click
        // listener from the view.
        override fun subscribeActual(observer: Observer<in ItemOnClickListener>?) {
            val listener = Listener(mItemView, observer)
            observer!!.onSubscribe(listener)
            mItemView.setOnClickListener(listener)
        }

        private inner class Listener(private val mItemView: View,
                                     private val observer: Observer<in ItemOnClickListener>?) : MainThreadDisposable(), View.OnClickListener {

            override fun onDispose() {
                mItemView.setOnClickListener(null)
            }

            override fun onClick(v: View?) {
                // Clicks that come before setItemOnClickListener is called are ignored, so the
                // lateinit field is never read uninitialized.
                if (!isDisposed && this@BaseRecyclerViewVlayoutAdapter::itemOnClickListener.isInitialized) {
                    observer!!.onNext(itemOnClickListener)
                }
            }

        }
    }

    interface ItemOnClickListener {
        fun onClick(position: Int, holder: CriViewHolder)
    }
}
