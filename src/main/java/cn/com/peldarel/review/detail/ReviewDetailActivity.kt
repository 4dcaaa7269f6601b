/*
 * Shows the detail screen for one review item that the caller passes under the "data" intent
 * extra. The activity only exposes its views, the item and a reason dialog through lazy
 * properties. The ReviewDetailPresenter it creates reads them to fill the list, wire the pass and
 * refuse buttons and send the review requests.
 */
package cn.com.peldarel.review.detail

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.detail.ExamineReasonDialog
import cn.jzvd.Jzvd

import retrofit2.Retrofit

class ReviewDetailActivity : PeldarelBaseActivity<ReviewDetailContract.ReviewDetailPresenter,
        ReviewDetailContract.ReviewDetailView>(), ReviewDetailContract.ReviewDetailView {

    override val mActivity by lazy { this@ReviewDetailActivity }
    override val mDetailRV by lazy { findViewById<RecyclerView>(R.id.detailRV) }
    override val mPassTV by lazy { findViewById<AppCompatTextView>(R.id.passTV) }
    override val mRefuseTV by lazy { findViewById<AppCompatTextView>(R.id.refuseTV) }
    /**
     * Public so the presenter can show an item's review reason in one shared dialog instance.
     */
    val examineReasonDialog by lazy { ExamineReasonDialog(this@ReviewDetailActivity) }

    /**
     * A missing or wrong-typed "data" extra makes this cast throw on first access, not at launch.
     */
    override val mData by lazy { intent.getSerializableExtra("data") as MineListDataEntity }

    override fun getPresenterInstance(): ReviewDetailContract.ReviewDetailPresenter =
        ReviewDetailContract.ReviewDetailPresenter(this@ReviewDetailActivity)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        setLayoutId(R.layout.activity_review_detail)
    }

    override fun onDestroy() {
        // Releases every Jzvd player first so video playback does not outlive this screen.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }
}
