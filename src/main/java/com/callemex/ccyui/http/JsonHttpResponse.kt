package com.callemex.ccyui.http

/**
 * Callback of one HttpClient request. onSuccess gets the response body; onFailure gets the error
 * (status and cause) as text.
 */
abstract class JsonHttpResponse {
    abstract fun onSuccess(response: String?)

    abstract fun onFailure(throwable: String?)
}
