/*
 * Hosts a two-page ViewPager of list fragments chosen by an option passed in the launching Intent,
 * with a two-button radio group kept in step with the current page. The openMain overloads write
 * the option, a position and, optionally, a start page under keys derived from POSITION, and
 * onCreate reads them back with 0 as the default. Checking a radio button moves the pager, and
 * selecting a page checks the matching button, so either control drives the other.
 */
package com.callemex.dxt.activity.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.order.OrderSFragment
import com.callemex.dxt.fragment.store.ClientFragment
import kotlinx.android.synthetic.main.activity_client.*

class ClientActivity : BaseActivity() {
    var option = 0
    var position = 0
    var position3 = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client)
        // These keys must match the ones openMain writes: POSITION, POSITION + "1" and POSITION +
        // "2". For example, the start page arrives under "ClientActivity2".
        option = intent.getIntExtra(POSITION, 0)
        position = intent.getIntExtra(POSITION + "1", 0)
        position3 = intent.getIntExtra(POSITION + "2", 0)
        back.setOnClickListener { finish() }
        radio.setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.all -> vp.currentItem = 0
                R.id.msg -> vp.currentItem = 1
            }
        }
        var list = ArrayList<Fragment>()
        // The pages shown depend on which list was requested; other options leave the pager empty
        when (option) {
            0 ->{
                list.add(ClientFragment())
                list.add(ClientFragment())
            }
            // Options 1 and 5 both build OrderSFragment pages bound to types 1 and 5. Only the
            // page that matches the option receives the passed position, and the other page gets
            // 0. For example, openMain(ctx, 5, 2) binds the first page to (0, 1) and the second to
            // (2, 5).
            1,5 ->{
                all.text="普通订单"
                msg.text="提报订单"
                if (option==1){
                    list.add(OrderSFragment().bind(position, 1))
                    list.add(OrderSFragment().bind(0, 5))
                }else{
                    list.add(OrderSFragment().bind(0, 1))
                    list.add(OrderSFragment().bind(position,5))
                }
            }
            3 ->{
                all.text="普通订单"
                msg.text="拼团订单"
                list.add(OrderSFragment().bind(0, 3))
                list.add(OrderSFragment().bind(0, 4))
            }
        }
        vp.adapter = FragmentAdapter(supportFragmentManager, list)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> all.isChecked = true
                    1 -> msg.isChecked = true
                }
            }

        })
        // This is set after the adapter exists so that the index refers to a built page. Only the
        // four-argument openMain supplies it; otherwise it is 0, the first page.
        vp.currentItem=position3
    }

    companion object {
        /**
         * This serves as the key for the option extra and as the prefix of the other two keys.
         */
        private var POSITION = "ClientActivity"
        fun getPOSITION(): String {
            return POSITION
        }


        fun openMain(context: Context, option: Int, position: Int) {
            var intent = Intent(context, ClientActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", position)
            // This flag lets a context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        fun openMain(context: Context, option: Int, position: Int,position3: Int) {
            var intent = Intent(context, ClientActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", position)
            intent.putExtra(POSITION + "2", position3)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
