/*
 * Shows a full-screen payment password pad: the amount with a "元" suffix, a CustomerCodeView that
 * holds the code, and a grid keypad whose digits are shuffled each time the popup is built. The
 * code view's own field cannot take focus, so input arrives only from the grid, which appends
 * digits or clears the code. When the code view reports that input is complete, the entered text
 * goes to PayListener.OnPay and the popup closes. Every dismiss clears the entered code first.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.CustomerCodeView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.ForgetActivity
import java.util.Collections

class PayPopupwindow : PopupWindow {
    private val mMenuView: View

    var editCode: CustomerCodeView? = null

    /**
     * Clearing before super.dismiss() means a reopened popup never shows a code typed earlier.
     * This relies on editCode having been set in the constructor.
     */
    override fun dismiss() {
        editCode!!.clearEditText()
        super.dismiss()
    }

    constructor(context: Activity, money: String, payListener: PayListener) : super(context) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popup_pay, null)

        val all = mMenuView.findViewById<View>(com.rance.chatui.R.id.all)
        all.layoutParams.width = App.width
        all.layoutParams.height = App.height
        mMenuView.findViewById<TextView>(com.rance.chatui.R.id.money).text = "${money}元"


        mMenuView.findViewById<View>(com.rance.chatui.R.id.close).setOnClickListener {
            dismiss()
        }

        mMenuView.findViewById<View>(R.id.forget).setOnClickListener {
            ForgetActivity.openMain(context, 5)
        }

        editCode = mMenuView.findViewById<CustomerCodeView>(R.id.edit_code)

        // With focus turned off, the system keyboard does not open for this field, which leaves
        // the grid as the only way to enter a code.
        editCode!!.editText.isFocusable = false
        editCode!!.editText.isFocusableInTouchMode = false
        editCode!!.setInputCompleteListener(object : CustomerCodeView.InputCompleteListener {
            override fun deleteContent(isDelete: Boolean) {
            }

            override fun inputComplete() {
                Logger.e("HttpClientdddd", "ffffff")
                // OnPay runs before dismiss() because the overridden dismiss clears the code view,
                // which would empty editContent.
                payListener.OnPay(editCode!!.editContent)
                dismiss()
            }


        })
        editCode!!.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        val grid = mMenuView.findViewById<GridView>(com.rance.chatui.R.id.grid)

        grid.adapter = object : CommonBaseAdapter<String>(context, data, R.layout.item_paypass) {
            override fun convert(viewHolder: CommonViewHolder?, t: String?, position: Int) {
                viewHolder!!.setTextView(com.rance.chatui.R.id.txt, t)
                        .setOnClickListener(com.rance.chatui.R.id.all, {
                            // The blank "*" key fails both checks and does nothing on click. Digit
                            // keys append one character, and "$" clears the whole code.
                            if (!"*".equals(t) && !"$".equals(t)) editCode!!.addTxt(t)

                            if ("$".equals(t)) editCode!!.clearEditText()

                        })

                if ("*".equals(t) || "$".equals(t)) {
                    viewHolder.setTextView(com.rance.chatui.R.id.txt, "")
                    viewHolder.getView<RelativeLayout>(com.rance.chatui.R.id.all).setBackgroundColor(context.getResources().getColor(R.color.bean));
                }

                if ("$".equals(t)) {
                    viewHolder.getView<View>(com.rance.chatui.R.id.img).visibility = View.VISIBLE
                }
            }

        }


        this.setContentView(mMenuView)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.animationStyle = R.style.popupAnimation
        val dw = ColorDrawable(0)
        this.setBackgroundDrawable(dw)
    }


    // Digits 0-9 in random order; "*" is the blank key and "$" the clear key.
    var data: List<String>? = null
        get() {
            // Each read builds and shuffles a new list and ignores the backing field, so the
            // constructor's single read fixes the key order for that popup.
            var list = mutableListOf<String>()

            for (i in 0..9) list.add("" + i)
            Collections.shuffle(list);
            // Inserting "*" at index 9 pushes the tenth shuffled digit to index 10, and "$" then
            // lands at the end, at 11. The result is 12 keys, ending in "*", one digit, "$".
            list.add(9, "*");
            list.add(11, "$");
            return list
        }

    public interface PayListener {
        fun OnPay(pass: String)
    }


}
