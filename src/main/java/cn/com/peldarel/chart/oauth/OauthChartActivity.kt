/*
 * Chart screen for one social account, either owned or observed. Identity and platform come from
 * Intent extras and are read lazily. onCreate fills a placeholder OauthChartInfo and sets the
 * layout. The presenter then calls createUtil to inflate the platform layout and pick a helper.
 * The helper is stored in util, where the presenter's data requests find it.
 */
package cn.com.peldarel.chart.oauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.OauthChartInfo
import cn.com.peldarel.utils.BaseAnalysisSetDataUtil
import cn.com.peldarel.utils.BiliAnalysisSetDataUtil
import cn.com.peldarel.utils.DouYinAnalysisSetDataUtil
import cn.com.peldarel.utils.FacebookAnalysisSetDataUtil
import cn.com.peldarel.utils.InstagramAnalysisSetDataUtil
import cn.com.peldarel.utils.LinkedinAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveBiliAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveDouYinAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveFacebookAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveInstagramAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveLinkedinAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveTwitterAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveWeiBoAnalysisSetDataUtil
import cn.com.peldarel.utils.ObserveYoutubeAnalysisSetDataUtil
import cn.com.peldarel.utils.TwitterAnalysisSetDataUtil
import cn.com.peldarel.utils.WeiBoAnalysisSetDataUtil
import cn.com.peldarel.utils.YoutubeAnalysisSetDataUtil
import retrofit2.Retrofit

/**
 * 一个账号（自己的或观测的）的数据分析：把该平台的布局放进页面，由该平台的 *AnalysisSetDataUtil
 * 画出概览、折线/柱状/分组柱状/组合图、热门帖子与帖子列表；数据来自 presenter 的请求。
 *
 * Intent extras：
 * - [EXTRA_OAUTH_ID] 账号：自己的为授权账号 id，观测的为其 uuid；
 * - [EXTRA_PLATFORM] 平台（大写）：TWITTER、WEIBO、DOUYIN、FACEBOOK、INSTAGRAM、LINKEDIN、BILIBILI、GOOGLE（YouTube）；
 * - [EXTRA_OBSERVE] 是否观测账号：Boolean，或字符串 "true"（启动命令与测试只传字符串）；
 * - [EXTRA_NICKNAME] 账号昵称（可无），取到账号信息前作标题。
 */
class OauthChartActivity : PeldarelBaseActivity<OauthChartContract.OauthChartPresenter, OauthChartContract.OauthChartView>(),
    OauthChartContract.OauthChartView {

    /**
     * These keys are shared with the list click listeners; renaming one breaks the handoff.
     */
    companion object {
        const val EXTRA_OAUTH_ID = "oauthId"
        const val EXTRA_PLATFORM = "platform"
        const val EXTRA_OBSERVE = "isObserve"
        const val EXTRA_NICKNAME = "nickname"
    }

    override val mActivity: OauthChartActivity by lazy { this }

    /**
     * A missing extra becomes an empty string rather than null, and the requests send it as is.
     */
    val oauthId: String by lazy { intent.getStringExtra(EXTRA_OAUTH_ID).orEmpty() }

    /**
     * Uppercasing lets "weibo" or "Weibo" match "WEIBO" in createUtil. Missing input becomes ""
     * and falls to the null branch.
     */
    val platform: String by lazy { intent.getStringExtra(EXTRA_PLATFORM).orEmpty().uppercase() }

    val isObserve: Boolean by lazy {
        // A Boolean extra makes getStringExtra return null. A String extra makes getBooleanExtra
        // return the default false. Only the exact string "true" counts, so "True" gives false.
        intent.getBooleanExtra(EXTRA_OBSERVE, false) || intent.getStringExtra(EXTRA_OBSERVE) == "true"
    }

    /**
     * 账号；取到账号信息前只有 id、昵称和平台
     */
    var data = OauthChartInfo()

    /**
     * The JVM name infalter() keeps this generated getter from clashing with the explicit
     * getInfalter() below.
     */
    @get:JvmName("infalter")
    val infalter: LayoutInflater by lazy { LayoutInflater.from(this) }

    /**
     * Callers can use either form; both return the same lazily created inflater.
     */
    fun getInfalter(): LayoutInflater = infalter

    /**
     * 同 mPresenter（调用处写作 getMPresenter()）
     */
    @JvmName("presenter")
    fun getMPresenter(): OauthChartContract.OauthChartPresenter = mPresenter

    /**
     * 该平台的数据工具；不支持的平台为 null
     */
    var util: BaseAnalysisSetDataUtil? = null

    override fun getPresenterInstance() = OauthChartContract.OauthChartPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder built from the extras. The presenter replaces it wholesale once the info
        // request succeeds.
        data = OauthChartInfo(id = oauthId, nickname = intent.getStringExtra(EXTRA_NICKNAME).orEmpty(), source = platform)
        // An empty or missing nickname falls back to the generic title string.
        setTitle(data.nickname.ifEmpty { getString(R.string.oauth_chart_title) })
        setLayoutId(R.layout.activity_oauth_chart)
    }

    /**
     * 把平台的布局放进页面并建好该平台（自己的或观测的账号）的数据工具。新平台在这里加一行：
     * `"平台" to 是否观测 -> XxxAnalysisSetDataUtil.init(this, inflate(R.layout.布局))`
     */
    override fun createUtil(): BaseAnalysisSetDataUtil? {
        // Every platform layout is added into this FrameLayout.
        val container = findViewById<FrameLayout>(R.id.oauthChartLayout)
        // Inflating with attachToRoot false and then calling addView attaches the layout exactly
        // once and returns the inflated root, not the container.
        fun inflate(layout: Int): View = infalter.inflate(layout, container, false).also { container.addView(it) }
        // Matches on the (platform, observe) pair. Each platform shares one layout between owned
        // and observed accounts but uses a separate helper. Any platform not listed, including "",
        // returns null.
        return when (platform to isObserve) {
            "DOUYIN" to false -> DouYinAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_douyin))
            "DOUYIN" to true -> ObserveDouYinAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_douyin))
            "BILIBILI" to false -> BiliAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_bilibili))
            "BILIBILI" to true -> ObserveBiliAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_bilibili))
            "GOOGLE" to false -> YoutubeAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_youtube))
            "GOOGLE" to true -> ObserveYoutubeAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_youtube))
            "WEIBO" to false -> WeiBoAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_weibo))
            "WEIBO" to true -> ObserveWeiBoAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_weibo))
            "TWITTER" to false -> TwitterAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_twitter))
            "TWITTER" to true -> ObserveTwitterAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_twitter))
            "LINKEDIN" to false -> LinkedinAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_linkedin))
            "LINKEDIN" to true -> ObserveLinkedinAnalysisSetDataUtil.init(this, inflate(R.layout.layout_data_center_linkedin))
            "FACEBOOK" to false -> FacebookAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_facebook))
            "FACEBOOK" to true -> ObserveFacebookAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_facebook))
            "INSTAGRAM" to false -> InstagramAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_instagram))
            "INSTAGRAM" to true -> ObserveInstagramAnalysisSetDataUtil.init(this, inflate(R.layout.layout_oauth_chart_instagram))
            else -> null
        }
    }
}
