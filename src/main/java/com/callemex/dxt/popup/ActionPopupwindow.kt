/*
 * Builds a transparent, full-width action menu whose entries each dismiss the popup before opening
 * their screen: feedback, the message center or home. The host activity is stored in init, and
 * every handler dereferences it with !!, so it must stay non-null while the popup is in use.
 * call() is the phone path: it checks CALL_PHONE and either sends the user to the app's settings
 * or requests the permission. Only when the permission is already granted does it show a
 * confirmation dialog that dials the number from MainToken.kefu.
 */
package com.callemex.dxt.popup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.notification_msg.MsgCenterActivity
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.utli.MainToken

import java.util.ArrayList

class ActionPopupwindow(context: Activity) : PopupWindow(context) {


    private val menuView: View
    var activity: Activity? = null

    init {
        this.activity = context
        // With clipping off, the window may be placed past the screen edges.
        this.isClippingEnabled = false
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        menuView = inflater.inflate(R.layout.share_action, null)
        // Each entry calls dismiss() first, so the popup is gone before the next screen starts.
        menuView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        menuView.findViewById<View>(R.id.fankui).setOnClickListener {
            dismiss()
            RefundActivity.openMain(activity!!, 8)
        }
        menuView.findViewById<View>(R.id.msg).setOnClickListener {
            dismiss()
            val intent = Intent(activity!!, MsgCenterActivity::class.java)
            activity!!.startActivity(intent)
        }
        menuView.findViewById<View>(R.id.home).setOnClickListener {
            dismiss()
            MainActivity.openMain(activity!!, 0)
        }

        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.popwindow_anim_action
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)
    }

    /**
     * Only the granted branch dials. After a request, the result goes to the activity's
     * onRequestPermissionsResult with code 111 and nothing here retries, so the caller must invoke
     * call() again.
     */
    fun call() {
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!,
                            Manifest.permission.CALL_PHONE)) {
                Toast.makeText(activity!!, "请授权！", Toast.LENGTH_LONG).show()
                //跳转到系统设置权限页面
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity!!.packageName, null)
                activity!!.startActivity(intent)
            } else {
                //申请权限
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CALL_PHONE), 111)
            }
        } else {
            callPhone(MainToken.kefu)
        }
    }

    /**
     * tel must be non-null by the time the user confirms, since go() asserts it with !!.
     */
    private fun callPhone(tel: String?) {

        val dialog = MsgDialog(activity!!, object : MsgDialog.OnClick {
            override fun go() {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:" + tel!!)
                //没有权限则不拨打
                if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                activity!!.startActivity(intent)
            }

            // Closing the dialog without confirming does nothing further.
            override fun dismiss() {}
        })

        dialog.show()
        dialog.setTitle("提示")
        dialog.setTxt("是否拨打" + tel)
    }

    /**
     * Returns a new list of three entries in a fixed order (home, messages, feedback), each with a
     * label, an empty string, an icon and an int.
     */
    fun data1(): List<HomeCateBean.ResultBean> {
        val list = ArrayList<HomeCateBean.ResultBean>()
        list.add(HomeCateBean.ResultBean("首页", "", R.mipmap.action3, 2))
        list.add(HomeCateBean.ResultBean("消息", "", R.mipmap.action2, 1))
        list.add(HomeCateBean.ResultBean("反馈", "", R.mipmap.action4, 3))
        return list
    }

}
