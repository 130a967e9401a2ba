/*
 * Shows the user's list of invoice headers with pull-to-refresh, and offers add, edit, set-default
 * and delete actions. onCreate builds the presenter, the refresh listener and the adapter.
 * onResume then calls shuaxin, which asks the presenter for the list and delivers the reply to the
 * view callback. That callback refills the adapter and puts the default header first. Set-default
 * and delete go through the presenter and call shuaxin again when the reply code is 200. Returning
 * to this screen, for example from EditBillActivity, runs onResume and reloads the list.
 */
package com.callemex.dxt.activity.dxt

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter

import kotlinx.android.synthetic.main.activity_address_list.*

class BillHeadActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    var page = 1


    private var areaList: BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        val activity = this
        cPresenter = CPresenter(activity)
        // Title reads "Invoice header".
        findViewById<TextView>(R.id.top_title).text = "发票抬头"
        pullRefreshLayout!!.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout!!.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        recy!!.layoutManager = LinearLayoutManager(activity)
        back.setOnClickListener { finish() }
        // Label reads "Add invoice header"; the add button passes 0 where edit passes the selected
        // item.
        add.text = "添加发票抬头"
        add.setOnClickListener { EditBillActivity.openMain(this, 0) }
        areaList = AdapterUtli.getBillHead(object : AdapterUtli.BillListener {
            override fun edit(item: AreaListBean.DataBean.ListBean) {
                EditBillActivity.openMain(this@BillHeadActivity, item)
            }

            override fun default_(item: AreaListBean.DataBean.ListBean) {
                // A reply code of 200 reloads the list so the new default moves to the top. Errors
                // are ignored and leave the list unchanged.
                cPresenter!!.getBillDefault(item.id, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            shuaxin()
                        }
                    }

                    override fun error() {

                    }

                })
            }

            override fun delete(item: AreaListBean.DataBean.ListBean) {
                // After a successful delete the list is reloaded from the server, not edited
                // locally.
                cPresenter!!.getBillDelete(item.id, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            shuaxin()
                        }
                    }

                    override fun error() {

                    }

                })
            }

        })
        recy!!.adapter = areaList
    }

    fun shuaxin() {
        // shuaxin always starts again at page 1 before it asks for the list.
        page = 1
        cPresenter!!.getBillHeadList(view)//列表

    }

    // This is a property initializer, so it runs when the activity is constructed and is ready
    // before onResume first calls shuaxin.
    var view: BaseView<AreaListBean> = object : BaseView<AreaListBean> {
        override fun result(bean: AreaListBean) {
            // The spinner is stopped on success, on failure and on error alike.
            pullRefreshLayout!!.setRefreshing(false)
            if (bean.code == 200) {
                val default_id = bean.data.default_id
                // setNull runs before any addData on every successful reply.
                areaList!!.setNull()

                // the default entry goes to the top of the list
                bean.data.list.forEach {
                    // Puts the default at index 0 and appends the rest. For ids A, B, C with
                    // default B, the list goes to [A], then [B, A], then [B, A, C].
                    if (it.id.equals(default_id)) {
                        areaList!!.addData(0, it)
                    } else {
                        areaList!!.addData(it)
                    }

                }
            } else {
                // A non-200 reply shows the server message; the !! throws if msg is null.
                ToastUtils.toast(bean.msg!!)
            }
        }

        override fun error() {
            pullRefreshLayout!!.setRefreshing(false)

        }

    }

    override fun onResume() {
        super.onResume()
        // onCreate always sets cPresenter first, so on a first launch onResume performs the
        // initial load.
        if (cPresenter == null) {
            return
        }
        shuaxin()
    }

}
