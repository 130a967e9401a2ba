package com.callemex.dxt.adapter

import android.view.View

/**
 * The button of a coupon already received: a tap does nothing (as CouponNoopClickListener).
 */
class ReceivedClickListener : View.OnClickListener by CouponNoopClickListener
