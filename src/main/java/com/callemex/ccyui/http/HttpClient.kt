package com.callemex.ccyui.http

import android.content.Context
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.loopj.android.http.ResponseHandlerInterface
import com.loopj.android.http.TextHttpResponseHandler
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.client.methods.HttpUriRequest
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient
import cz.msebera.android.httpclient.protocol.BasicHttpContext
import cz.msebera.android.httpclient.protocol.HttpContext

/**
 * Sends the app's HTTP requests with the async-http client. A path without a scheme is sent to
 * [host]; a full URL is sent as it is. Callbacks come back on the thread that made the request
 * (the main thread for screens).
 */
class HttpClient private constructor() {

    /**
     * Each request runs in a context of its own over the client's shared one: in the shared one the
     * request director would read the connection of another request, already released.
     */
    private val client = object : AsyncHttpClient() {
        override fun newAsyncHttpRequest(client: DefaultHttpClient?, httpContext: HttpContext?, uriRequest: HttpUriRequest?, contentType: String?, responseHandler: ResponseHandlerInterface?, context: Context?) =
            super.newAsyncHttpRequest(client, BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context)
    }.apply { setTimeout(TIMEOUT_MS) }

    fun get(url: String, params: Map<String, Any?>, response: JsonHttpResponse) {
        client.get(fullUrl(url), toRequestParams(params), handler(response))
    }

    fun post(url: String, params: Map<String, Any?>, response: JsonHttpResponse) {
        client.post(fullUrl(url), toRequestParams(params), handler(response))
    }

    /**
     * POST to a full outside URL (a payment service): the host is not put in front of it.
     */
    fun post1(url: String, params: Map<String, Any?>, response: JsonHttpResponse) {
        client.post(url, toRequestParams(params), handler(response))
    }

    /**
     * GET of a full outside URL: the host is not put in front of it.
     */
    fun getNull(url: String, params: Map<String, Any?>, response: JsonHttpResponse) {
        client.get(url, toRequestParams(params), handler(response))
    }

    /**
     * GET of a full URL without parameters; the body is handed over as plain text.
     */
    fun getString(url: String, response: JsonHttpResponse) {
        client.get(url, handler(response))
    }

    /**
     * Multipart POST, for requests whose params carry files.
     */
    fun postImg(url: String, params: RequestParams, response: JsonHttpResponse) {
        client.post(fullUrl(url), params, handler(response))
    }

    private fun fullUrl(url: String): String {
        return if (url.startsWith("http://") || url.startsWith("https://")) url else host + url
    }

    private fun toRequestParams(params: Map<String, Any?>): RequestParams {
        val requestParams = RequestParams()
        for ((key, value) in params) {
            if (value != null) requestParams.put(key, value.toString())
        }
        return requestParams
    }

    private fun handler(response: JsonHttpResponse): TextHttpResponseHandler {
        return object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                response.onSuccess(responseString)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                response.onFailure("$statusCode $throwable ${responseString ?: ""}".trim())
            }
        }
    }

    companion object {
        private const val TIMEOUT_MS = 20 * 1000

        /**
         * Server that paths are sent to.
         */
        @JvmStatic
        var host = com.callemex.dxt.api.BaseUrl.local("http://api.shop.example")

        @JvmField
        val instance = HttpClient()

        @JvmStatic
        fun getInstance(): HttpClient = instance
    }
}
