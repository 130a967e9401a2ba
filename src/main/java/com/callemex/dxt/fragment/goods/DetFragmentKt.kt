/*
 * Declares two argument key strings, visible only within this file.
 */
package com.callemex.dxt.fragment.goods

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
