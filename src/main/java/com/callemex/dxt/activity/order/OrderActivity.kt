/*
 * Shows an order screen with a back button, an action popup and two tab views, goods and cate,
 * whose selected state follows a ViewPager. The launch intent carries an int under the POSITION
 * key, which onCreate reads into option and hands to the OrderSFragment page. Tab clicks move the
 * pager, and the page-change listener sets the tab selection back whenever the page changes, so
 * the two stay in step.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.order.OrderSFragment
import com.callemex.dxt.popup.ActionPopupwindow
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity(){

    companion object {
        var POSITION: String = "OrderActivity"
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so callers can launch it from a non-Activity context, such
         * as an application context.
         */
        fun openMain(context: Context, position: Int) {
            val intent: Intent = Intent(context, OrderActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var option: Int = 0
    var actionPopupwindow: ActionPopupwindow? =  null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        // Falls back to 0 when the extra is absent.
        option = intent.getIntExtra(POSITION,0)
        back.setOnClickListener {
            finish()
        }
        // The pager opens on page 0, so goods starts selected to match it.
        goods.isSelected = true
        // The popup is built once and reused on each action tap, shown at the top centre of the
        // window.
        actionPopupwindow = ActionPopupwindow(this)
        action.setOnClickListener {
            actionPopupwindow!!.showAtLocation(window.decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0,  0)
        }
        val list: ArrayList<Fragment> = ArrayList()
        list.add(OrderSFragment().bind(option))
        vp.setAdapter(FragmentAdapter(supportFragmentManager, list))
        goods.setOnClickListener {
            goods.isSelected = true
            cate.isSelected = false
            vp.setCurrentItem(0)
        }
        cate.setOnClickListener {
            goods.isSelected = false
            cate.isSelected = true
            vp.setCurrentItem(1)
        }
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Any position other than 0 or 1 leaves the tab selection unchanged.
                when(position){
                    0 -> {
                        goods.isSelected = true
                        cate.isSelected = false
                    }
                    1 -> {
                        goods.isSelected = false
                        cate.isSelected = true
                    }
                }
            }

        })
    }
}
