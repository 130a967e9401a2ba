/*
 * Reroutes a request to the weblogic server when it carries a port header whose first value is
 * weblogic. The request keeps its path and query but takes the new scheme, host and port. Requests
 * without the header pass through untouched.
 */
package com.callemex.dxt.api

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var newBaseUrl: HttpUrl? = null
        val oldHttpUrl = request.url()
        val builder = request.newBuilder()

        var headerValues: List<String>? = request.headers("port")//header方式

        if (headerValues != null && headerValues.isNotEmpty()) {
            builder.removeHeader("port")
            when {
                "weblogic" == headerValues[0] -> newBaseUrl =
                        HttpUrl.parse(BaseUrl.BASE_START_URL_weblogic)
                else -> newBaseUrl = oldHttpUrl
            }
        } else {//非header方式
            return chain.proceed(request)
        }

        // If parsing BASE_START_URL_weblogic fails, parse returns null and the !! throws here.
        val newFullUrl = oldHttpUrl
                .newBuilder()
                .scheme(newBaseUrl!!.scheme())
                .host(newBaseUrl.host())
                .port(newBaseUrl.port())
                .build()

        return chain.proceed(builder.url(newFullUrl).build())
    }
}
