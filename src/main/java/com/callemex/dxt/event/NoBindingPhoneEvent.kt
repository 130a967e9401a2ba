package com.callemex.dxt.event

/**
 * 未绑定手机号
 */
class NoBindingPhoneEvent
