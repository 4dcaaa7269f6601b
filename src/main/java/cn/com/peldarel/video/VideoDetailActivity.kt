/*
 * Plays one video from the URL passed in the launching intent. A poster frame is fetched from the
 * same URL and playback starts at once. The activity is its own view for a presenter that does
 * nothing. Back presses go to the player first; only after that are all players released and the
 * screen closed.
 */
package cn.com.peldarel.video

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.widget.JzvdStdAutoOrizental
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide

import retrofit2.Retrofit

class VideoDetailActivity : PeldarelBaseActivity<VideoDetailActivityContract.VideoDetailActivityPresenter, VideoDetailActivityContract.VideoDetailActivityView>(),
    VideoDetailActivityContract.VideoDetailActivityView {

    /**
     * Read on first use inside onCreate, because the intent is not yet available while the
     * activity is being constructed. It is null when the extra is missing.
     */
    private val videoUrl by lazy {
        intent.getStringExtra("url")
    }

    override fun getPresenterInstance(): VideoDetailActivityContract.VideoDetailActivityPresenter {
        return VideoDetailActivityContract.VideoDetailActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Jzvd.setVideoImageDisplayType(0)
        setAppBarLayoutColor(Color.BLACK)
        setGoneAppBarView(true)
        setTitle("")
        setLayoutId(R.layout.activity_video_detail)

        findViewById<JzvdStdAutoOrizental>(R.id.videoView).setUp(videoUrl, "")
        findViewById<JzvdStdAutoOrizental>(R.id.videoView).setIsLiveLayout(false)
        findViewById<JzvdStdAutoOrizental>(R.id.videoView).posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The poster comes from the video URL with an image-processing query appended. The default
        // video icon shows while loading and on error.
        Glide.with(this).load("$videoUrl?x-oss-process=video/snapshot,t_3000,f_jpg,ar_auto").fitCenter()
            .error(R.mipmap.icon_default_video)
            .placeholder(R.mipmap.icon_default_video).into(findViewById<JzvdStdAutoOrizental>(R.id.videoView).posterImageView)
        // A simulated tap on the start button begins playback without user input.
        findViewById<JzvdStdAutoOrizental>(R.id.videoView).startButton.performClick()
    }

    override fun onBackPressed() {
        // True when the player handled back itself, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        // Stops and releases every player before the screen closes.
        JzvdStd.releaseAllVideos()
        super.onBackPressed()
    }

    override fun useBlackNavigationIcon(): Boolean {
        return false
    }

    override fun useBlackStatusBarStyle(): Boolean {
        return true
    }

}
