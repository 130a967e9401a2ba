/*
 * Click handler for one navigation item. Type 1 opens FenLeiGoodsActivity with the item's level
 * and category id as strings; any other type opens WebViewActivity on the item's jumpUrl, with its
 * name as the title.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.view.View

import com.callemex.dxt.activity.FenLeiGoodsActivity
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.bean.HomeNavigateM

class ShouYeFragmentFenLeiAdapterConvert internal constructor(private val adapter: ShouYeFragment.FenLeiAdapter, private val item: HomeNavigateM.ResultBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks for which fastClick returns true are dropped.
        if (adapter.fragment.fastClick()) {
            return
        }
        if (item.type == 1) {
            FenLeiGoodsActivity.openMain(adapter.fragment.context!!, item.level.toString(), item.categoryId.toString())
        } else {
            adapter.fragment.goToActivity(Intent(adapter.fragment.context, WebViewActivity::class.java)
                .putExtra("url", item.jumpUrl)
                .putExtra("title",item.name))
        }
    }

}
