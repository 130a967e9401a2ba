package com.callemex.dxt.fragment

import android.view.View
import android.widget.ImageView
import com.callemex.dxt.bean.Cart2Bean

/**
 * The tick of a cart goods row: selects or unselects it for checkout, updates the total, and
 * tells the store row whether all its goods are now selected.
 */
class SelectClickListener(
    private val adapter: Car2GoodsAdapter,
    private val item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean,
    private val selImg: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.isSel = !item.isSel
        selImg.isSelected = item.isSel
        val selData = adapter.fragment.selData
        if (item.isSel) {
            if (!selData.contains(item)) selData.add(item)
        } else {
            selData.remove(item)
        }
        adapter.fragment.countMoney()
        adapter.listener.allSel(adapter.data.all { it.isSel })
    }
}
