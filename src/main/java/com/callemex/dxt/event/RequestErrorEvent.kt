package com.callemex.dxt.event

/**
 * 网络请求错误
 */
class RequestErrorEvent(var errorNumber: String?)
