/*
 * Shows one post that arrives as the intent extra "data". onCreate fills in the topic, content,
 * account, status, time and media count. The more button opens DetailMoreDialog, and the Boolean
 * the dialog returns goes to the presenter's deleteOrCancel. The "isHistory" extra decides the
 * flag passed to the dialog.
 */
package cn.com.peldarel.detail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.utils.getCurrOauthTypeName
import retrofit2.Retrofit

/**
 * 贴文详情，"更多"里可删除、取消发布、编辑、编辑后重新发布
 */
class DetailActivity : PeldarelBaseActivity<DetailContract.DetailPresenter, DetailContract.DetailView>(),
    DetailContract.DetailView {

    override val mActivity: DetailActivity get() = this
    /**
     * The starting intent must carry a MineListDataEntity under "data". It is cast on first
     * access, and a missing or different extra fails at that point.
     */
    override val mData by lazy { intent.getSerializableExtra("data") as MineListDataEntity }

    /**
     * 浏览记录中的贴文不能删除
     */
    private val isHistory by lazy { intent.getBooleanExtra("isHistory", false) }

    override fun getPresenterInstance() = DetailContract.DetailPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.post_detail_title))
        // The layout is set before any of the findViewById calls below, which depend on it.
        setLayoutId(R.layout.activity_detail)
        findViewById<AppCompatTextView>(R.id.topicView).text = mData.topicTitle ?: ""
        findViewById<AppCompatTextView>(R.id.contentView).text = mData.content ?: ""
        // The platform name comes from the account's source, or from the post's socialPlatform
        // when there is no account. Two spaces and the nickname follow it.
        findViewById<AppCompatTextView>(R.id.accountView).text =
            "${getCurrOauthTypeName(this, mData.oauthUser?.source ?: mData.socialPlatform ?: "")}  ${mData.oauthUser?.nickname ?: ""}"
        // Maps the string code pushStatus to a label. Any code not listed here, including null,
        // shows as in review.
        findViewById<AppCompatTextView>(R.id.statusView).text = getString(
            when (mData.pushStatus) {
                "1" -> R.string.success_post
                "0" -> R.string.publishing
                "2" -> R.string.live_timing
                "-1" -> R.string.error_post
                "102" -> R.string.cancel_post
                "101" -> R.string.tab_post_refuse
                else -> R.string.post_in_review
            }
        )
        // The scheduled time, when present, is shown instead of the creation time.
        findViewById<AppCompatTextView>(R.id.timeView).text = mData.scheduleStr ?: mData.createdTime
        findViewById<AppCompatTextView>(R.id.mediaView).text =
            getString(R.string.post_detail_media_count, mData.resourcesUrl?.size ?: 0)
        findViewById<View>(R.id.moreView).setOnClickListener {
            // The dialog's callback value becomes deleteOrCancel's isDelete. The dialog receives
            // false for posts opened from the browsing history.
            DetailMoreDialog(this, !isHistory) { mPresenter.deleteOrCancel(it) }.show()
        }
    }
}
