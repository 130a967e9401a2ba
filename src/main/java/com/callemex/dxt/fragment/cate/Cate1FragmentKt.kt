/*
 * Declares two private string constants under the Cate1FragmentKt JVM class name.
 */
@file:JvmName("Cate1FragmentKt")

package com.callemex.dxt.fragment.cate

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
