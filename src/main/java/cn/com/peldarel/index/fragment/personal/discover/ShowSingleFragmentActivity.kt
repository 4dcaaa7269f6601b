/*
 * Shows one full-screen fragment, picked by the "type" intent extra, under a title bar with a
 * return icon. The activity gives the base class its presenter and Retrofit instance. The
 * presenter reads the lazily resolved views and mType below to fill the screen. Going back pauses
 * the index screen's shared music manager before the activity closes.
 */
package cn.com.peldarel.index.fragment.personal.discover

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import retrofit2.Retrofit

class ShowSingleFragmentActivity : PeldarelBaseActivity<ShowSingleFragmentContract.ShowSingleFragmentPresenter, ShowSingleFragmentContract.ShowSingleFragmentView>(),
ShowSingleFragmentContract.ShowSingleFragmentView {

    override fun getPresenterInstance(): ShowSingleFragmentContract.ShowSingleFragmentPresenter =
            ShowSingleFragmentContract.ShowSingleFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_show_single_fragment)
    }

    override val mActivity: ShowSingleFragmentActivity by lazy { this }

    /**
     * Falls back to 0 when the intent has no "type" extra, so the presenter then shows the podcast
     * list.
     */
    override val mType: Int by lazy { intent.getIntExtra("type",0) }

    /**
     * Each view is looked up on first read and cached, so it must not be read before the layout
     * holding these ids is set.
     */
    override val mReturnIV: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.returnIV) }

    override val mTopTitleTV: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.topTitleTV) }

    override val mContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.container) }


    /**
     * The return icon also ends up here through the presenter, so both ways out pause playback.
     * Nothing is paused when no manager exists.
     */
    override fun onBackPressed() {
        if (IndexActivity.mMusicManager != null) {
            IndexActivity.mMusicManager!!.pause()
        }
        super.onBackPressed()
    }
}
