/*
 * Hosts one of two fragments, chosen by an int `option` extra. Both `openMain` overloads store
 * `option` under `POSITION` and a second extra under `POSITION+"1"`. That second extra is a title
 * string in one overload and an int position in the other. In `onCreate`, option 0 hides the tab
 * bar and adds a `CouponFragment`. Option 1 sets the title and back button, then adds an
 * `OrderSFragment` bound to the int extra.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.data.CouponFragment
import com.callemex.dxt.fragment.order.OrderSFragment

class FragmentActivity  :BaseActivity(){
    /**
     * Read from the intent in onCreate; defaults to 0 when the extra is absent.
     */
    var option=0//0：优惠券，1：商家订单
    companion object {
        /**
         * Key for `option`, and also the prefix of the second extra's key.
         */
        val POSITION = "FragmentActivity"

        fun openMain(context: Context,title: String, option: Int) {
            val intent = Intent(context, FragmentActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION+"1", title)
            // NEW_TASK lets this start from a non-Activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        /**
         * The `position` passed here is what option 1 hands to `OrderSFragment.bind`.
         */
        fun openMain(context: Context,option: Int,position: Int) {
            val intent = Intent(context, FragmentActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION+"1", position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        option=intent.getIntExtra(POSITION,0)
        val ft = supportFragmentManager.beginTransaction()
        // Any other option adds no fragment, so the content area stays empty.
        when(option){
            0->{
                findViewById<LinearLayout>(R.id.tabAll).visibility=View.GONE
                var fragment = CouponFragment()
                fragment.bind("-1",5)
                ft.add(com.rance.chatui.R.id.content, fragment)
            }
            1->{
                findViewById<CTextView>(R.id.top_title).text="商家订单管理"
                findViewById<FrameLayout>(R.id.back).setOnClickListener {
                    finish()
                }
                var fragment = OrderSFragment()
                // If the title overload was used, this extra holds a String, so `getIntExtra`
                // falls back to 0.
                fragment.bind(intent.getIntExtra(POSITION+"1",0),1)
                ft.add(com.rance.chatui.R.id.content,fragment)
            }
        }

        // Commits the single add started at `beginTransaction`.
        ft.commit()
    }




}
