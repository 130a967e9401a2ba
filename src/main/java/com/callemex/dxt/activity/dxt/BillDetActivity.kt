/*
 * Shows the details of one refund or bill entry that arrives as a serializable extra. openMain
 * puts the entry into the intent under the POSITION key. onCreate reads it back under the same
 * key, fills the text and logo views from its fields, and lets the look button open the entry's
 * detail URL in an outside app.
 */
package com.callemex.dxt.activity.dxt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ReFundListBean

import kotlinx.android.synthetic.main.activity_bill_det.*

class BillDetActivity:BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_det)
        back.setOnClickListener { finish() }

        // Expects the extra written by openMain; if the extra is absent, the cast of null to this
        // non-null type throws.
        var item=intent.getSerializableExtra(POSITION) as ReFundListBean.DataBeanX.ListBean.DataBean
        AdapterUtli.setImgB(face,item.logo.file_path)
        name.text=item.shop_name
        l_money.text=item.money
        l_name.text=item.payee
        l_time.text=item.create_time
        n_name.text=item.type.text
        l_txt.text=item.content

        look.setOnClickListener {
            val intent=Intent()
            intent.action="android.intent.action.VIEW"
            // Any app that handles ACTION_VIEW for this URI can receive detailUrl.
            intent.data = Uri.parse(item.detailUrl)
            startActivity(intent)
        }

    }
    companion object {

        /**
         * Intent key shared by openMain and onCreate; both must use it unchanged.
         */
        var POSITION="RecyActivity"

        fun openMain(context: Context, position:ReFundListBean.DataBeanX.ListBean.DataBean){
            val intent= Intent(context,BillDetActivity::class.java)
            intent.putExtra(POSITION,position)
            // NEW_TASK lets callers start this screen from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
