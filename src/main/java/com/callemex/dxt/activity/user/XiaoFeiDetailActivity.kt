/*
 * Account-detail screen that shows mDataList as a vertical list with one item_xiaofei_detail row
 * per entry. onCreate fills the list, attaches a LinearLayoutManager and creates FuJinAdapter over
 * that same list object. It then sets the empty view and hands the adapter to the RecyclerView.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_xiao_fei_detail.*

class XiaoFeiDetailActivity : BaseActivity() {

    private var myAdapter: FuJinAdapter? = null

    private val mDataList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiao_fei_detail)

        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "账户明细"

        // Nine entries give nine rows. The string values are never read, because convert binds
        // nothing.
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")
        mDataList.add("")

        recyclerView.layoutManager = LinearLayoutManager(this)

        myAdapter = FuJinAdapter(mDataList)

        // 设置为空时显示的界面
        myAdapter!!.emptyView = CommonTools.getEmptyView(this)
        recyclerView.adapter = myAdapter
    }

    // Each row is the item_xiaofei_detail layout exactly as inflated, since convert changes no
    // view.
    internal inner class FuJinAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_xiaofei_detail, data) {
        override fun convert(helper: BaseViewHolder, item: String) {


        }
    }
}
