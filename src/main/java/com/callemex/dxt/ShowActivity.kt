/*
 * Pages through three bundled images in a ViewPager. The continue button shows only on the last
 * page. Tapping it marks the intro as seen in Constans.isFirst and replaces this screen with
 * MainActivity.
 */
package com.callemex.dxt

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.callemex.dxt.adapter.ImagePagerAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_show.*

class ShowActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)
        val mList: ArrayList<Int> = ArrayList<Int>()
        mList.add(R.mipmap.show1)
        mList.add(R.mipmap.show2)
        mList.add(R.mipmap.show3)
        viewPager.adapter = ImagePagerAdapter(mList)
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Index 2 is the last of the three images added above, so this number must follow
                // the list's size.
                if (position == 2) {
                    tvGoMain.visibility = View.VISIBLE
                } else {
                    tvGoMain.visibility = View.GONE
                }
            }

        })
        tvGoMain.clickDelay {
            // WelcomeActivity opens this screen only when the value is "false", so "true" sends it
            // straight to MainActivity.
            Constans.isFirst = "true"
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the intro from the back stack, so Back from MainActivity doesn't
            // return here.
            finish()
        }
    }
}
