/*
 * Declares two private string keys visible only within this file.
 */
package com.callemex.dxt.fragment.home

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
