/*
 * Shows the shopping cart as store groups of goods, and lets the user select, total, delete or
 * check out items, with a grid of suggested goods below. onViewCreated builds the presenter, the
 * adapters and the click handlers, then calls shuxin and getData. Cart responses arrive in
 * cartView, which rebuilds the shared lists allData (store groups), goodsData (every goods item,
 * flattened) and selData (the checked items). countMoney works out the count and total from
 * selData. The delete and checkout handlers encode the chosen items as comma-separated id strings
 * for the presenter.
 */
package com.callemex.dxt.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CartActivity
import com.callemex.dxt.activity.order.SelfOrderActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.view.RushBuyCountDownTimerView
import kotlinx.android.synthetic.main.fragment_car3.*

import java.util.ArrayList
import com.callemex.dxt.fragment.Car2GoodsAdapter as CarGoodsAdapter

@Deprecated("多选店铺留存")
class Car2Fragment : Fragment() {
    var cPresenter: CPresenter? = null
    var adapter: BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean, BaseViewHolder>? = null

    var good2Adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_car3, container, false)
    }

    /**
     * Set through bind before the view is created; 0 hides the back button, and any other value
     * makes it finish the hosting CartActivity.
     */
    var option: Int = 0

    fun bind(option: Int): Car2Fragment {
        this.option = option
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        if (option == 0) {
            back.visibility = View.INVISIBLE
        } else {
            back.setOnClickListener {
                (activity as CartActivity).finish()
            }
        }
        top_title.text = "购物车"
        initAdapter()
        // Both lists refuse to scroll on their own, so they lay out at full height and move with
        // the page's `scroll` view.
        cartRecy.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        goodsRecy.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false

            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        goodsRecy.isFocusable = false
        cartRecy.isFocusable = false
        good2Adapter = getCartGoods(context!!)
        goodsRecy.adapter = good2Adapter
        cartRecy.adapter = adapter
        ensure.text = "管理"

        ensure.setOnClickListener { setState() }

        addLove.setOnClickListener { }
        del_btn.setOnClickListener {
            // Builds one store_goods_sku entry per selected item, followed by any guarantee ids
            // and card ids. For store 3, goods 7, sku 9 and guarantee 2 this gives "3_7_9_2". The
            // leading "a" is a marker that replace("a,", "") strips before the request.
            if (selData.size == 0) {
                ToastUtils.toast("请选择要删除的商品")
            } else {
                var s = "a"
                for (bean in selData) {
                    Logger.e("jjjjjjjj", "ids == $s")
                    s += ",${bean.store_id}_${bean.goods_id}_${bean.goods_sku_id}"
                    // Relies on store_id, which cartView copies from the owning store onto each
                    // goods item.
                    if (bean.goods_guarantee != null) {
                        val datas = bean.goods_guarantee
                        datas.forEach {
                            s += "_" + it.guarantee_id
                        }
                    }
                    if (bean.goods_card != null) {
                        val datas = bean.goods_card
                        var id = "a"
                        datas.forEach {
                            id += "_" + it.id
                            Logger.e("vvvvvvvv", "guarantee_id == ${it.id}")
                        }
                        s += id.replace("a", "")
                    }
                }
                cPresenter!!.delCart(s.replace("a,", ""), delView)
            }

        }
        js_btn.setOnClickListener {
            if (selData.size > 0) {
                ids = "a"
                // Checkout walks the store groups rather than selData, taking each item's isSel
                // flag and its group's store.id.
                for (bean in allData) {
                    val goods = bean.goods_list
                    for (bean1 in goods) {
                        if (bean1.isSel) {
                            ids += "," + bean.store.id + "_" + bean1.goods_id + "_" + bean1.goods_sku_id
                            if (bean1.goods_guarantee != null) {
                                val datas = bean1.goods_guarantee
                                var id = "a"
                                for (guarantee_con in datas) {
                                    id += "_" + guarantee_con.guarantee_id
                                    Logger.e("vvvvvvvv", "guarantee_id == ${guarantee_con.guarantee_id}")
                                }
                                ids += id.replace("a", "")
                            }
                            if (bean1.goods_card != null) {
                                val datas = bean1.goods_card
                                var id = "a"
                                for (guarantee_con in datas) {
                                    id += "_" + guarantee_con.id
                                    Logger.e("vvvvvvvv", "guarantee_id == ${guarantee_con.id}")
                                }
                                ids += id.replace("a", "")
                            }
                        }
                    }
                }
                // The encoded string stays in the ids field because jsView reads it when the
                // response arrives.
                this.ids = this.ids.replace("a,", "")
                Logger.e("vvvvvvvv", "selData.ids == " + this.ids)
                cPresenter!!.buyCart2(this.ids, jsView)
            } else {
                ToastUtils.toast("请选择要结算的商品")
            }
        }
        sel_all.setOnClickListener {
            // Selecting all marks every goods item, but store-level flags change only for stores
            // whose is_lock is 0. selData is then rebuilt to match, and the total is recomputed.
            if (goodsData.size > 0) {
                sel_all.isSelected = !sel_all.isSelected
                for (bean in goodsData) {
                    bean.isSel = sel_all.isSelected
                }
                allData.forEach {
                    if (it.store.is_lock == 0)
                        it.isSel = sel_all.isSelected
                }
                selData.clear()
                if (sel_all.isSelected) {
                    selData.addAll(goodsData)
                }
                adapter!!.notifyDataSetChanged()
                countMoney()
            } else {
                ToastUtils.toast("请先购买商品")
            }
        }
        shuxin()
        getData()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Holds the last checkout id string built by the js_btn handler.
     */
    var ids = "a"

    var jsView = object : BaseView<Cart2Bean> {
        override fun result(bean: Cart2Bean) {
            if (bean.code == 200) {
                // Passes the submitted ids on with the order data, so the next screen has the same
                // items.
                bean.data.cart_ids = ids
                SelfOrderActivity.openMain(context!!, bean.data, 4)
            }
        }

        override fun error() {

        }
    }


    var delView = object : BaseView<CBean> {
        override fun result(bean: CBean) {
            if (bean.code == 200) {
                // After a successful delete, the selection is dropped and the cart is fetched
                // again, so the lists come from the server.
                sel_all.isSelected = false
                selData.clear()
                shuxin()
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {

        }
    }


    /**
     * Returns early when called before onViewCreated has created the presenter.
     */
    fun shuxin() {
        if (cPresenter == null) {
            return
        }
        cPresenter!!.getCart2(1, cartView)
    }

    var allData = arrayListOf<Cart2Bean.DataBeanX.OrderListBean>()
    var cartView = object : BaseView<Cart2Bean> {
        override fun result(bean: Cart2Bean) {
            // allData is emptied even when the request fails, so a failed reload shows the
            // empty-cart state.
            allData.clear()
            if (bean.code == 200) {
                selData.clear()
                goodsData.clear()
                // countMoney runs while both lists are empty. Because 0 equals 0, it sets sel_all
                // to selected, which the next line then undoes.
                countMoney()
                sel_all.isSelected = false
                if (adapter == null) {
                    return
                }
                // Replaces the list object with the response's list instead of copying into it.
                // Each goods item gets its store's id and is added to the flat goodsData.
                allData = bean.data.orderList as ArrayList<Cart2Bean.DataBeanX.OrderListBean>
                allData.forEach {
                    it.goods_list.forEach { it1 ->
                        it1.store_id = it.store.id
                    }
                    goodsData.addAll(it.goods_list)
                }

            }
            if (adapter == null) {
                return
            }
            Logger.e("ssssss", "allData!!.itemCount == ${allData.size}")

            // An empty cart shows the noall view and resets the bottom bar to checkout mode, with
            // the "管理" label.
            if (allData.size == 0) {
                noall.visibility = View.VISIBLE
                del_ll.visibility = View.GONE
                js.visibility = View.VISIBLE
                ensure.text = "管理"
            } else {
                noall.visibility = View.GONE
            }

            adapter!!.setNewData(allData)
            scroll.smoothScrollTo(0, 0)
        }

        override fun error() {
            if (adapter == null) {
                return
            }
        }
    }

    var imgUrl = CateBean.DataBean()
    fun getData() {
        cPresenter!!.getImage(19, ms3View)
        cPresenter!!.getGooodsGuess(goodsView)


    }

    var ms3View = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            if (bean.code == 200) {
                // Only the first returned image is used. cart_img is checked because the view may
                // already be gone when the response arrives.
                imgUrl = bean.data!![0]
                if (cart_img != null) {
                    AdapterUtli.setControllerListener(cart_img!!, imgUrl.thumb, App.width)
                }
            }

        }

        override fun error() {

        }
    }


    var goodsView = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                // Replaces the suggested-goods grid with the returned page of items.
                good2Adapter!!.setNewData(bean.data.list.data)
            }
        }

        override fun error() {
        }
    }

    var goodsData = arrayListOf<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean>()
    /**
     * Switches the bottom bar between delete mode (del_ll, labelled "完成") and checkout mode (js,
     * labelled "管理"), using del_ll's visibility as the current state.
     */
    fun setState() {
        if (del_ll.visibility == View.VISIBLE) {
            del_ll.visibility = View.GONE
            js.visibility = View.VISIBLE
            ensure.text = "管理"
        } else {
            del_ll.visibility = View.VISIBLE
            js.visibility = View.GONE
            ensure.text = "完成"
        }
    }

    /**
     * Totals each selected item's price times total_num, plus guarantee money per unit and card
     * price minus reduce_price per unit. When if_rush is "1", the SKU's rush_price replaces
     * goods_price. For example, 2 units at 10, with guarantee 1.5 and a card of 5 reducing 1, give
     * 20 + 3 + 8 = 31 and a count of 2.
     */
    fun countMoney() {
        var all = 0.0
        var size = 0
        for (bean in selData) {
            size += bean.total_num
            if (bean.goods_guarantee != null) {
                val datas = bean.goods_guarantee
                val num = bean.total_num
                datas.forEach {
                    if (it != null) {
                        all += it.guarantee_money.toDouble() * num
                    }
                }
            }
            if (bean.goods_card != null) {
                val datas = bean.goods_card
                val num = bean.total_num
                datas.forEach {
                    all += (it.price.toDouble() - it.reduce_price.toDouble()) * num
                }
            }
            if (bean.if_rush.equals("1")) {
                all += bean.total_num * bean.goods_sku.rush_price.toDouble()
            } else {
                all += bean.total_num * bean.goods_price.toDouble()
            }
        }
        js_btn.text = "结算($size)"
        goods_money.text = "¥$all"
        // Select-all follows whether every goods item is selected, comparing only the sizes of the
        // two lists.
        if (selData.size == goodsData.size) {
            sel_all.isSelected = true
        } else {
            sel_all.isSelected = false
        }
    }

    /**
     * Checked goods items, shared with the adapters through this fragment.
     */
    var selData = arrayListOf<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean>()
    fun initAdapter() {
        // CarAdapter receives this fragment, which gives it access to the shared lists and
        // helpers.
        adapter = CarAdapter(this, R.layout.item_car)
    }

    interface GoodsListener {
        fun allSel(sel: Boolean)
    }


    /**
     * Builds the adapter for one store's goods; is_lock and the listener are handed straight to
     * CarGoodsAdapter.
     */
    fun initAdapter2(is_lock: Int, listener: GoodsListener): BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder> {
        return CarGoodsAdapter(this, is_lock, listener, R.layout.item_car_goods2)
    }


    /**
     * toInt is an end time in epoch milliseconds. The remaining time is that value minus now, and
     * an already-passed end hides the rush view without adding a timer. The container is cleared
     * first, so repeated binds never stack timers.
     */
    fun initJiS(shi: LinearLayout?, toInt: Long, rush: View) {
        Logger.e("RushBuyCountDownTimerView", "toInt== $toInt")
        shi!!.removeAllViews()

        val shop = RushBuyCountDownTimerView(context!!, 1)
        val time = toInt - System.currentTimeMillis()
        Logger.e("RushBuyCountDownTimerView", "time== $time")
        if (time < 0) {
            rush.visibility = View.GONE
            return
        }
        shop.reSetTime(time)
        shi.addView(shop)
        shop.start()
    }

    fun getCartGoods(context: Context): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return CartGoodsAdapter(context, R.layout.item_goods)
    }
}
