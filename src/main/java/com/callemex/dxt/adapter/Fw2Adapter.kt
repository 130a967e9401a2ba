/*
 * Lists the guarantee entries of an ordered goods line, one row each, showing the entry's name and
 * its money after a ¥ sign.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsOrderList

class Fw2Adapter(layoutResId: Int) : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.Guarantee_con, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.Guarantee_con, position: Int) {
        // Entries without a guarantee name show an empty row.
        if (item.guarantee_name == null){
            // Both texts are cleared because a recycled row would otherwise keep the previous
            // entry's values.
            helper.setText(R.id.txt1, "")
                    .setText(R.id.txt2, "")
            return
        }
        helper.setText(R.id.txt1, item.guarantee_name)
                .setText(R.id.txt2, "¥" + item.guarantee_money)

    }

}
