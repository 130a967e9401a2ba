/*
 * Shows a popup as wide as the screen and as tall as its content, with take-photo and pick-photo
 * buttons that call Lintener.camera() and Lintener.photo(). Tapping the root view or the cancel
 * button dismisses it. The two photo buttons do not dismiss it, which leaves closing to the
 * caller. The caller can also reach those buttons through the public fields.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.callemex.dxt.R

class SelectPhotoPopupwindow : PopupWindow {


    private val mMenuView: View
    var btn_take_photo: TextView? = null
    var btn_pick_photo: TextView? = null

    constructor(context: Activity, lintener: Lintener) : super(context) {

        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.photo_window_view, null)

        mMenuView.findViewById<View>(com.rance.chatui.R.id.all).setOnClickListener { dismiss() }
        mMenuView.findViewById<View>(R.id.btn_take_photo).setOnClickListener {
            lintener.camera()
        }
        mMenuView.findViewById<View>(R.id.btn_pick_photo).setOnClickListener {
            lintener.photo()
        }
        mMenuView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }

        // These fields are looked up again after the click listeners are attached, and nothing
        // inside this class reads them.
        btn_take_photo = mMenuView.findViewById(R.id.btn_take_photo) as TextView?
        btn_pick_photo = mMenuView.findViewById(R.id.btn_pick_photo) as TextView?



        this.setContentView(mMenuView)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        this.animationStyle = R.style.popupAnimation
        val dw = ColorDrawable(0xaa000000.toInt())
        this.setBackgroundDrawable(dw)
    }

    public interface Lintener {
        fun camera()
        fun photo()
    }

}
