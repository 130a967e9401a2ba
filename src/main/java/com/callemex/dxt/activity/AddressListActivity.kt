/*
 * Shows a pull-to-refresh list of addresses in a mode given by an int option, and hands the picked
 * address back to whoever started it. onCreate chooses an AdapterUtli2 adapter for the option, and
 * shuaxin2 asks CPresenter for personal areas (options 0 and 1) or store areas (options 2 and 3).
 * All replies go to the shared view callback, which refills the adapter with the default address
 * first. Picking a row stores areaBean and calls finish, which always returns result code 36 with
 * an address bean. The onCreate and onResume bodies live in onCreateAroundBody0 and
 * onResumeAroundBody2, which the closure classes call.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.renbelia.android.aop.TraceActivity
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.SelfOrderActivity
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.http.CPresenter

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_address_list.*

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class AddressListActivity : BaseActivity() {
    /**
     * Created in onCreate before the first shuaxin2; every request goes through it with !!, so it
     * must be set before any reload.
     */
    var cPresenter: CPresenter? = null
    /**
     * Reset to 1 before each request, and nothing here raises it, so every successful reply
     * replaces the whole list.
     */
    var page = 1


    /**
     * Stays null until a row is picked; finish puts an empty bean in its place so the result
     * always has one.
     */
    var areaBean: AreaListBean.DataBean.ListBean? = null
    /**
     * Read from the POSITION extra, default 0. It chooses the title, the adapter, whether picking
     * a row closes the screen, and which request shuaxin2 sends.
     */
    var option = 0
    private var areaList: BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder>? =
        null
    /**
     * A pull gesture reloads through shuaxin2; movement events are ignored.
     */
    private val onRefreshListener = object : PullRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            shuaxin2()
        }

        override fun onMove(ismove: Boolean) {
        }

    }


    // Runs the real body through the RenbeLia activity trace advice.
    override fun onCreate(savedInstanceState: Bundle?) {
        val point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        val traceActivity = TraceActivity.aspectOf()
        val args = arrayOf<Any?>(this, savedInstanceState, point)
        // The array order (activity, bundle, join point) must match the indexes
        // AddressListActivityAjcClosure1 reads back.
        traceActivity.activityOnXXXAdvice(AddressListActivityAjcClosure1(args).linkClosureAndJoinPoint(69648))
    }

    /**
     * super.onCreate and setContentView must come first, because the synthetic view properties
     * used below only resolve after the layout is set.
     */
    internal fun onCreateAroundBody0(savedInstanceState: Bundle?, point: JoinPoint) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN);
        pullRefreshLayout.setOnRefreshListener(onRefreshListener);
        recy.layoutManager = LinearLayoutManager(this)
        onViewClicked()
        option = intent.getIntExtra(POSITION, 0)
        cPresenter = CPresenter(this)
        when (option) {
            0, 1, 2 -> {
                if (option == 2) {
                    findViewById<TextView>(R.id.top_title).text = "店家收货地址"
                } else {
                    findViewById<TextView>(R.id.top_title).text = "收货地址"
                }
                areaList = AdapterUtli2.getAreaList(option, cPresenter!!,
                    object : AdapterUtli2.AddressListener {
                        override fun selAddress(bean: AreaListBean.DataBean.ListBean) {
                            // With option 0 a tap keeps the screen open, so that mode only lists
                            // and manages addresses.
                            if (option == 1 || option == 2) {
                                areaBean = bean
                                finish()
                            }
                        }

                        // The adapter asks for a reload here, for example after it changes an
                        // address.
                        override fun shuaxin() {
                            page = 1
                            shuaxin2()
                        }
                    })
                recy.adapter = areaList
            }
            3 -> {
                areaList =
                    AdapterUtli2.getStoreAreaList(object : AdapterUtli2.AddressListener {
                        override fun selAddress(bean: AreaListBean.DataBean.ListBean) {
                            areaBean = bean
                            finish()
                        }

                        // The store list never asks for a reload.
                        override fun shuaxin() {
                        }
                    })
                recy.adapter = areaList
            }
        }

        // onResume also calls shuaxin2, so the first show sends two requests; each reply clears
        // the list because page is 1.
        shuaxin2()
    }

    /**
     * Id of the default address from the latest successful reply, used to move that entry to the
     * top.
     */
    var default_id = ""
    override fun onResume() {
        val point = Factory.makeJP(onResumeStaticPart, this, this)
        val traceActivity = TraceActivity.aspectOf()
        // Closure3 reads state[0] as the activity and state[1] as the join point, so this order
        // must stay.
        val args = arrayOf<Any?>(this, point)
        traceActivity.activityOnXXXAdvice(AddressListActivityAjcClosure3(args).linkClosureAndJoinPoint(69648))
    }

    /**
     * Reloading on every resume makes an address added in EtActivity appear when the user comes
     * back.
     */
    internal fun onResumeAroundBody2(point: JoinPoint) {
        super.onResume()
        shuaxin2()
    }

    /**
     * Every way out (back view, system back, row pick) passes through here, so the caller always
     * gets code 36 with an extra keyed by SelfOrderActivity.POSITION.
     */
    override fun finish() {
        if (areaBean == null) {
            areaBean = AreaListBean.DataBean.ListBean()
        }
        val intent = Intent()
        intent.putExtra(SelfOrderActivity.POSITION, areaBean as Serializable)
        setResult(36, intent)
        super.finish()
    }

    /**
     * Back returns the current result; add opens EtActivity with the option under "EtActivity1"
     * and request code 33, and the new entry shows up through the onResume reload.
     */
    fun onViewClicked() {
        back.setOnClickListener {
            finish()
        }
        add.setOnClickListener {
            val intent = Intent(this, EtActivity::class.java)
            intent.putExtra("EtActivity1", option)
            startActivityForResult(intent, 33)
        }
    }

    internal var view: BaseView<AreaListBean> = object : BaseView<AreaListBean> {

        override fun result(bean: AreaListBean) {

            // The spinner is stopped before the code is checked, so any reply ends the refresh.
            pullRefreshLayout.isRefreshing = false

            if (bean.code == 200) {

                default_id = bean.data!!.default_id

                if (page == 1) {
                    areaList!!.setNull()
                }
                // The default address is placed first in the list.
                for (bean1 in bean.data!!.list) {
                    // Example: list [A, B, C] with default B. A is appended giving [A], B is
                    // inserted at 0 giving [B, A], and C is appended giving [B, A, C].
                    if (bean1.address_id == default_id) {
                        areaList!!.addData(0, bean1)
                    } else {
                        areaList!!.addData(bean1)
                    }
                }
            } else {
                ToastUtils.toast(bean.msg!!)
            }
        }

        // On failure only the spinner stops; the list keeps its old rows.
        override fun error() {
            pullRefreshLayout.isRefreshing = false
        }
    }

    internal fun shuaxin2() {
        page = 1
        // Unknown options issue no request, and the spinner is never cleared by a reply.
        when (option) {
            0, 1 -> {
                cPresenter!!.getAreaList(page, view)
            }
            2, 3 -> cPresenter!!.getStoreAreaList(view)
        }
    }
    companion object {

        /**
         * Evaluates to "AddressListActivity", the extra key openMain writes the option under and
         * onCreate reads it from.
         */
        val POSITION = AddressListActivity::class.java.simpleName

        private val onCreateStaticPart: JoinPoint.StaticPart
        private val onResumeStaticPart: JoinPoint.StaticPart

        /**
         * Built once when the companion loads, these static parts describe onCreate and onResume
         * for the join points created on each call.
         */
        init {
            val factory = Factory("AddressListActivity.kt", AddressListActivity::class.java)
            onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.callemex.dxt.activity.AddressListActivity",
                    "android.os.Bundle", "savedInstanceState", "", "void"), 49)
            onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.callemex.dxt.activity.AddressListActivity", "", "", "",
                    "void"), 105)
        }

        @JvmOverloads
        fun openMain(context: Activity, option:Int) {
            val intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra(POSITION, option)
            context.startActivityForResult(intent,23)
        }

    }

}
