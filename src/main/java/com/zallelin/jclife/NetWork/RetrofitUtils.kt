/*
 * Keeps one shared Retrofit client and its generated Api in a companion object. They are built at
 * class load against a default base URL and rebuilt by setBaseUrl. Every request passes through
 * one OkHttpClient. Its application interceptor records the request and adds a Referer header, and
 * its network interceptor then sets the User-Agent. An Api reference cached before setBaseUrl
 * keeps using the old base URL, so callers should read api or apiOf each time.
 */
package com.zallelin.jclife.NetWork

import com.zallelin.jclife.NetWork.api.Api
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.SensitiveDataRedactor
import com.jalralor.JalralorSmart.utils.getAppVersion
import com.jalralor.JalralorSmart.utils.info

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import javax.net.ssl.SSLContext

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitUtils {
    private val TAG = "RetrofitUtils"

    fun setBaseUrl(url:String){
        info(TAG, "setBaseUrl: $url")
        BaseApiUrl = if (url.endsWith("/")) url else "$url/"
        retrofit = Retrofit.Builder()
            .baseUrl(BaseApiUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(
                CoroutineCallAdapterFactory()
            )
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        api = retrofit.create(Api::class.java)
    }

    companion object{
        var BaseApiUrl = "https://api.chair.example/"
            private set

        /**
         * Level NONE makes this interceptor pass requests through without logging anything.
         */
        private val httpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        /**
         * Returns null if TLS is unavailable or if initialization throws either of the caught
         * exceptions.
         */
        fun getSSLContext(): SSLContext? {
            try {
                val ctx = SSLContext.getInstance("TLS")
                // Default trust managers: server certificates are verified against the system trust store
                ctx.init(null, null, SecureRandom())
                return ctx
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
            return null
        }
        private var sslContext = getSSLContext()!!

        private val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(object : Interceptor{
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request =   chain.request()
                    val builder = request.newBuilder()
                    info("RetrofitUtils",  ": $request")
                    // The log is taken from the original request, so it doesn't include the
                    // Referer header added below.
                    recordRequestLog(request)
                    return chain.proceed(builder.addHeader("Referer","chair-app").build())

                }
            })
            .addNetworkInterceptor(object : Interceptor {
                // Runs after the application interceptor. header() replaces any existing
                // User-Agent, giving a value such as ChairApp/<version> (<model>; Android
                // <release>).
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    return chain.proceed(
                        request.newBuilder()
                            .header(
                                "User-Agent",
                                "ChairApp/${CommonApp.intance.getAppVersion()} " +
                                    "(${android.os.Build.MODEL}; Android ${android.os.Build.VERSION.RELEASE})"
                            )
                            .build()
                    )
                }
            })
            .build()

        var retrofit = Retrofit.Builder()
            .baseUrl(BaseApiUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(
                CoroutineCallAdapterFactory()
            )
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            private set

        /**
         * Created from the initial retrofit; setBaseUrl replaces both at once.
         */
        var api = retrofit.create(Api::class.java)
            private set

        /**
         * JvmName gives these accessors distinct JVM names, so they don't clash with the getters
         * generated for the properties.
         */
        @JvmName("apiOf") fun getApi(): Api = api
        @JvmName("retrofitOf") fun getRetrofit(): Retrofit = retrofit
        @JvmName("baseApiUrlOf") fun getBaseApiUrl(): String = BaseApiUrl

        private val APP_LOG_UPLOAD_PATHS = setOf(
            "/app/log/saveAppData",
            "/app/log/event/saveAppEventData",
            "/app/log/pageView/saveAppPageViewData",
        )

        /**
         * Matches the exact encoded path, so a log-upload path with an extra prefix or a trailing
         * slash is still recorded.
         */
        private fun recordRequestLog(request: Request) {
            val path = request.url.encodedPath
            if (path in APP_LOG_UPLOAD_PATHS) return
            AppLogUploader.recordLog("RetrofitUtils", "request", SensitiveDataRedactor.redact(request.toString()))
        }
    }
}
