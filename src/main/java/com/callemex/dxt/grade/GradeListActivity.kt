/*
 * Lists membership grades. onCreate sets the title, attaches the adapter from AdapterUtli.getGrade
 * to the RecyclerView and requests the grade list. gradeView puts the returned data into that
 * adapter. onResume watches the shared App.share flag and leaves for MemberActivity when it is
 * set.
 */
package com.callemex.dxt.grade

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.MemberActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class GradeListActivity : BaseActivity() {
    var cPresenter: CPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grade_apply)
        cPresenter = CPresenter(this)
        // An empty enterprise_id means the title falls back to the app name instead of
        // enterprise_name.
        if (MainToken.enterprise_id == ""){
            findViewById<CTextView>(R.id.top_title).setText(resources.getString(R.string.app_name) + "会员卡")
        }else{
            findViewById<CTextView>(R.id.top_title).setText(MainToken.enterprise_name + "会员卡")
        }
        findViewById<FrameLayout>(R.id.back).setOnClickListener { this.finish() }
        findViewById<RecyclerView>(R.id.recy).setLayoutManager(LinearLayoutManager (this))
        // Assigned before getGradeInfo runs, since gradeView's !! needs the adapter when the reply
        // arrives.
        gradeAdapter = AdapterUtli.getGrade()
        findViewById<RecyclerView>(R.id.recy).setAdapter(gradeAdapter)
        cPresenter!!.getGradeInfo(gradeView)

    }
    var gradeAdapter:BaseQuickAdapter<CateBean.DataBean,BaseViewHolder>? = null


    var gradeView:BaseView<CateBean> = object: BaseView<CateBean>{
        override fun error() {

        }
        // Only code 200 replaces the list. Other codes and error() leave the current rows shown.
        override fun result(bean: CateBean) {
            if (bean.code == 200){
                gradeAdapter!!.setNewData(bean.data)
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // The flag is reset to 0 before moving on, so a value of 88 triggers the jump to
        // MemberActivity only once.
        if (App.share == 88){
            App.share = 0
            startActivity(Intent(this@GradeListActivity,MemberActivity::class.java))
            finish()
        }
    }

}
