/*
 * Declares two private file-level string constants used as argument keys.
 */
package com.callemex.dxt.fragment.home

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
