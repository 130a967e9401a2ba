/*
 * A vlayout-backed shop list that binds each row's name, description and avatar. Its binding is
 * identical to ShopList2Adapter's.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.bean.HomeCateBean

class ShopListAdapter(layoutResId: Int) : BaseQuick2Adapter<HomeCateBean.ResultBean>(layoutResId){


    /**
     * vlayout asks each adapter for a LayoutHelper. A LinearLayoutHelper lays this section out as
     * a single vertical list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        // The row's click handler is empty, so taps on "all" do nothing.
        helper!!.setText(com.baoyz.widget.R.id.title,item!!.shop_name)
                .setText(R.id.txt,item.shop_description)
                .setOnClickListener(R.id.all,View.OnClickListener {  })

        AdapterUtli.setImgB((helper.getView<View>(R.id.face) as com.facebook.drawee.view.SimpleDraweeView), item.shop_avatar)
    }


}
