/*
 * Hosts the add-observe screen: it creates AddObservePresenter with itself as the view, supplies
 * the Retrofit instance for requests, and sets up a custom title bar with a close button. The
 * search itself is run by the presenter.
 */
package cn.com.peldarel.chart.add

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.chart.add.AddObserveContract.AddObservePresenter
import cn.com.peldarel.chart.add.AddObserveContract.AddObserveView
import retrofit2.Retrofit

/**
 * 添加观测社交号：按昵称或用户名搜索账号，在结果里开启或停止观测（AddObserveAdapter）
 */
class AddObserveActivity : PeldarelBaseActivity<AddObservePresenter, AddObserveView>(), AddObserveView {

    override fun getPresenterInstance(): AddObservePresenter = AddObservePresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * Exposed through AddObserveView so the presenter can reach this activity's views and
     * resources.
     */
    override val mActivity: AddObserveActivity by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate, so the flag is already set when the base class's
        // onCreate runs.
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_add_observe)
        findViewById<AppCompatTextView>(R.id.titleTV).text = getString(R.string.observe_add_title)
        // Close goes through onBackPressed, so it behaves the same as the back key.
        findViewById<AppCompatImageView>(R.id.closeIV).setOnClickListener { onBackPressed() }
    }
}
