/*
 * Declares two private argument-key constants visible only in this file.
 */
@file:JvmName("WebJsFragmentKt")

package com.callemex.dxt.fragment.dxt

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
