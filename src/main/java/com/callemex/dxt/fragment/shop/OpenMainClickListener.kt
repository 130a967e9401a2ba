/*
 * Popup button handler that opens the main screen through MainActivity.openMain with the host
 * fragment's context.
 */
package com.callemex.dxt.fragment.shop

import android.view.View

import com.callemex.dxt.MainActivity

//智打弹框相关
class OpenMainClickListener(private val parent: ZhiDaPopClickListener) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        //主页面
        MainActivity.openMain(parent.fragment.context!!)
    }
}
