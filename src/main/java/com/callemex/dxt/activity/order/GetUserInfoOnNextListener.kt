/*
 * Handles a successful user-info parse: the saved JSON string becomes a UserInfoBean, its mobile
 * number is stored in the shared Constans.phone, and that value is shown in the activity's
 * etKeHuPhone field.
 */
package com.callemex.dxt.activity.order

import android.widget.EditText

import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.bean.UserInfoBean
import com.callemex.dxt.util.CommonTools

class GetUserInfoOnNextListener(private val observer: GetUserInfoObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = Gson().fromJson<UserInfoBean>(str, UserInfoBean::class.java!!)

        Constans.phone =bean.getResult()!!.mobile
        observer.activity.findViewById<EditText>(R.id.etKeHuPhone).setText(Constans.phone)
    }
}
