/*
 * Shows a three-option sort bar, with an overall option, price and sales, and reports the chosen
 * sort code to a listener. Clicking price or sales flips that option's direction when it is
 * already active, and keeps the last direction when coming back from another option. The type
 * field is the shared state that each click reads and updates. setLickListener must be called
 * before clicks can report a code.
 */
package com.callemex.dxt.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R

class SortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    View.OnClickListener {


    /**
     * Current sort code, using the codes in the comment inside init; it starts at the overall code
     * "1".
     */
    internal var type = "1"
    /**
     * price_type and sale_type keep the last direction used for each option, even while another
     * option is active.
     */
    internal var price_type = "2"
    internal var sale_type = "4"
    lateinit internal var zh: CTextView
    lateinit internal var price: LinearLayout
    lateinit internal var sale: LinearLayout
    lateinit internal var priceIv: ImageView
    lateinit internal var saleIv: ImageView
    internal var sortPrice = "1"

    lateinit internal var lickListener: SortonCLickListener

    init {

        init(context)
    }


    /**
     * Inflating with this as the parent attaches the layout to this view; zh starts selected
     * because type starts at "1".
     */
    private fun init(context: Context) {

        //1：综合排序，2：价格从高到底，3：价格从低到高，4：销量从高到底，5：销量从低到高

        val view = LayoutInflater.from(context).inflate(R.layout.sort_view, this as ViewGroup)
        zh = view.findViewById(R.id.zh)
        price = view.findViewById(com.rance.chatui.R.id.price)
        sale = view.findViewById(R.id.sale)
        priceIv = view.findViewById(R.id.priceIv)
        saleIv = view.findViewById(R.id.saleIv)
        zh.isSelected = true
        price.setOnClickListener(this)
        zh.setOnClickListener(this)
        sale.setOnClickListener(this)


    }

    /**
     * Clears all three selections first, so only the clicked option ends up selected.
     */
    override fun onClick(view: View) {

        zh.isSelected = false
        price.isSelected = false
        sale.isSelected = false

        try {

            if (view.id == R.id.zh) {


                // Clicking the overall option while it is already active only reselects it and
                // fires no callback.
                if (type == "1") {
                    zh.isSelected = true
                } else {
                    type = "1"
                    zh.isSelected = true
                    try {
                        lickListener.onClick(type)
                    } catch (e: Exception) {
                        Logger.e("ddddd", "Exception 555 == " + e)
                    }

                }
                priceIv.setImageResource(R.mipmap.san)
                saleIv.setImageResource(R.mipmap.san)

            }
            if (view.id == com.rance.chatui.R.id.price) {
                price.isSelected = true

                saleIv.setImageResource(R.mipmap.san)


                // Example: from "1", the first price click sets type "2" through the else branch;
                // a second click flips it to "3"; a third click flips it back to "2".
                if (type == price_type) {
                    if (price_type == "2") {
                        price_type = "3"
                        priceIv.setImageResource(R.mipmap.san2)
                    } else {
                        price_type = "2"

                        priceIv.setImageResource(R.mipmap.san1)
                    }
                    type = price_type;
                    lickListener.onClick(type)
                } else {
                    type = price_type;
                    // Coming from another option keeps the remembered direction and does not flip
                    // it.
                    if (price_type == "2") {

                        priceIv.setImageResource(R.mipmap.san1)
                    } else {

                        priceIv.setImageResource(R.mipmap.san2)
                    }
                    lickListener.onClick(type)
                }


            }
            if (view.id == R.id.sale) {

                sale.isSelected = true

                priceIv.setImageResource(R.mipmap.san)

                // Works like price with codes "4" and "5", but each code is paired with the other
                // arrow image.
                if (type == sale_type) {
                    if (sale_type == "4") {
                        sale_type = "5"
                        saleIv.setImageResource(R.mipmap.san1)
                    } else {
                        sale_type = "4"

                        saleIv.setImageResource(R.mipmap.san2)
                    }
                    type = sale_type;
                    lickListener.onClick(type)
                } else {
                    type = sale_type;
                    if (sale_type == "4") {

                        saleIv.setImageResource(R.mipmap.san2)
                    } else {
                        saleIv.setImageResource(R.mipmap.san1)
                    }
                    lickListener.onClick(type)

                }



            }


        } catch (e: Exception) {
            Logger.e("ddddd", "ssssss 333 == " + e)
        }


    }

    /**
     * Needed before price or sales clicks can deliver a code.
     */
    fun setLickListener(lickListener: SortonCLickListener) {

        this.lickListener = lickListener
    }

    public interface SortonCLickListener {
        fun onClick(type: String)

    }
}
