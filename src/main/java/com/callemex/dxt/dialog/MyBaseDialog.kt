/*
 * Shows a confirmation dialog with a title, one or two message lines and up to three buttons,
 * configured by chainable setters that each return the dialog. The layout is inflated once when
 * the dialog is built, so the setters may run before it is shown. Button handlers are attached in
 * setUiBeforShow, and each button dismisses the dialog first and then notifies the optional
 * listener.
 */
package com.callemex.dxt.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.callemex.dxt.R
import com.callemex.dxt.view.clickDelay

class MyBaseDialog(context: Context) : BaseDialog<MyBaseDialog>(context) {
    /**
     * Stays null until setOnDialogClickListener is called, and the button handlers skip the
     * callback while it is null.
     */
    private var onDialogClickListener :OnDialogClickListener?=null
    private val view:View = LayoutInflater.from(context).inflate(R.layout.dialog_mybase,null)
    override fun onCreateView(): View {
        // Sets the dialog width to 85 percent of the screen width.
        widthScale(0.85f)
        return view
    }
    override fun setUiBeforShow() {
        view.findViewById<View>(R.id.tvLeft).clickDelay {
            dismiss()
            onDialogClickListener?.onCancle()
        }

        // The middle and right buttons both report onClick, and only the left one reports
        // onCancle.
        view.findViewById<View>(R.id.tvMiddle).clickDelay {
            dismiss()
            onDialogClickListener?.onClick()
        }

        view.findViewById<View>(R.id.tvRight).clickDelay {
            dismiss()
            onDialogClickListener?.onClick()
        }

    }
    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener):MyBaseDialog {
        this.onDialogClickListener = onDialogClickListener
        return this
    }
    fun setTitleText(title:String):MyBaseDialog{
        view.findViewById<TextView>(R.id.tvTitle).text = title
        return this
    }
    fun setMessageOneText(text:String):MyBaseDialog{
        view.findViewById<TextView>(R.id.tvMessageOne).text = text
        return this
    }
    fun setTvOneText(text:String):MyBaseDialog{
        view.findViewById<TextView>(R.id.tvLeft).text = text
        return this
    }

    fun setTvTwoText(text:String):MyBaseDialog{
        view.findViewById<TextView>(R.id.tvRight).text = text
        return this
    }

    fun setMessageTwoText(text:String):MyBaseDialog{
        view.findViewById<TextView>(R.id.tvMessageTwo).text = text
        // Setting the second message also makes that line visible.
        view.findViewById<TextView>(R.id.tvMessageTwo).visibility = View.VISIBLE
        return this
    }

    fun setMeddleVisibility(isShow:Boolean):MyBaseDialog{
        if (isShow){
            view.findViewById<TextView>(R.id.tvMiddle).visibility = View.VISIBLE
        }else{
            view.findViewById<TextView>(R.id.tvMiddle).visibility = View.GONE
        }
      return this
    }
    interface OnDialogClickListener{
        fun onCancle()
        fun onClick()
    }
}
