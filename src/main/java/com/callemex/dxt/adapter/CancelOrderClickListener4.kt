/*
 * Same effect as CancelOrderClickListener2 with the arguments swapped: it shows the referenced
 * MsgDialog, sets option to 1 (the cancel branch in SharingOrderDialogListener.go), then sets
 * title and text.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.dialag.MsgDialog
import kotlin.jvm.internal.Ref

class CancelOrderClickListener4(private val msgDialog: Ref.ObjectRef<*>, private val option: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        (msgDialog.element as MsgDialog).show();
        option.element = 1
        (msgDialog.element as MsgDialog).setTitle("友情提示");
        (msgDialog.element as MsgDialog).setTxt("确认要取消该订单吗？");
    }
}
