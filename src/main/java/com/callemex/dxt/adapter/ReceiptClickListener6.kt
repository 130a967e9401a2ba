/*
 * Click handler that sets option to 0, the confirm-receipt branch of
 * SharingOrderDialogListener.go, then shows the referenced MsgDialog and sets its title and text.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.dialag.MsgDialog
import kotlin.jvm.internal.Ref

class ReceiptClickListener6(private val option: Ref.IntRef, private val msgDialog: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        option.element = 0
        (msgDialog.element as MsgDialog).show();
        (msgDialog.element as MsgDialog).setTitle("提示");
        (msgDialog.element as MsgDialog).setTxt("确认收到商品？");
    }
}
