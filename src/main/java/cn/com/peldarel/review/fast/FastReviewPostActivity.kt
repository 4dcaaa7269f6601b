/*
 * Activity acting as the view in the FastReviewPost presenter contract, for reviewing posts passed
 * in through the intent. It exposes lazily found views and the "list" extra for the presenter made
 * in getPresenterInstance, and hands that presenter the shared Retrofit instance. On back
 * navigation it runs the normal back handling first and then releases all JZVD video players.
 */
package cn.com.peldarel.review.fast

import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.jzvd.JzvdStd

import retrofit2.Retrofit

class FastReviewPostActivity : PeldarelBaseActivity<FastReviewPostContract.FastReviewPostPresenter, FastReviewPostContract.FastReviewPostView>(), FastReviewPostContract.FastReviewPostView {

    override val mActivity: FastReviewPostActivity by lazy { this }

    override val mSurplusPostNumTV: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.surplusPostNumTV) }

    override val mReviewViewPager: ViewPager2 by lazy { findViewById<ViewPager2>(R.id.reviewVP) }

    override val mTipLL: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.tipLL) }

    override val mGestureIV: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.gestureIV) }

    override val mGestureOtherIV: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.gestureOtherIV) }

    /**
     * Read on first access from the "list" extra, which is cast to an ArrayList of
     * MineListDataEntity.
     */
    override val list: ArrayList<MineListDataEntity> by lazy { intent.getSerializableExtra("list") as ArrayList<MineListDataEntity> }

    override fun getPresenterInstance(): FastReviewPostContract.FastReviewPostPresenter {
        return FastReviewPostContract.FastReviewPostPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // creation steps run.
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_fast_review_post)
        setTitle(getString(R.string.review_post_examine))
        // The layout's own top bar title is filled separately from setTitle.
        findViewById<AppCompatTextView>(R.id.topTitleTV).text = getString(R.string.review_post_examine)
        findViewById<AppCompatImageView>(R.id.returnIV).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the normal back handling, so any playing video is stopped when the screen is
        // left.
        JzvdStd.releaseAllVideos()
    }
}
