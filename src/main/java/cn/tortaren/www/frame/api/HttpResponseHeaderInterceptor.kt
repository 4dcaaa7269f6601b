/*
 * OkHttp interceptor that copies a token response header into BaseApplication.instance.token and
 * passes the response through unchanged.
 */
package cn.tortaren.www.frame.api

import cn.tortaren.www.frame.ui.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/*** <p>
 * Comment：HTTP Result Header 报头拦截器
 */
class HttpResponseHeaderInterceptor : Interceptor {

    /**
     * <p>
     * Comment：读取响应头中的token，保存到本地
     * @return  [Response]
     *
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // A missing or empty header leaves the stored token as it was, so only a non-empty value
        // replaces it.
        if (originalResponse.header("token").isNullOrEmpty()){

        } else {
            BaseApplication.instance.token = originalResponse.header("token")!!
        }
        return originalResponse
    }


}
