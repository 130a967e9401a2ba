/*
 * Opens SharingActivity from the more button of the DiPinSharingAdapter section, started through
 * the owning fragment.
 */
package com.callemex.dxt.fragment.home

import android.content.Intent
import android.view.View
import com.callemex.dxt.activity.SharingActivity

/**
 *  拼团列表
 */
class DiPinSharingClick(val adapter: DiPinSharingAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.fragment.startActivity(Intent(adapter.fragment.context,SharingActivity::class.java))
    }
}
