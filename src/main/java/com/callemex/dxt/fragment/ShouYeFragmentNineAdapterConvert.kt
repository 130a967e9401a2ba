/*
 * Click handler that opens NineDianNianActivity through the fragment's goToActivity, building the
 * Intent from MyApp.context.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.view.View

import com.callemex.dxt.MyApp
import com.callemex.dxt.activity.NineDianNianActivity

class ShouYeFragmentNineAdapterConvert internal constructor(private val adapter: ShouYeFragment.NineAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.fragment.goToActivity(Intent(MyApp.context!!, NineDianNianActivity::class.java))
    }
}
