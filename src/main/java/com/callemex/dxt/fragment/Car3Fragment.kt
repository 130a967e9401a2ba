/*
 * A shopping-cart screen: it shows the cart grouped by store in a non-scrolling list, a two-column
 * grid of suggested goods and a banner image, each filled by a CPresenter request whose reply
 * arrives in one of the BaseView objects declared as fields. Three lists hold the cart state:
 * allData (store groups), goodsData (all goods flattened) and selData (the selected goods). The
 * click handlers and the reply handlers change these lists and then call countMoney to redraw the
 * totals. onViewCreated must run first, because it creates the presenter and both adapters that
 * the later calls dereference with !!.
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

class Car3Fragment : Fragment() {
    /**
     * Read in onViewCreated: 0 hides the back button, and any other value makes it finish the
     * hosting CartActivity, so bind must be called before the view is created.
     */
    var option = 0

    var cPresenter: CPresenter? = null
    fun bind(option: Int): Car3Fragment {
        this.option = option
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // shuxin tolerates a null presenter, but getData and the button handlers use !!, so they
        // rely on this assignment.
        cPresenter = CPresenter(context!!)
        if (option == 0) {
            back.visibility = View.INVISIBLE
        } else {
            back.setOnClickListener { (activity as CartActivity).finish() }
        }

        top_title.text = "购物车"
        initAdapter()
        // Both layout managers refuse to scroll, so the two lists lay out at full height and the
        // outer scroll view does all scrolling.
        cartRecy.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {//重点为该方法
                return false//禁止滚动
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }

        goodsRecy.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        goodsRecy.isFocusable = false
        cartRecy.isFocusable = false

        // good2Adapter must exist before the goodsView reply arrives, since that handler
        // dereferences it with !!.
        good2Adapter = getCartGoods(context!!)
        goodsRecy.adapter = good2Adapter
        cartRecy.adapter = adapter
        ensure.text = "管理"
        ensure.setOnClickListener { setState() }
        addLove.setOnClickListener { }
        del_btn.setOnClickListener {
            if (selData.size == 0) {
                ToastUtils.toast("请选择要删除的商品")
            } else {
                // "a" is a sentinel that lets every entry be written with a leading comma; the
                // replace after the loop strips it. Example: two selected goods (store 3, goods 7,
                // sku 9, guarantee 5) and (store 3, goods 8, sku 0) give "a,3_7_9_5,3_8_0", which
                // becomes "3_7_9_5,3_8_0".
                var ids = "a"
                for (listBean in selData) {
                    Logger.e("jjjjjjjj", "ids == $ids")
                    ids = "$ids,${listBean.store_id}_${listBean.goods_id}_${listBean.goods_sku_id}"
                    if (listBean.goods_guarantee != null) {
                        for (listBean1 in listBean.goods_guarantee) {
                            ids = "${ids}_${listBean1.guarantee_id}"
                        }
                    }
                    if (listBean.goods_card != null) {
                        var guaranteeId = "a"
                        for (listBean1 in listBean.goods_card) {
                            guaranteeId = "${guaranteeId}_${listBean1.id}"
                            Logger.e("vvvvvvvv", "guarantee_id == ${listBean1.id}")
                        }
                        // The card ids are built as "a_11_12", and removing "a" leaves "_11_12" to
                        // append to the current entry.
                        ids = ids + guaranteeId.replace("a", "")
                    }


                }
                ids = ids.replace("a,", "")
                cPresenter!!.delCart(ids, delView)
            }

        }

        js_btn.setOnClickListener {
            if (selData.size > 0) {
                // This writes the field rather than a local, because jsView later copies the same
                // string into the checkout response. Checkout walks allData in store order and
                // picks goods by their isSel flag, while delete walks selData.
                ids = "a"
                for (listBean in allData) {
                    for (bean in listBean.goods_list) {
                        if (bean.isSel) {
                            ids = "$ids,${listBean.store.id}_${bean.goods_id}_${bean.goods_sku_id}"
                            if (bean.goods_guarantee != null) {
                                var guaranteeId = "a"
                                for (listBean1 in bean.goods_guarantee) {
                                    guaranteeId = "${guaranteeId}_${listBean1.guarantee_id}"
                                    Logger.e("vvvvvvvv", "guarantee_id == ${listBean1.guarantee_id}")
                                }
                                ids = ids + guaranteeId.replace("a", "")
                            }
                            if (bean.goods_card != null) {
                                var guaranteeId = "a"
                                for (listBean1 in bean.goods_card) {
                                    guaranteeId = "${guaranteeId}_${listBean1.id}"
                                    Logger.e("vvvvvvvv", "guarantee_id == ${listBean1.id}")
                                }
                                ids = ids + guaranteeId.replace("a", "")
                            }

                        }
                    }
                }
                ids = ids.replace("a,", "")
                Logger.e("vvvvvvvv", "selData.ids == ${ids}")
                cPresenter!!.buyCart2(ids, jsView)
            } else {
                ToastUtils.toast("请选择要结算的商品")
            }

        }
        // Flips select-all, sets isSel on every good and only on unlocked stores (is_lock == 0),
        // then rebuilds selData as either all goods or nothing before refreshing and recounting.
        sel_all.setOnClickListener {
            if (goodsData.size > 0) {
                sel_all.isSelected = !sel_all.isSelected
                for (bean in goodsData) {
                    bean.isSel = sel_all.isSelected
                }
                for (bean in allData) {
                    if (bean.store.is_lock == 0) bean.isSel = sel_all.isSelected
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
     * Reloads the cart; returning on a null presenter makes it safe to call before onViewCreated.
     */
    fun shuxin() {
        if (cPresenter == null) return
        cPresenter!!.getCart2(1, cartView)
    }

    /**
     * Requests the banner image list with argument 19 and the suggested goods; the replies go to
     * ms3View and goodsView.
     */
    fun getData() {
        cPresenter!!.getImage(19, ms3View)
        cPresenter!!.getGooodsGuess(goodsView)
    }


    /**
     * Toggles between management mode (delete bar shown, checkout bar hidden, label 完成) and normal
     * mode; cartView also forces normal mode when the cart comes back empty.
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

    var ids = "a"
    /**
     * Per selected good, the count adds total_num, and the money adds total_num times each
     * non-null guarantee fee, each card's price minus reduce_price, and the unit price (rush_price
     * when if_rush is "1", else goods_price). Example: total_num 2, goods_price "10.5", one
     * guarantee of "3" gives 2*3 + 2*10.5 = 27.0, shown as "¥27.0". Select-all ends up checked
     * whenever the two lists have equal size, including both empty.
     */
    fun countMoney() {
        var money = 0.0
        var goodsNum = 0
        for (bean in selData) {

            goodsNum += bean.total_num
            if (bean.goods_guarantee != null) {
                bean.goods_guarantee.forEach {
                    if (it != null) {
                        money += bean.total_num * it.guarantee_money.toDouble()
                    }
                }
            }
            if (bean.goods_card != null) {
                bean.goods_card.forEach {
                    money += bean.total_num * (it.price.toDouble() - it.reduce_price.toDouble())
                }
            }
            val goodsMoney = if (bean.if_rush.equals("1")) {
                bean.total_num * bean.goods_sku.rush_price.toDouble()
            } else bean.total_num * bean.goods_price.toDouble()
            money += goodsMoney
        }
        js_btn.text = "结算($goodsNum)"
        goods_money.text = "¥$money"
        if (selData.size == goodsData.size) sel_all.isSelected = true
        else sel_all.isSelected = false
    }

    var adapter: BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean, BaseViewHolder>? = null

    fun initAdapter() {
        adapter = CarAdapter(this, R.layout.item_car)
    }

    interface GoodsListener {
        fun allSel(sel: Boolean)
    }

    var good2Adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? =
        null

    /**
     * Builds a new per-store goods adapter on each call, passing this fragment, the store's lock
     * flag and the listener.
     */
    fun initAdapter2(
        is_lock: Int,
        listener: GoodsListener
    ): BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder> {
        val adapter = GoodsAdapter2(this, is_lock, listener, R.layout.item_car_goods2)
        return adapter
    }


    /**
     * toInt is an absolute time in epoch milliseconds. Remaining time is toInt minus now: for
     * example, a target 90000 ms ahead starts a 90-second timer. A past target hides the rush view
     * and leaves the container empty. Clearing the container first keeps a reused row from
     * stacking timers.
     */
    fun initJiS(shi: LinearLayout?, toInt: Long, rush: View) {
        Logger.e("RushBuyCountDownTimerView", "toInt== $toInt")
        shi!!.removeAllViews()
        val timerView = RushBuyCountDownTimerView(context!!, 1)
        val time = toInt - System.currentTimeMillis()
        Logger.e("RushBuyCountDownTimerView", "time== $time")
        if (time < 0) {
            rush.visibility = View.GONE
            return
        }
        timerView.reSetTime(time)
        shi.addView(timerView)
        timerView.start()

    }

    var allData = ArrayList<Cart2Bean.DataBeanX.OrderListBean>()
    /**
     * A 200 reply clears the selection and reloads the cart, so totals and checkboxes come from
     * fresh data; any other code shows the server message.
     */
    var delView: BaseView<CBean> = object : BaseView<CBean> {
        override fun error() {

        }

        override fun result(bean: CBean) {
            if (200 == bean.code) {
                sel_all.isSelected = false
                selData.clear()
                shuxin()
            } else ToastUtils.toast(bean.msg)
        }
    }
    /**
     * allData is cleared before the code is checked, so a failed reply falls through to the
     * empty-cart display.
     */
    var cartView: BaseView<Cart2Bean> = object : BaseView<Cart2Bean> {
        override fun result(bean: Cart2Bean) {

            Logger.e("HttpClient", "getCart2  onSuccess==");
            allData.clear()
            if (200 == bean.code) {
                // The selection and totals are reset before the new data is read, so nothing stays
                // selected across reloads.
                selData.clear()
                goodsData.clear()
                countMoney()
                sel_all.isSelected = false
                if (adapter == null) return
                allData = bean.data.orderList as ArrayList<Cart2Bean.DataBeanX.OrderListBean>

                for (listBean in allData) {
                    for (bean1 in listBean.goods_list) {
                        // Each good gets its store's id copied in, because the delete handler
                        // reads store_id from the flat selData list.
                        bean1.store_id = listBean.store.id
                    }
                    goodsData.addAll(listBean.goods_list)
                }

            }
            if (adapter == null) return
            Logger.e("ssssss", "allData!!.itemCount == ${allData.size}")
            // An empty cart shows the placeholder and forces normal mode, because the delete bar
            // has nothing to act on.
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

            if (adapter == null) return

        }
    }


    var jsView: BaseView<Cart2Bean> = object : BaseView<Cart2Bean> {
        override fun error() {
        }

        override fun result(bean: Cart2Bean) {
            if (200 == bean.code) {
                // The ids string built by the checkout click is attached to the response before
                // the order screen opens with mode 4.
                bean.data.cart_ids = ids
                SelfOrderActivity.openMain(context!!, bean.data, 4)
            }

        }

    }
    var ms3View: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun error() {
        }

        override fun result(bean: CateBean) {
            if (200 == bean.code) {
                // Only the first image entry is used; the null check skips loading if the image
                // view is gone by the time the reply arrives.
                imgUrl = bean.data[0]
                if (cart_img != null) {
                    AdapterUtli.setControllerListener(cart_img!!, imgUrl.thumb, App.width)
                }

            }
        }
    }
    var imgUrl = CateBean.DataBean()
    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                good2Adapter!!.setNewData(bean.data.list.data)
            }

        }

        override fun error() {

        }


    }

    /**
     * goodsData holds every good across stores and is rebuilt on each cart load; selData is the
     * selected subset, and comparing their sizes decides the select-all state.
     */
    var goodsData = ArrayList<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean>()
    var selData = ArrayList<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean>()

    fun getCartGoods(context: Context): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return CartGoodsAdapter(context, R.layout.item_goods)
    }


}
