/*
 * Shows the email passed in the launching intent, with a title and hint chosen by the isForget and
 * isBindAccount extras, and closes itself on a matching EventBus string. The presenter is built
 * around this activity. It registers with the default bus in onCreate and unregisters in
 * onDestroy, so it hears events only while alive.
 */
package cn.com.peldarel.activate

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

class ActivateActivity : PeldarelBaseActivity<ActivateActivityContract.ActivateActivityPresenter, ActivateActivityContract.ActivateActivityView>(),
    ActivateActivityContract.ActivateActivityView {

    override val mActivity: ActivateActivity by lazy {
        this@ActivateActivity
    }
    override val mLoginView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.loginView)
    }

    override val mBackView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.backView)
    }
    override val mSendView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.sendView)
    }
    /**
     * A missing extra gives an empty string, so the email view shows blank text instead of failing
     * on null.
     */
    override val mEmail: String by lazy {
        intent.getStringExtra("email") ?: ""
    }
    override val isForget: Boolean by lazy {
        intent.getBooleanExtra("isForget", false)
    }

    override fun getPresenterInstance(): ActivateActivityContract.ActivateActivityPresenter {
        return ActivateActivityContract.ActivateActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_activate)
        EventBus.getDefault().register(this)
        if (this.isForget) {
            val title = getString(R.string.forget_title)
            setTitle(title)
        } else {
            val title = getString(R.string.activate_email)
            setTitle(title)
        }
        findViewById<AppCompatTextView>(R.id.emailView).text = this.mEmail
        // isBindAccount wins over isForget: with both true, hint 01 is shown. With neither true,
        // the loginView keeps its layout text.
        if (intent.getBooleanExtra("isBindAccount", false)) {
            val text = getString(R.string.activate_hint_01)
            findViewById<AppCompatTextView>(R.id.loginView).text = text
        } else if (this.isForget) {
            val text = getString(R.string.activate_hint_02)
            findViewById<AppCompatTextView>(R.id.loginView).text = text
        }

    }

    /**
     * Unregistering before super pairs with the register call in onCreate. Without it, the bus
     * would keep delivering to this destroyed instance.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread for every String posted to the default bus. Only the exact text
     * closeRegisterActivity causes a back press; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeLoginActivity(message: String) {
        if (message == "closeRegisterActivity") {
            onBackPressed()
        }
    }

}
