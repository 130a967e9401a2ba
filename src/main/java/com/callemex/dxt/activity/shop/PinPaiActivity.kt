/*
 * Shows a vertical list of four default BaseM items through FuJinAdapter, using the row layout
 * layout_shouye_pinpai. convert binds nothing, so each row shows the layout as inflated. Pull to
 * refresh and load more only end their animations after 400 ms, and mDataList is not changed after
 * onCreate.
 */
package com.callemex.dxt.activity.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.widget.AppTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_pin_pai.*

class PinPaiActivity : BaseActivity() {

    // This list is passed to FuJinAdapter as its data, so the four items added in onCreate are the
    // rows shown.
    private var mDataList: ArrayList<BaseM> = ArrayList()
    private var myAdapter: PinPaiActivity.FuJinAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_pai)
        val app_title_bar = findViewById<AppTitleBar>(R.id.app_title_bar)
        app_title_bar.back.setOnClickListener { finish() }

        mDataList.add(BaseM())
        mDataList.add(BaseM())
        mDataList.add(BaseM())
        mDataList.add(BaseM())

        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view shows only when the data list is empty, which does not happen here.
        myAdapter!!.emptyView = CommonTools.getEmptyView(this)
        recyclerView.adapter = myAdapter

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // No data is fetched, so the list stays as it is.
                smartRefreshLayout.finishRefresh(400)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400);
            }
        })

    }

    inner class FuJinAdapter(data: List<BaseM>) : BaseQuickAdapter<BaseM, BaseViewHolder>(R.layout.layout_shouye_pinpai, data) {

        override fun convert(helper: BaseViewHolder, item: BaseM) {

        }
    }

}
