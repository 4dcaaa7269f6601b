/*
 * Hosts one WebView page inside PackageTypeActivity. The URL comes from the "url" argument and is
 * read once, lazily. The layout is inflated in onCreateView, and the page is configured and loaded
 * in onViewCreated. The presenter and the Retrofit instance come from the base fragment's hooks.
 */
package cn.com.peldarel.exchange.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.BaseFragment
import retrofit2.Retrofit

/**
 * 会员兑换页中的一页：展示一个套餐的介绍网页，地址由参数 "url" 传入
 */
class PackageTypeWebViewFragment :
    BaseFragment<PackageTypeWebViewContract.PackageTypeWebViewPresenter, PackageTypeWebViewContract.PackageTypeWebView, PackageTypeActivity>(),
    PackageTypeWebViewContract.PackageTypeWebView {

    /**
     * Missing arguments or a missing "url" key both give an empty string, which makes
     * onViewCreated skip loading.
     */
    override val loadUrl: String by lazy { arguments?.getString("url") ?: "" }

    override fun getPresenterInstance() = PackageTypeWebViewContract.PackageTypeWebViewPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_package_type_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        // 套餐页内的链接仍在本页打开
        webView.webViewClient = WebViewClient()
        // JavaScript is turned on for the package pages loaded in this WebView.
        webView.settings.javaScriptEnabled = true
        // 没有地址的套餐不加载
        if (loadUrl.isNotEmpty()) webView.loadUrl(loadUrl)
    }
}
