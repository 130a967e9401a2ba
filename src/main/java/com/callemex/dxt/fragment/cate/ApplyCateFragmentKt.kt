/*
 * Declares two file-private argument key constants for the category fragment package.
 */
@file:JvmName("ApplyCateFragmentKt")

package com.callemex.dxt.fragment.cate

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
