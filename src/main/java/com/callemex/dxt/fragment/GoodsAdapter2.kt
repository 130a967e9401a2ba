/*
 * Binds each goods row from its bean and, for unlocked stores only, attaches the tick, "+" and "−"
 * handlers. The tick changes both the row's bean (isSel) and the fragment's shared selData list,
 * then asks the fragment to recount the total and tells the store row through the listener. "+"
 * and "−" send a request through fragment.cPresenter and pass a countView callback. That callback
 * writes the new count into the bean and redraws only after a 200 reply, so the count on screen
 * follows the server. The guarantee and card ids built in convert go with each count request.
 */
package com.callemex.dxt.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.Cart2Bean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The goods rows of one store in the cart page (Car3Fragment): picture, name, spec, price (the
 * rush price with its countdown during a rush), the count, and the services and cards that come
 * with the goods. Unless the store is locked, a row can be ticked for checkout and its count
 * changed with "+" and "−" (never below 1); the server's answer decides the new count.
 */
class GoodsAdapter2(
    val fragment: Car3Fragment,
    val isLock: Int,
    val listener: Car3Fragment.GoodsListener,
    layoutId: Int
) : BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, position: Int) {
        // Null entries are dropped and a missing list counts as empty, so the matching sections
        // below are hidden.
        val guarantees = item.goods_guarantee?.filterNotNull() ?: emptyList()
        val cards = item.goods_card?.filterNotNull() ?: emptyList()
        // Ids travel as "3_7" (guarantees) and "5" (cards) with the goods.
        val fwIds = guarantees.joinToString("_") { it.guarantee_id }
        val cardIds = cards.joinToString("_") { it.id }

        // fuwu1 holds both sections, so it shows when either the guarantees or the cards have
        // entries.
        helper.getView<View>(R.id.fuwu1).visibility = if (guarantees.isEmpty() && cards.isEmpty()) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.fuwu2).visibility = if (guarantees.isEmpty()) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.huiy).visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        bindLines(helper.getView(R.id.review), guarantees.map { Pair(it.guarantee_name, "¥" + it.guarantee_money) })
        bindLines(helper.getView(R.id.huiy_recy), cards.map {
            // The card line shows price minus reduce_price, rounded half up to two places; 10
            // minus 3.335 gives 6.665, which shows as "¥6.67".
            Pair(it.card_title, "¥" + BigDecimal(it.price).subtract(BigDecimal(it.reduce_price)).setScale(2, RoundingMode.HALF_UP).toPlainString())
        })

        // Goods with no sku or no image pass an empty path.
        val face = item.goods_sku?.image?.file_path ?: ""
        AdapterUtli.setImgB(helper.getView<View>(R.id.goodsImg) as SimpleDraweeView, face)

        val rushView = helper.getView<View>(R.id.rushBuy)
        // Only "1" marks a rush. This branch reads goods_sku without a null check, unlike the spec
        // and picture lines.
        if (item.if_rush == "1") {
            rushView.visibility = View.VISIBLE
            helper.setText(R.id.goods_price, "¥" + item.goods_sku.rush_price)
            val end = DateUtils.dataOne2(item.goods_sku.rush_end_time)
            // When the end time does not parse, the rush price shows with no countdown.
            if (end != null) fragment.initJiS(helper.getView<LinearLayout>(R.id.clock_layout), end, rushView)
        } else {
            rushView.visibility = View.GONE
            helper.setText(R.id.goods_price, "¥" + item.goods_price)
        }

        val selImg = helper.getView<ImageView>(R.id.selImg)
        // Selection lives on the bean, so a recycled view redraws the state of its current item.
        selImg.isSelected = item.isSel
        helper.setText(R.id.goods_title, item.goods_name)
            .setText(R.id.goods_txt, item.goods_sku?.goods_attr ?: "")
            .setText(R.id.goodsNum, item.total_num.toString())
        // isLock is fixed for the whole adapter, so in a locked store no row gets tick or count
        // handlers.
        if (isLock != 0) return

        selImg.setOnClickListener {
            item.isSel = !item.isSel
            selImg.isSelected = item.isSel
            if (item.isSel) {
                // The contains check keeps selData free of duplicates when a bean is ticked again.
                if (!fragment.selData.contains(item)) fragment.selData.add(item)
            } else {
                fragment.selData.remove(item)
            }
            fragment.countMoney()
            // True only when every row of this store is ticked.
            listener.allSel(data.all { it.isSel })
        }
        helper.getView<View>(R.id.jia).setOnClickListener {
            val params = params(item, fwIds, cardIds)
            // "+" always adds one unit, whatever the current count.
            params["goods_num"] = "1"
            // The expected count is taken at tap time: with total_num 3, a 200 reply sets it to 4.
            fragment.cPresenter!!.addCart(params, countView(item, item.total_num + 1))
        }
        helper.getView<View>(R.id.jian).setOnClickListener {
            // At a count of 1 the tap sends nothing.
            if (item.total_num > 1) {
                fragment.cPresenter!!.subCart(params(item, fwIds, cardIds), countView(item, item.total_num - 1))
            }
        }
    }

    /**
     * A new map is built for each request; the guarantee and card keys are left out when there are
     * no ids.
     */
    private fun params(item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, fwIds: String, cardIds: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["goods_id"] = item.goods_id
        params["store_id"] = item.store_id
        params["goods_sku_id"] = item.goods_sku_id
        if (fwIds.isNotEmpty()) params["guarantee_id"] = fwIds
        if (cardIds.isNotEmpty()) params["card_id"] = cardIds
        return params
    }

    /** Applies the new count once the server accepts it; otherwise shows the server's message. */
    private fun countView(item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, newNum: Int) = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            if (bean.code == 200) {
                item.total_num = newNum
                // Redraws every row of the store, not just this one, and recounts the total from
                // the updated beans.
                notifyDataSetChanged()
                fragment.countMoney()
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {
        }
    }

    /** Fills a small list with "name  price" lines. */
    private fun bindLines(recyclerView: RecyclerView, lines: List<Pair<String?, String>>) {
        // The inner lists do not scroll themselves, so the cart list scrolls through them.
        recyclerView.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically() = false
        }
        // A new adapter is created on each bind, over the lines just built.
        recyclerView.adapter = object : BaseQuickAdapter<Pair<String?, String>, BaseViewHolder>(R.layout.item_fw2, lines) {
            override fun convert(helper: BaseViewHolder, line: Pair<String?, String>, position: Int) {
                helper.setText(R.id.txt1, line.first ?: "").setText(R.id.text2, line.second)
            }
        }
    }
}
