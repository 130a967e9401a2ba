/*
 * Defines two private string constants, visible only within this file.
 */
@file:JvmName("StoreFragmentKt")

package com.callemex.dxt.fragment.store

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
