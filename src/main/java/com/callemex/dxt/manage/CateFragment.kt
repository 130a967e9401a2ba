/*
 * Declares only two file-private string constants usable as bundle argument keys.
 */
package com.callemex.dxt.manage

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
