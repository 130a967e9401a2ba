/*
 * Renders each second-level category as a text row in item_tv_text_2, with its color and
 * background chosen by isChecked. The base adapter calls convert for each bound row and
 * getLayoutId for the layout.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.R
import com.callemex.dxt.adapter.myadapter.AbsRecycleAdapter
import com.callemex.dxt.bean.ShopCategoryBean
import com.callemex.dxt.util.ResourcesUtils

//右边布局二级菜单
class ChildCategoryTv2Adapter : AbsRecycleAdapter<ShopCategoryBean.ResultBean.ChildrenBean>()
{
    override fun convert(helper: AbsRecycleAdapter.VH?, item: ShopCategoryBean.ResultBean.ChildrenBean, position: Int)
    {
        // Each branch sets both the text color and the background, so a reused view cannot keep a
        // checked look from an earlier item.
        if (item.isChecked)
        {
            helper!!.setTextColor(R.id.item_tv_text, ResourcesUtils.getColor(R.color.color_ff4e1e))
            helper.setBackgroundResource(R.id.item_tv_text, R.drawable.item_ffe7e0_bg)
        }
        else
        {
            helper!!.setTextColor(R.id.item_tv_text, ResourcesUtils.getColor(R.color.color_a0a0a0))
            helper.setBackgroundResource(R.id.item_tv_text, R.drawable.item_f6f6f6_bg)
        }
        helper.setText(R.id.item_tv_text, item.name)
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_tv_text_2
}
