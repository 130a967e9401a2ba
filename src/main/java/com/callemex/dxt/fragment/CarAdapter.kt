package com.callemex.dxt.fragment

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.dxt.bean.Cart2Bean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * One store of the cart page (Car2Fragment or Car3Fragment): a tick and the store's name over
 * the store's goods, which the page's own goods adapter shows. Ticking the store selects or
 * unselects all its goods for checkout; when the goods are ticked one by one, the store's tick
 * follows. A locked store cannot be ticked.
 */
class CarAdapter(private val fragment: Fragment, layoutId: Int) :
    BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean, BaseViewHolder>(layoutId) {

    private val checkId = View.generateViewId()
    private val nameId = View.generateViewId()
    private val listId = View.generateViewId()

    /** The row is built here, as the store row has no layout of its own. */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.setBackgroundColor(Color.WHITE)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { bottomMargin = pad / 2 }

        val header = LinearLayout(context)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.setPadding(pad, pad, pad, pad / 2)
        val check = CheckBox(context)
        check.id = checkId
        val name = TextView(context)
        name.id = nameId
        name.textSize = 15f
        name.setTextColor(Color.parseColor("#333333"))
        header.addView(check)
        header.addView(name)
        row.addView(header)

        val list = RecyclerView(context)
        list.id = listId
        list.isNestedScrollingEnabled = false
        row.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return BaseViewHolder(row)
    }

    override fun convert(helper: BaseViewHolder, item: Cart2Bean.DataBeanX.OrderListBean, position: Int) {
        val check = helper.getView<CheckBox>(checkId)
        helper.getView<TextView>(nameId).text = item.store?.store_name ?: ""
        val locked = item.store?.is_lock ?: 0
        check.setOnCheckedChangeListener(null)
        check.isChecked = item.isSel
        check.isEnabled = locked == 0

        val list = helper.getView<RecyclerView>(listId)
        list.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically() = false
        }
        val goods = goodsAdapter(locked) { all ->
            item.isSel = all
            check.setOnCheckedChangeListener(null)
            check.isChecked = all
            check.setOnCheckedChangeListener { _, checked -> selectStore(item, checked, list) }
        }
        list.adapter = goods
        goods?.setNewData(item.goods_list)
        check.setOnCheckedChangeListener { _, checked -> selectStore(item, checked, list) }
    }

    /** The page's goods adapter for one store, with the callback for "all goods ticked". */
    private fun goodsAdapter(locked: Int, allSel: (Boolean) -> Unit): BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder>? {
        return when (fragment) {
            is Car2Fragment -> fragment.initAdapter2(locked, object : Car2Fragment.GoodsListener {
                override fun allSel(sel: Boolean) = allSel(sel)
            })
            is Car3Fragment -> fragment.initAdapter2(locked, object : Car3Fragment.GoodsListener {
                override fun allSel(sel: Boolean) = allSel(sel)
            })
            else -> null
        }
    }

    /** Ticks or unticks every goods of the store and recounts the page's total. */
    private fun selectStore(item: Cart2Bean.DataBeanX.OrderListBean, checked: Boolean, list: RecyclerView) {
        item.isSel = checked
        val selData = when (fragment) {
            is Car2Fragment -> fragment.selData
            is Car3Fragment -> fragment.selData
            else -> return
        }
        for (goods in item.goods_list ?: emptyList<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean>()) {
            goods.isSel = checked
            if (checked) {
                if (!selData.contains(goods)) selData.add(goods)
            } else {
                selData.remove(goods)
            }
        }
        list.adapter?.notifyDataSetChanged()
        when (fragment) {
            is Car2Fragment -> fragment.countMoney()
            is Car3Fragment -> fragment.countMoney()
        }
    }
}
