package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.bean.ActiveBean.DataBeanXXX.SpecDataBean.SpecAttrBean.SpecItemsBean

/**
 * A tap on one value of a spec group (see GuigeClickListener): the values of the group are
 * single-choice, and the chosen value's item_id goes to the spec listener.
 */
class SpecClickListener(
  private val adapter: BaseQuickAdapter<SpecItemsBean, BaseViewHolder>,
  private val t: SpecItemsBean?,
  private val listener: AdapterUtli.GuiGeListener?
) : View.OnClickListener {
  override fun onClick(v: View?) {
    // Tapping the already selected value does nothing.
    if (!t!!.isSel) {
      adapter.data.forEach {
        it.isSel = false
      }
      t.isSel = true
      adapter.notifyDataSetChanged()
      listener?.onClick(t.item_id)
    }
  }
}
