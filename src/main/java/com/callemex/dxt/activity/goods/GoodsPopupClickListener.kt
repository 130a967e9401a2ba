/*
 * Opens the activity's goods popup below the window's decor view on click.
 */
package com.callemex.dxt.activity.goods

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.Logger

class GoodsPopupClickListener(private val adapter: GoodsDelegateAdapter, private val holder: BaseViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            // A null popup throws from the !! call and, like any other show failure, is only
            // logged.
            adapter.activity.goodsPopupWindow!!.showAsDropDown(adapter.activity.window.decorView)
        } catch (e: Exception) {
            Logger.e("sssssss", "Exception  == ${e}")
        }
    }
}
