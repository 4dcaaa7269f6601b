package cn.tortaren.www.frame.api

import cn.tortaren.www.frame.ui.BaseApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * One OkHttp client for every request, sending the application's request headers, and one
 * Retrofit per base URL (Gson, RxJava3). The system property "peldarel.baseUrl", where set, takes
 * the place of the base URL the app asks for.
 */
class ApiManager private constructor() {

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            BaseApplication.instance.getRequestHeaders().forEach { (name, value) ->
                if (request.header(name) == null) builder.header(name, value)
            }
            chain.proceed(builder.build())
        }
        .addInterceptor(HttpResponseHeaderInterceptor())
        .build()

    private val retrofitMap = HashMap<String, Retrofit>()

    @Synchronized
    fun getRetrofit(baseUrl: String): Retrofit {
        val url = System.getProperty(BASE_URL_PROPERTY) ?: baseUrl
        return retrofitMap.getOrPut(url) {
            Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "peldarel.baseUrl"

        private val apiManager by lazy { ApiManager() }

        fun getInstance(): ApiManager = apiManager
    }
}
