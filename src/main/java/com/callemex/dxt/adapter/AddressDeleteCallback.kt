/*
 * Handles the server reply to an address deletion: it toasts the message, and on code 200 either
 * asks the screen to reload the whole list, when the row was position 0, or removes just that row
 * from the adapter.
 */
package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean

class AddressDeleteCallback(private val clickListener: AddressDeleteClickListener) : BaseView<CBean>{
    override fun result(bean: CBean) {
        ToastUtils.toast(bean.msg)
        if (bean.code==200){//删除成功
            if (clickListener.position==0)
                clickListener.adapter.listener.shuaxin()//刷新列表
            else{
                clickListener.adapter.remove(clickListener.item)
                clickListener.adapter.notifyDataSetChanged()
            }
        }
    }

    override fun error() {
    }
}
