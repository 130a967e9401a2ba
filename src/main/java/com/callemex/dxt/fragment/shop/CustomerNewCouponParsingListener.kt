/*
 * When the response parses successfully, turns the saved text into XinRenYouHuiListM and shows its
 * result list in a YouHuiQuanListDialog.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.bean.XinRenYouHuiListM
import com.callemex.dxt.dialog.YouHuiQuanListDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

class CustomerNewCouponParsingListener(private val observer: CustomerNewCouponObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener
{
    override fun onParsingSuccess()
    {
        val mCouponList = JsonUtils.parse(str, XinRenYouHuiListM::class.java)
        val youHuiQuanDialog = YouHuiQuanListDialog(observer.fragment.context, mCouponList.result)
        // The lingQu callback of the dialog passes the chosen typeId to the fragment's
        // receiveAllCoupon.
        youHuiQuanDialog.setOnDialogClickListener(object : YouHuiQuanListDialog.OnDialogClickListener
        {
            override fun lingQu(typeId: String?)
            {
                observer.fragment.receiveAllCoupon(typeId!!)
            }

        })
        youHuiQuanDialog.show()
    }
}
