/*
 * Shows three swipeable tabs, each a YouhuiquanListFragment bound to its own number. The title
 * bar's back button closes the screen, and its action button opens WebViewActivity on a rules
 * page. The two parallel lists are handed to TabViewPagerAdapter before the tab layout is attached
 * to the pager.
 */
package com.callemex.dxt.activity.youhuiquan

import com.callemex.dxt.api.BaseUrl
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.callemex.dxt.R
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.adapter.TabViewPagerAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.YouhuiquanListFragment
import kotlinx.android.synthetic.main.activity_you_hui_quan.*

class YouHuiQuanActivity : BaseActivity() {

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_you_hui_quan)
        app_title_bar.back.setOnClickListener { finish() }
        app_title_bar.action.setOnClickListener {
            goToActivity(Intent(this, WebViewActivity::class.java)
                    .putExtra("url", BaseUrl.local("http://h5.shop.example/pages/coupon/rule"))
                    .putExtra("title", "优惠券规则"), false)
        }

        // Order matters here: index 0 pairs 全部 with bind(-1), index 1 pairs 未使用 with bind(1), and
        // index 2 pairs 已失效 with bind(3).
        titles.add("全部")
        titles.add("未使用")
        titles.add("已失效")
        fragments.add(YouhuiquanListFragment().bind(-1))
        fragments.add(YouhuiquanListFragment().bind(1))
        fragments.add(YouhuiquanListFragment().bind(3))
        val adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        tab_layout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0
    }


    // These fields are initialized at construction, so they already exist when onCreate fills
    // them.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
}
