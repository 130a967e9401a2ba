/*
 * Starts SharingActivity from a DiPinTobayAdapter entry through its fragment, the same screen
 * DiPinSharingClick opens.
 */
package com.callemex.dxt.fragment.home

import android.content.Intent
import android.view.View
import com.callemex.dxt.activity.SharingActivity

class DiPinTobaySharingClick(val adapter:DiPinTobayAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.startActivity(Intent(adapter.fragment.context,SharingActivity::class.java))
    }
}
