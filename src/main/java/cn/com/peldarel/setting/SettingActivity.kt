/*
 * Builds the settings screen: rows open the protocol page and, depending on the shared isLogin
 * flag, either the account page or the login page, and a logout view sends a logout request
 * through sendRequest. On success the handler resets the shared login, timing and user globals,
 * empties the played-record, audio-download and downloading-id collections, posts a
 * "loginOutResult" string event on the default EventBus and opens IndexActivity. The presenter and
 * the Retrofit instance are supplied to the base activity through the two overrides.
 */
package cn.com.peldarel.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.account.AccountActivity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.LoginOutParameter
import cn.com.peldarel.constant.currTime
import cn.com.peldarel.constant.enterAppTime
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isThirdLogin
import cn.com.peldarel.download.downloadingId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.protocol.ProtocolActivity
import cn.tortaren.www.frame.api.sendRequest
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

class SettingActivity : PeldarelBaseActivity<SettingActivityContract.SettingActivityPresenter, SettingActivityContract.SettingActivityView>(), SettingActivityContract.SettingActivityView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_setting)
        setTitle(getString(R.string.personal_center_setting))
        findViewById<LinearLayoutCompat>(R.id.protocolActivity).setOnClickListener {
            startActivity(Intent(this,ProtocolActivity::class.java))
        }
        findViewById<LinearLayoutCompat>(R.id.accountSafeLayout).setOnClickListener {
            // isLogin is read at click time, so a login made after this screen opened sends the
            // user to the account page rather than the login page.
            if (isLogin){
                startActivity(Intent(this, AccountActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        // Unlike the account row, the logout view's visibility is decided only once, here in
        // onCreate.
        if (isLogin) {
            findViewById<AppCompatTextView>(R.id.loginOutView).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.loginOutView).visibility = View.GONE
        }
        // The version text is a fixed literal and is not read from the package.
        findViewById<AppCompatTextView>(R.id.versionView).text = "3.1.3"
        findViewById<AppCompatTextView>(R.id.loginOutView).setOnClickListener {
            sendRequest(
                this,
                true,
                {},
                {},
                {/*退出登录成功后清除本地登录状态*/
                    // Assumes IndexActivity has already set mMusicManager; the !! throws if it is
                    // null.
                    IndexActivity.mMusicManager!!.pause()
                    enterAppTime = 0
                    currTime = ""
                    isLogin = false
                    isThirdLogin = false
                    PeldarelApplication.userInfoEntity.id = ""
                    PeldarelApplication.userInfoEntity.appToken = ""
                    PeldarelApplication.mRecordPlayedList?.clear()
                    PeldarelApplication.mAudioDownloadList?.clear()
                    downloadingId.clear()
                    // Subscribers to the default EventBus receive the plain string
                    // "loginOutResult" as the logout signal.
                    EventBus.getDefault().post("loginOutResult")
                    startActivity(Intent(this,IndexActivity::class.java))
                },
                getRetrofit().create(PeldarelService::class.java).loginOut(LoginOutParameter())
            )
        }
    }

    override fun getPresenterInstance(): SettingActivityContract.SettingActivityPresenter {
        return SettingActivityContract.SettingActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

}
