/*
 * Fades in the tabColor bar as the scroll view moves by mapping scrollY onto a background alpha
 * from 0 to 255.
 */
package com.callemex.dxt.activity.order

import android.widget.ImageView
import android.widget.TextView
import com.callemex.ccyui.view.MyScrollView
import com.callemex.dxt.R

internal class ScrollListener(val activity: OrderDetActivity) : MyScrollView.OnScrollListenter {
    override fun onScrollY(scrollY: Int) {

        val iv_di:ImageView = activity.findViewById(R.id.iv_di)
        // Before iv_di is measured its height reads 0, so a fixed range of 140 is used. For
        // example, scrollY 70 gives 255 × 0.5 = 127.5, truncated to 127.
        if (iv_di.getMeasuredHeight() == 0) {

                if (scrollY < 140) {
                    activity.findViewById<TextView>(R.id.tabColor).background.alpha = (255 * (scrollY / 140.0).toDouble()).toInt()
                } else {
                    activity.findViewById<TextView>(R.id.tabColor).background.alpha = 255
                }

        } else {
            // Once iv_di is measured, full opacity is reached 150 short of its height. With height
            // 450 the range is 300, so scrollY 150 gives alpha 127.
            if (scrollY < iv_di.getMeasuredHeight() - 150) {
                activity.findViewById<TextView>(R.id.tabColor).background.alpha = (255 * (scrollY / (iv_di.getMeasuredHeight() - 150).toDouble())).toInt()
            } else {
                activity.findViewById<TextView>(R.id.tabColor).background.alpha = 255
            }
        }

        // This check runs last, so any scrollY under 10 overrides the ratio above and leaves the
        // bar fully transparent.
        if (scrollY < 10) {
            activity.findViewById<TextView>(R.id.tabColor).background.alpha = 0
        }
    }
}
