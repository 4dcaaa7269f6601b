/*
 * Holds the process-wide application object that the activity and fragment bases reach through the
 * static instance. onCreate stores itself there and registers a Logger adapter whose tag and
 * on/off switch come from subclass hooks. Retrofit and OkHttp clients come from ApiManager's
 * singleton, using the subclass's base URL. For this reason getRetrofit may only be called once
 * onCreate has set instance.
 */
package cn.tortaren.www.frame.ui

import android.app.Application

import cn.tortaren.www.frame.api.ApiManager

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

import okhttp3.OkHttpClient

import retrofit2.Retrofit

abstract class BaseApplication : Application() {

    /**
     * Starts empty, and nothing in this class assigns it.
     */
    var token: String = ""

    fun getRetrofit(): Retrofit {
        return ApiManager.getInstance().getRetrofit(getBaseRequestUrl())
    }

    fun getHttpClient(): OkHttpClient {
        return ApiManager.getInstance().client
    }

    override fun onCreate() {
        super.onCreate()
        // This is set first so that BaseFragment and ParentActivity can reach getRetrofit through
        // the companion. Reading instance before this point throws, because it is lateinit.
        instance = this
        Logger.addLogAdapter(object : AndroidLogAdapter(
            PrettyFormatStrategy.newBuilder()
                .tag(getLogTag())
                .build()
        ) {
            // This is asked on every log call, whatever the priority, so isOpenLog alone decides
            // whether anything is printed.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return isOpenLog()
            }
        })
    }

    /**
     * 获取接口请求地址
     */
    abstract fun getBaseRequestUrl(): String

    /**
     * 是否打印日志
     */
    abstract fun isOpenLog(): Boolean

    /**
     * 日志tag
     */
    abstract fun getLogTag(): String

    /**
     * Headers sent with every request; a header the request names itself is kept as it is.
     */
    open fun getRequestHeaders(): Map<String, String> = emptyMap()

    companion object {
        /**
         * 登录信息失效
         * true：表示登录信息失效
         */
        var loginExpiration = false

        var isPosting: Boolean = false

        lateinit var instance: BaseApplication
    }
}
