/*
 * Screen for switching the current group. It sets its layout, title text and a close button that
 * goes back, while ChangeMomentActivityPresenter loads and binds the list itself.
 */
package cn.com.peldarel.index.fragment.moment.change

import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.moment.change.ChangeMomentActivityContract.ChangeMomentActivityPresenter
import cn.com.peldarel.index.fragment.moment.change.ChangeMomentActivityContract.ChangeMomentActivityView

import retrofit2.Retrofit

class ChangeMomentActivity : PeldarelBaseActivity<ChangeMomentActivityPresenter, ChangeMomentActivityView>(),
    ChangeMomentActivityView {
    override fun getPresenterInstance(): ChangeMomentActivityPresenter = ChangeMomentActivityPresenter(this)

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override val mActivity: ChangeMomentActivity by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The app bar setting is applied before super.onCreate, so it is in place before the base
        // class's own creation steps run.
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_change_moment)
        findViewById<AppCompatTextView>(R.id.titleTV).text = "切换圈子"
        findViewById<AppCompatImageView>(R.id.closeIV).setOnClickListener { onBackPressed() }
    }
}
