/*
 * Defines a shared click listener whose handler does nothing.
 */
package com.callemex.dxt.fragment

import android.view.View

object Car2FragmentOnViewCreated5 :View.OnClickListener{
    override fun onClick(view: View?) {
    }
}
