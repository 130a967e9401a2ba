/*
 * Shows a waiting dialog at 85 percent of screen width, built from its own inflated layout, with
 * nothing set up before it is shown.
 */
package com.callemex.dxt.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.flyco.dialog.widget.base.BaseDialog
import com.callemex.dxt.R

class WaitDialog(context: Context) : BaseDialog<MyBaseDialog>(context) {
    private val view:View = LayoutInflater.from(context).inflate(R.layout.dialog_waiting,null)
    override fun onCreateView(): View {
        widthScale(0.85f)
        return view
    }
    override fun setUiBeforShow() {
    }
}
