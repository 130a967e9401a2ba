/*
 * Builds one shared Retrofit instance on an OkHttp client with fixed timeouts, basic logging and
 * host rewriting, based on BASE_START_URL_member with Gson and RxJava adapters. Callers get it
 * through getInstance and then read server for a RetrofitService.
 */
package com.callemex.dxt.api

import android.content.Context
import com.google.gson.GsonBuilder
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper private constructor(private val mCntext: Context) {
    private var mRetrofit: Retrofit? = null
    // 只记录请求行和响应码，避免把密码、令牌等写入日志
    private val logInterceptor = HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC)
    /**
     * Interceptors run in the order they are added, so the log line shows the URL before
     * BaseUrlInterceptor rewrites the host.
     */
    private var client = OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(logInterceptor)
            .addInterceptor(BaseUrlInterceptor())
            .proxy(Proxy.NO_PROXY)
            .build()
    private var factory = GsonConverterFactory.create(GsonBuilder().create())

    init {
        init()
    }

    private fun init() {
        resetApp()
    }

    private fun resetApp() {
        mRetrofit = Retrofit.Builder()
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl(BaseUrl.BASE_START_URL_member)
                .build()
    }

    /**
     * Each read creates a new service proxy from the same Retrofit.
     */
    val server: RetrofitService
        get() = mRetrofit!!.create<RetrofitService>(RetrofitService::class.java)

    companion object {
        private var instance: RetrofitHelper? = null

        // The first caller's Context is kept, and later arguments are ignored.
        fun getInstance(context: Context): RetrofitHelper {
            if (instance == null) {
                instance = RetrofitHelper(context)
            }
            return instance as RetrofitHelper
        }
    }
}
