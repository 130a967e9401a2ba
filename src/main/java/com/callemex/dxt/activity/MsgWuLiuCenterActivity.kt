/*
 * Shows a scrolling list of message items fetched through the presenter. onCreate builds the
 * presenter and adapter, and onResume then requests the list, passing params and the dataView
 * callback. The callback replaces the adapter's contents when a response arrives.
 */
package com.callemex.dxt.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.WuLiuMessageListM
import com.callemex.dxt.http.CPresenter

//物流中心
class MsgWuLiuCenterActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    var msgAdapter: BaseQuick2Adapter<WuLiuMessageListM.DataBeanX.ListBean.DataBean>? = null
    //model
    var params: HashMap<String, String> = HashMap()
    //view
    var dataView: BaseView<WuLiuMessageListM> = object : BaseView<WuLiuMessageListM> {
        override fun result(bean: WuLiuMessageListM) {
            if (bean.code == 200) {
                // msgAdapter is set in onCreate, which Android runs before onResume starts the
                // request. Responses whose code is not 200 leave the current list unchanged.
                msgAdapter!!.setNewData(bean.data.list.data)
            }
        }
        override fun error() {

        }
    }
    //布局
    var layoutManager: VirtualLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_wuliu_center)
        cPresenter = CPresenter(this)
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            this@MsgWuLiuCenterActivity.finish()
        }
        val review = findViewById<RecyclerView>(R.id.review)
        review.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same presenter instance used for fetching.
        msgAdapter = AdapterUtli.getWuLiuMsgAdapter(cPresenter!!)
        review.adapter = msgAdapter
    }

    override fun onResume() {
        super.onResume()
        if (cPresenter != null) {
            // This runs on every resume, so the list reloads each time the screen returns to the
            // foreground; params is never filled in this class.
            cPresenter!!.getWuLiuMsg(params, dataView)
        }
    }
}
