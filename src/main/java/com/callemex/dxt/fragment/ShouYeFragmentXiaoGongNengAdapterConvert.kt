/*
 * Click handler for a top-section grid item. It opens WebViewActivity on the item's jumpUrl with
 * the fixed title 标题, and does nothing when fastClick returns true.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.view.View

import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.bean.HomeTopBgM

class ShouYeFragmentXiaoGongNengAdapterConvert internal constructor(private val adapter: ShouYeFragment.XiaoGongNengAdapter, private val item: HomeTopBgM.ResultBean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.fragment.fastClick()) {
            return
        }
        adapter.fragment.goToActivity(Intent(adapter.fragment.context, WebViewActivity::class.java)
            .putExtra("url", item.jumpUrl)
            .putExtra("title", "标题"))
    }
}
