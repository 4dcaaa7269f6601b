/*
 * Activity acting as the view in the ReviewPostList presenter contract; it supplies the posts
 * RecyclerView and a message id, creates its presenter and gives it the shared Retrofit instance.
 */
package cn.com.peldarel.review.posts

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R

import retrofit2.Retrofit

class ReviewPostListActivity : PeldarelBaseActivity<ReviewPostListContract.ReviewPostListPresenter, ReviewPostListContract.ReviewPostListView>(), ReviewPostListContract.ReviewPostListView {

    override val mActivity: ReviewPostListActivity by lazy { this }

    override val mPostsRV: RecyclerView by lazy { findViewById<RecyclerView>(R.id.postsRV) }

    /**
     * Falls back to an empty string when the "messageId" extra is absent, so the value is never
     * null.
     */
    override val mMessageId: String by lazy { intent.getStringExtra("messageId") ?: "" }

    override fun getPresenterInstance(): ReviewPostListContract.ReviewPostListPresenter {
        return ReviewPostListContract.ReviewPostListPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_review_post_list)
    }
}
