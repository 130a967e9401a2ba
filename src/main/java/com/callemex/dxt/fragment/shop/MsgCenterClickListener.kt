/*
 * Opens the message center from the ZhiDa popup, then dismisses the popup if it is still showing.
 * The popup comes in through a Ref.ObjectRef because the popup is built after this listener.
 */
package com.callemex.dxt.fragment.shop

import android.content.Intent
import android.view.View

import com.callemex.dxt.activity.notification_msg.MsgCenterActivity
import com.callemex.dxt.dialog.ZhiDaPopWindow

import kotlin.jvm.internal.Ref

//智打弹框相关
class MsgCenterClickListener(private val parent: ZhiDaPopClickListener, private val zhiDaPopWindow: Ref.ObjectRef<ZhiDaPopWindow>) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        //消息中心
        parent.fragment.goToActivity(Intent(parent.fragment.activity!!, MsgCenterActivity::class.java))
        if (zhiDaPopWindow.element!!.isShowing)
        {
            zhiDaPopWindow.element!!.dismiss()
        }
    }
}
