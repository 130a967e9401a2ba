/*
 * Shows a tabbed order list. Five titles and five OrderListFragment instances are built in
 * parallel lists, handed to TabViewPagerAdapter and linked to tabLayout, and the POSITION extra
 * picks the starting tab. A page-change listener mirrors the selected tab index into the position
 * field. A Timer started in onCreate posts a DaoJiShiEvent for that tab every second until
 * onDestroy cancels it.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View

import com.callemex.dxt.R
import com.callemex.dxt.MainActivity
import com.callemex.dxt.adapter.TabViewPagerAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.dialog.ZhiDaPopWindow
import com.callemex.dxt.event.DaoJiShiEvent
import com.callemex.dxt.fragment.order.OrderListFragment
import com.callemex.dxt.view.clickDelay

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_order_list.*

import org.greenrobot.eventbus.EventBus

/**
 * 功能:订单列表
 **/
class OrderListActivity : BaseActivity() {
    /**
     * Created in onCreate and cancelled in onDestroy, so the per-second task stops posting once
     * the activity is destroyed.
     */
    var timer: Timer? = null

    /**
     * Index of the tab currently shown, from 0 to 4. It is written by onPageSelected and read by
     * the timer task inside runOnUiThread, so both run on the main thread.
     */
    var position = 0
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        iv_back_title.clickDelay { finish() }
        tv_title_title.text = "订单中心"

        iv_more.clickDelay {
            ZhiDaPopWindow(this@OrderListActivity, View.OnClickListener {
                MainActivity.openMain(this@OrderListActivity)
            }, View.OnClickListener {
            }).showAtLocation(ll_all, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

        // Titles and fragments are added in the same order, so title i labels fragment i. Index 0
        // is bound with -1, and indexes 1 to 4 with their own index.
        titles.add("全部")
        titles.add("待付款")
        titles.add("待发货/待提货")
        titles.add("待收货")
        titles.add("已完成")
        fragments.add(OrderListFragment().bind(-1))
        fragments.add(OrderListFragment().bind(1))
        fragments.add(OrderListFragment().bind(2))
        fragments.add(OrderListFragment().bind(3))
        fragments.add(OrderListFragment().bind(4))
        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)//给ViewPager设置适配器
        tabLayout.setupWithViewPager(viewPager)//将TabLayout和ViewPager关联起来。

        // A missing extra opens the first tab. The listener is added only after this line, so
        // position is copied here by hand.
        viewPager.currentItem = intent.getIntExtra(POSITION, 0)
        position = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                this@OrderListActivity.position = position
            }
        })

        if (timer == null) {
            timer = Timer()
        }
        // Every second, tell the current tab's list to refresh its countdowns
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Tab 0 maps to -1, the value its fragment was bound with. For example, tab 3
                    // posts DaoJiShiEvent(3), the same value as bind(3).
                    EventBus.getDefault().post(DaoJiShiEvent(if (position == 0) -1 else position))
                }
            }
        }, 0, 1000);
    }

    companion object {
        val POSITION = "position"
        /**
         * Callers pass the tab index to open, from 0 for the first tab to 4 for the last.
         */
        fun openMain(context: Context, position: Int) {
            var intent = Intent(context, OrderListActivity::class.java)
            intent.putExtra(POSITION, position)
            context.startActivity(intent)
        }
    }

    private val fragments = arrayListOf<Fragment>()//所有的Fragment
    private val titles = arrayListOf<String>()
}
