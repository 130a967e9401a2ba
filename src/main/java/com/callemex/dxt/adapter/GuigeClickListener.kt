/*
 * Keeps at most one spec item selected. Tapping an unselected item clears isSel on every adapter
 * item, marks this one, redraws the list and reports its item_id to the adapter's listener.
 * Tapping the already selected item does nothing.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.bean.ActiveBean

class GuigeClickListener(
  private val adapter: GuigeAdapter,
  private val t: ActiveBean.DataBeanXXX.SpecDataBean.SpecAttrBean.SpecItemsBean?
) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (!t!!.isSel){
      adapter.data.forEach {
        it.isSel=false
      }
      t!!.isSel=true
      adapter.notifyDataSetChanged()
      adapter.listenter.onClick(t.item_id)
    }
  }
}
