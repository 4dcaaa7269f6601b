/*
 * Shows a guide screen with a title and one image view set to a fixed picture resource. The
 * presenter it builds does nothing in its create and click hooks.
 */
package cn.com.peldarel.release.guide

import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R

import retrofit2.Retrofit

class PostGuidePageActivity : PeldarelBaseActivity<PostGuidePageContract.PostGuidePagePresenter,
        PostGuidePageContract.PostGuidePageView>() , PostGuidePageContract.PostGuidePageView{
    override fun getPresenterInstance(): PostGuidePageContract.PostGuidePagePresenter {
        return PostGuidePageContract.PostGuidePagePresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set after super.onCreate and before the lookup of guideView below, which
        // expects that view in this layout.
        setLayoutId(R.layout.activity_post_guide_page)
        setTitle(this.getString(R.string.push_post_guide))
        findViewById<AppCompatImageView>(R.id.guideView).setImageResource(R.mipmap.icon_post_guide_page_content)
    }
}
