/*
 * Builds a full-screen purchase popup for a points-priced item: it fills in the id, thumbnail,
 * remaining stock and score price from the ExDetailBean, and caps the CustomNum quantity picker.
 * The picker's callback stores the chosen count in godNum. The goPay click copies that count into
 * the bean through setTotal_num, opens SelfOrderActivity with mode 2 and dismisses. All setup
 * happens in init, so the popup is ready to show once it is constructed.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.callemex.dxt.R
import com.callemex.dxt.activity.order.SelfOrderActivity
import com.callemex.dxt.bean.ExDetailBean
import com.callemex.dxt.view.CustomNum
import com.squareup.picasso.Picasso

import java.util.ArrayList

@Deprecated("购买积分商品")
class EXPayPopupwindow(context: Activity, result: ExDetailBean.DataBean) : PopupWindow(context){

    private var close: ImageView? = null
    private var txt: TextView? = null

    private var copy: TextView? = null
    private val mTvs = ArrayList<TextView>()
    /**
     * goPay only proceeds while this is empty, and nothing in this class changes it.
     */
    internal var mTyprs = ""

    /**
     * Quantity kept as text and starting at "1", so paying without touching the picker orders one
     * unit.
     */
    internal var godNum = "1"

    private val v: View



    init {


        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        v = inflater.inflate(R.layout.go_buy, null)


        val num_set = v.findViewById<CustomNum>(R.id.num_set)
        val pic = v.findViewById(com.rance.chatui.R.id.pic) as TextView
        val img = v.findViewById(com.rance.chatui.R.id.img) as ImageView
        val godId = v.findViewById(R.id.godId) as TextView
        // The !! throws if the bean has no id.
        godId.text = "商品编号: "+ result.id!!
        val numx = v.findViewById(R.id.numx) as TextView

        v.findViewById<View>(com.rance.chatui.R.id.close).setOnClickListener { dismiss() }

        Picasso.get().load(result.thumb).into(img)

        // Remaining stock is stock minus usenum; for example, stock "10" and usenum "3" shows 7.
        // toInt throws on text that is not a number.
        numx.text = "(剩余" + (result.stock.toInt() - result.usenum.toInt()) + "件)"
        pic.text = result.scoreprice

        // A max_buy_number of "-1" makes the cap fall back to total stock, not stock minus usenum.
        // Any other value must parse as an Int.
        if (result.max_buy_number == "-1"){
            num_set.setMaxNum(result.stock.toInt())
        }else{
            num_set.setMaxNum(result.max_buy_number.toInt())
        }
        num_set.setCostom(object : CustomNum.Coston {
            override fun num(num: Int) {
                godNum = "" + num.toString()
            }
        })


        val goPay = v.findViewById<View>(R.id.goPay)
        goPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mTyprs == "") {
                    result.setTotal_num(godNum)
                    SelfOrderActivity.openMain(context, result, 2)
                    dismiss()
                }

            }
        })

        contentView = v
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        val popupAnimation = R.style.popupAnimation
        animationStyle = popupAnimation
        val dw = ColorDrawable(-0x56000000)
        setBackgroundDrawable(dw)

    }
}
