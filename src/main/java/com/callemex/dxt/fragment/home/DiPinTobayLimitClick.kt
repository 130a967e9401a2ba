/*
 * Starts LimitActivity from a DiPinTobayAdapter entry through its fragment, the same screen
 * DiPinPushClick opens.
 */
package com.callemex.dxt.fragment.home

import android.content.Intent
import android.view.View
import com.callemex.dxt.activity.LimitActivity

class DiPinTobayLimitClick(val adapter:DiPinTobayAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.startActivity(Intent(adapter.fragment.context,LimitActivity::class.java))
    }
}
