package com.callemex.dxt.fragment.goods

/**
 * File-private keys, not visible outside GoodsFragment.kt.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
