/*
 * Drives a countdown on the order detail screen. Each timer run hops to the UI thread, shows the
 * time left in tvGroupTime, and closes the activity once the shared counter is used up.
 */
package com.callemex.dxt.activity.order.details

import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.callemex.dxt.R
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class GroupTimerTask(private val activity: PeiSongOrderDetailActivity, private val countMillins: Ref.LongRef, private val millins: Long) : TimerTask(){
    override fun run() {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (countMillins.element > 0) {
                    // The text is measured from the fixed millins against the current clock, not
                    // from the counter.
                    val fitTimeSpanByNow = TimeUtils.getFitTimeSpanByNow(millins, 4)
                    val groupTime = activity.findViewById<TextView>(R.id.tvGroupTime)
                    groupTime.text = "仅剩 $fitTimeSpanByNow"
                    // The LongRef counter is shared with the caller and loses 1000 per run.
                    // Starting from 3000, three runs show text and the fourth calls finish.
                    countMillins.element = countMillins.element - 1000
                } else {
                    activity.finish()
                }
            }

        })

    }
}
