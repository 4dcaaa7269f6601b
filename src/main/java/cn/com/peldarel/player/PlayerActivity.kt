/*
 * Player screen that hosts the presenter's fragment pager and indicator, and casts the first
 * fragment to PlayerFragment. It listens on the EventBus from onCreate to onDestroy. A
 * "loginResult" string refreshes the index screen's data, the pager and indicator, then reloads
 * the first fragment's data and album info. "loginExpiration402" closes the screen. The
 * isFullcreen flag, set by showFullScreen and cleared by hideFullScreen, makes back press leave
 * fullscreen instead of closing and locks pager swiping meanwhile.
 */
package cn.com.peldarel.player

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.player.fragment.play.PlayerFragment
import cn.com.peldarel.player.fragment.play.dialog.SleepTimingDialog
import cn.com.peldarel.widget.MyViewPager
import cn.tortaren.www.frame.ui.BaseFullScreenActivity
import com.luck.picture.lib.tools.ScreenUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 **播放页面
 */
class PlayerActivity : BaseFullScreenActivity<PlayerContract.PlayerPersenter, PlayerContract.PlayerView>(),
        PlayerContract.PlayerView {
    override val mActivity: PlayerActivity by lazy { this }
    override fun getPresenterInstance(): PlayerContract.PlayerPersenter = PlayerContract.PlayerPersenter(this)
    override val mPlayerMI: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.playerMI) }
    override val mCloseIV: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.closeIV) }
    override val mShareIV: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.shareIV) }
    override val mPlayerVP: MyViewPager by lazy { findViewById<MyViewPager>(R.id.playerVP) }
    override fun getRequestInstance(): Retrofit = getRetrofit()
    var isFullcreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_player)
        EventBus.getDefault().register(this)
        // Sizes the placeholder view to the status bar height so the top bar sits below it. The
        // LinearLayoutCompat params mean its parent must be a LinearLayoutCompat.
        findViewById<View>(R.id.statusBarView).layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this))
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any){
        if (message is String){
            if (message == "loginResult"){//登录成功
                IndexActivity.mInstance.getPlayStateList()
                IndexActivity.mInstance.initRealmData()
                mPlayerVP.adapter!!.notifyDataSetChanged()
                mPlayerMI.navigator.notifyDataSetChanged()
                // A limit equal to the fragment count keeps every page alive, so all refreshed
                // fragments stay attached.
                mPlayerVP.offscreenPageLimit = mPresenter.getFragments().size
                (mPresenter.getFragments()[0] as PlayerFragment).mPresenter.initData()
                (mPresenter.getFragments()[0] as PlayerFragment).mPresenter.getAlbumInfo()
            }else if(message == "loginExpiration402"){//登录过期
                finish()
            }
        }
    }

    override fun onBackPressed() {
        if (isFullcreen) {
            (mPresenter.getFragments()[0] as PlayerFragment).setFullScreenOrNormal()
        } else {
            // After the default back handling, page 0 also hides its player view. Without the
            // podcast module, playing music is paused when leaving.
            super.onBackPressed()
            if (mPlayerVP.currentItem == 0) {
                (mPresenter.getFragments()[0] as PlayerFragment).hidePlayerView()
            }
            if(!PeldarelApplication.isHavePodcastModule){
                if(IndexActivity.mMusicManager!!.isPlaying){
                    IndexActivity.mMusicManager!!.pause()
                }
            }
        }

    }


    override fun onStop() {
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()

    }

    override fun finish() {
        super.finish()
        // Applying the exit animation here covers both back press and the 402 path, which both end
        // in finish.
        overridePendingTransition(0, R.anim.player_out_anim)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts a Boolean while still registered; eventPost ignores anything that is not a String,
        // so this activity does not act on it.
        EventBus.getDefault().post(true)
        // Closes the sleep timer dialog so it does not outlive this screen.
        SleepTimingDialog.get().dismissDialog()
        EventBus.getDefault().unregister(this)
    }



    fun showFullScreen() {
        findViewById<ConstraintLayout>(R.id.topCL).visibility = View.GONE
        findViewById<View>(R.id.statusBarView).visibility = View.GONE
        isFullcreen = true
        // Swiping is locked in fullscreen so the pager cannot change page until hideFullScreen
        // unlocks it.
        mPlayerVP.setCanSwipe(false)

    }

    fun hideFullScreen() {
        findViewById<ConstraintLayout>(R.id.topCL).visibility = View.VISIBLE
        findViewById<View>(R.id.statusBarView).visibility = View.VISIBLE
        isFullcreen = false
        mPlayerVP.setCanSwipe(true)
    }

    fun setCurrentItem(position:Int){
        mPlayerVP.currentItem = position
    }
}
