package com.callemex.dxt.activity.order

import android.content.Context

/**
 * What the store rows of the checkout screen (the SelfOrder2ActivityInitStoreAdapter1Convert*
 * pieces) work with: the checkout screen and its context.
 */
class SelfOrder2ActivityInitStoreAdapter1(val activity: SelfOrder2Activity, val mContext: Context)
