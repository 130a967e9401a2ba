/*
 * Opens LimitActivity from the push section's more button, started through the owning fragment.
 */
package com.callemex.dxt.fragment.home

import android.content.Intent
import android.view.View
import com.callemex.dxt.activity.LimitActivity

/**
 * 限时秒杀列表
 */
class DiPinPushClick(val adapter: DiPinPushAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
       adapter.fragment.startActivity(Intent(adapter.fragment.context,LimitActivity::class.java))

    }

}
