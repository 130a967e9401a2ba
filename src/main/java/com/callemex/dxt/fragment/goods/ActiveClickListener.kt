/*
 * Opens SharingGoActivity for the clicked sharing group, passing its active_id; the fragment must
 * still be attached, because its activity is dereferenced with !!.
 */
package com.callemex.dxt.fragment.goods

import android.view.View

import com.callemex.dxt.activity.goods.SharingGoActivity
import com.callemex.dxt.bean.GoodsDexBean

import java.util.HashMap

class ActiveClickListener (private val adapter: ActiveAdapter,
                              private val item: GoodsDexBean.DataBean.ActiveList?) : View.OnClickListener {
  override  fun onClick(v: View?) {
        val data = HashMap<String, String>()
        data["active_id"] = item!!.active_id
        SharingGoActivity.openMain(adapter.fragment.activity!!, item.active_id)
    }

}
