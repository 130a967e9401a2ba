/*
 * Shows refund orders in two swipeable tabs. openMain puts the starting tab index into the intent
 * under POSITION. onCreate builds one RefundOrderListFragment per tab, made with bind(-1) and
 * bind(1), and pairs them with titles in a TabViewPagerAdapter. It then links the TabLayout to the
 * same ViewPager and jumps to the requested page.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView

import com.callemex.dxt.R
import com.callemex.dxt.adapter.TabViewPagerAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.order.RefundOrderListFragment
import com.callemex.dxt.view.clickDelay

class RefundOrderListActivity : BaseActivity() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    companion object {
        // position is the zero-based page index, so 1 opens the second tab.
        fun openMain(context: Context, position: Int) {
            var intent = Intent(context, RefundOrderListActivity::class.java)
            intent.putExtra(POSITION, position)
            context.startActivity(intent)
        }

        // This key is shared by openMain, which writes it, and onCreate, which reads it; the
        // private setter stops other classes from changing it.
        var POSITION = "position"
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_order_list)

        findViewById<ImageView>(R.id.iv_back_title).clickDelay { finish() }
        findViewById<TextView>(R.id.tv_title_title).text = "售后中心"

        // titles and fragments are parallel lists: entry i of each makes tab i, so a new tab needs
        // an entry in both, in the same order.
        titles.add("全部")
        titles.add("待处理")

        fragments.add(RefundOrderListFragment().bind(-1))
        fragments.add(RefundOrderListFragment().bind(1))

        findViewById<ViewPager>(R.id.viewPager).adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // This runs after the adapter is attached so the page exists; with no extra it falls back
        // to 0, the first tab.
        findViewById<ViewPager>(R.id.viewPager).currentItem = intent.getIntExtra(POSITION, 0)
    }
}
