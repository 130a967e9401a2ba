package com.callemex.dxt.fragment.store

/**
 * File-private, so these argument keys are visible only within this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
