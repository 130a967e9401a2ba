/*
 * Click handler that sets option to 1, the cancel branch of SharingOrderDialogListener.go, then
 * shows the MsgDialog held in the reference and sets its title and text.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.dialag.MsgDialog
import kotlin.jvm.internal.Ref

class CancelOrderClickListener2(private val option: Ref.IntRef, private val msgDialog: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        option.element = 1
        (msgDialog.element as MsgDialog).show();
        (msgDialog.element as MsgDialog).setTitle("友情提示");
        (msgDialog.element as MsgDialog).setTxt("确认要取消该订单吗？");
    }
}
