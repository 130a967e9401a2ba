/*
 * Shows a store dashboard screen with four grids of label and value tiles, each backed by a
 * four-item list built when the activity is constructed. onCreate wires the navigation clicks,
 * binds one adapter per grid to its list, then requests the store info with infoView as the
 * callback; onResume repeats the request only when App.share equals 3. On a 200 response, infoView
 * copies store identity into shared MainToken fields, overwrites tile values by index and notifies
 * each adapter to redraw.
 */
package com.callemex.dxt.activity.store

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.MyGridView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.goods.GoodsMActivity
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.StoreInfoBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

@Deprecated("")
class StoreManagerActivity : BaseActivity() {
    /**
     * Created in onCreate and dereferenced with !! there and in onResume, which the activity
     * lifecycle always runs after onCreate.
     */
    var cPresenter: CPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_manager)
        cPresenter = CPresenter(this)
        findViewById<LinearLayout>(R.id.back2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.look).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes 6 and an empty string to RefundActivity.openMain; the order link below
                // uses 21 instead.
                RefundActivity.openMain(this@StoreManagerActivity, 6, "")
            }
        })

        // findViewById returns a platform type here, so a missing view throws on the listener
        // call; the catch logs it and the remaining setup still runs.
        try {
            findViewById<LinearLayout>(R.id.goods).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(this@StoreManagerActivity, GoodsMActivity::class.java))
                }
            })

            // Every grid_3 tile opens GoodsMActivity, whatever position was tapped.
            findViewById<MyGridView>(R.id.grid_3).setOnItemClickListener { parent, view, position, id ->
                startActivity(Intent(this@StoreManagerActivity, GoodsMActivity::class.java))
            }
        } catch (e: Exception) {
            Logger.e("fffff", "Exception == " + e + " ")
        }

        Logger.e("fffff", "Exception == " + 33 + " ")
        findViewById<LinearLayout>(R.id.order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                RefundActivity.openMain(this@StoreManagerActivity, 21)
            }
        })

        // The tapped position is forwarded, so positions 0 to 3 line up with the order of the
        // entries in data2.
        findViewById<MyGridView>(R.id.grid_2).setOnItemClickListener { parent, view, position, id ->
            RefundActivity.openMain(this@StoreManagerActivity, 21, position)
        }

        val name = findViewById<TextView>(R.id.name)
        // Shows whatever store_name MainToken already holds; infoView replaces it once the request
        // succeeds.
        name.setText(MainToken.store_name)


        try {
            val grid = findViewById<MyGridView>(R.id.grid_2)
            grid.setFocusable(false)

            val grid2 = findViewById<MyGridView>(R.id.grid_3)
            grid2.setFocusable(false)

            val grid3 = findViewById<MyGridView>(R.id.grid_4)
            grid3.setFocusable(false)

            // Four separate adapters come from the same factory so that each grid keeps its own
            // list.
            adapter1 = AdapterUtli.getStoreManager(this)
            adapter2 = AdapterUtli.getStoreManager(this)
            adapter3 = AdapterUtli.getStoreManager(this)
            adapter4 = AdapterUtli.getStoreManager(this)

            findViewById<MyGridView>(R.id.grid_1).setAdapter(adapter1)
            findViewById<MyGridView>(R.id.grid_2).setAdapter(adapter2)
            findViewById<MyGridView>(R.id.grid_3).setAdapter(adapter3)
            findViewById<MyGridView>(R.id.grid_4).setAdapter(adapter4)

            // infoView later changes the num field of these same list elements in place and then
            // calls notifyDataSetChanged, rather than passing new lists.
            adapter1!!.setData(data1)
            adapter2!!.setData(data2)
            adapter3!!.setData(data3)
            adapter4!!.setData(data4)
            Logger.e("fffff", "Exception == " + 9999 + " ")
        } catch (e: Exception) {
            Logger.e("fffff", "Exception == " + e)
        }
        // This link is made visible by infoView when the shop has no account.
        findViewById<TextView>(R.id.state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@StoreManagerActivity, AssureActivity::class.java))
            }

        })
        // Issues the first load; its result arrives through infoView.result or infoView.error.
        cPresenter!!.getMyStoreInfo(infoView)

    }

    override fun onResume() {
        super.onResume()
        // When App.share is any other value, the tiles keep the values from the last successful
        // load.
        if (App.share == 3) {
            cPresenter!!.getMyStoreInfo(infoView)
        }
    }

    /**
     * Returns true when MainToken reports a login; otherwise it starts PhoneActivity and returns
     * false.
     */
    override fun isLogin(): Boolean {
        if (MainToken.isLogin()) {
            return true
        } else {
            startActivity(Intent(this, PhoneActivity::class.java))
            return false
        }
    }

    var adapter1: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    /**
     * Placeholder values are shown until the first successful response. infoView writes indices 0
     * to 3 by position, so each list must keep exactly this order and at least four entries.
     */
    var data1: List<HomeCateBean.ResultBean>? = run {
            var data = ArrayList<HomeCateBean.ResultBean>()
            data.add(HomeCateBean.ResultBean("成团金额", "¥0.0", ""))
            data.add(HomeCateBean.ResultBean("今日商品访客", "0", ""))
            data.add(HomeCateBean.ResultBean("今日咨询人数", "0", ""))
            data.add(HomeCateBean.ResultBean("成交订单", "0", ""))
            data
        }

    var adapter2: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    var data2: List<HomeCateBean.ResultBean>? = run {
            var data = ArrayList<HomeCateBean.ResultBean>()
            data.add(HomeCateBean.ResultBean("待支付", "0", ""))
            data.add(HomeCateBean.ResultBean("待成团", "0", ""))
            data.add(HomeCateBean.ResultBean("待发货", "0", ""))
            data.add(HomeCateBean.ResultBean("待退款", "0", ""))
            data
        }

    var adapter3: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    /**
     * infoView fills only indices 0 to 2 of this list, so the fourth tile always keeps its initial
     * "0".
     */
    var data3: List<HomeCateBean.ResultBean>? = run {
            var data = ArrayList<HomeCateBean.ResultBean>()
            data.add(HomeCateBean.ResultBean("出售中", "0", ""))
            data.add(HomeCateBean.ResultBean("已下架", "0", ""))
            data.add(HomeCateBean.ResultBean("草稿中", "0", ""))
            data.add(HomeCateBean.ResultBean("添加商品", "0", ""))
            data
        }

    var adapter4: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    /**
     * Index 0 starts at "100%". A response sets it to describe plus "%", so a describe value of
     * "98" shows as "98%".
     */
    var data4: List<HomeCateBean.ResultBean>? = run {
            var data = ArrayList<HomeCateBean.ResultBean>()
            data.add(HomeCateBean.ResultBean("今日5分钟回复", "100%", ""))
            data.add(HomeCateBean.ResultBean("30天物流异常", "0", ""))
            data.add(HomeCateBean.ResultBean("30天纠纷退款", "0", ""))
            data.add(HomeCateBean.ResultBean("90天描述相符", "0", ""))
            data
        }

    /**
     * Callback for getMyStoreInfo that updates the shared store fields and all four tile lists.
     */
    var infoView: BaseView<StoreInfoBean> = object : BaseView<StoreInfoBean>  {
        override fun result(bean: StoreInfoBean) {
            // Any code other than 200 clears store_id, store_name and store_user_id but leaves
            // store_user_name and the tiles unchanged.
            if (bean.getCode() == 200) {
                MainToken.store_id = bean.getData().getStore().getStore_id()
                MainToken.store_user_id = bean.getData().getStore().getStore_user_id()
                MainToken.store_name = bean.getData().getStore().getShop().getStore_name()
                MainToken.store_user_name = bean.getData().getStore().getReal_name()
                // The money value is prefixed with a yuan sign, so 12.5 becomes "¥12.5"; the other
                // values are copied as they arrive.
                data1!![0].num = "¥" + bean.getData().getTrader().getMoney()
                data1!![1].num = bean.getData().getTrader().getGoods_visitor()
                data1!![2].num = bean.getData().getTrader().getSonsult()
                data1!![3].num = bean.getData().getTrader().getOrder()

                data2!![0].num = bean.getData().getOrder().getPayment()
                data2!![1].num = bean.getData().getOrder().getSharing()
                data2!![2].num = bean.getData().getOrder().getDelivary()
                data2!![3].num = bean.getData().getOrder().getRefund()

                data3!![0].num = bean.getData().getGoods().getSell()
                data3!![1].num = bean.getData().getGoods().getSold_out()
                data3!![2].num = bean.getData().getGoods().getDraft()

                data4!![0].num = bean.getData().getAssess_index().getDescribe() + "%"
                data4!![1].num = bean.getData().getAssess_index().getLogistics()
                data4!![2].num = bean.getData().getAssess_index().getServe()
                data4!![3].num = bean.getData().getAssess_index().getRefund()
                // The safe calls skip the redraw for any adapter that was never assigned because
                // the setup block in onCreate threw.
                adapter1?.notifyDataSetChanged()
                adapter2?.notifyDataSetChanged()
                adapter3?.notifyDataSetChanged()
                adapter4?.notifyDataSetChanged()
                val shop = bean.getData().getStore().getShop()
                // There is no else branch, so once area_info is hidden it stays hidden for the
                // life of this activity, even after later responses.
                if (shop.getAccount() == null) {
                    findViewById<LinearLayout>(R.id.area_info).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.state).setVisibility(View.VISIBLE)
                }
                // Refreshes the title from the store_name that was just written above.
                findViewById<TextView>(R.id.name).setText(MainToken.store_name)
                bean.getData().getStore().getIs_super()
            } else {
                MainToken.store_id = ""
                MainToken.store_name = ""
                MainToken.store_user_id = ""
            }
        }

        // On failure nothing changes; the tiles and MainToken keep their previous values.
        override fun error() {

        }
    }
}
