package com.callemex.dxt.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's root view; support Fragment 28 lacks requireView(), which the fragments call.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
