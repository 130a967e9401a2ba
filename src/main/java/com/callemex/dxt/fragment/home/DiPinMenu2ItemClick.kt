/*
 * Tap handler for one horizontal menu entry; it opens the entry's link using the fragment's
 * context and throws if that context is null.
 */
package com.callemex.dxt.fragment.home

import android.view.View
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.CateBean

/**
 * 点击中部横向rec 跳转连接、
 */

class DiPinMenu2ItemClick(val adapter: DiPinMenu2Adapter,val item:CateBean.DataBean):View.OnClickListener {
    override fun onClick(v: View?) {
        AdapterUtli.onClickUrl(adapter.fragment.context!!,item.type,item.path_url,item.name,item.id)
    }
}
