/*
 * Shows a paged, searchable list of fans, with a fan count and an inviter line above it. Two
 * pieces of state drive every request: `page` and `keywords`, which `shuaxin` sends to
 * `CPresenter.getFansList` with `fansView` as the callback. Any change to the search text resets
 * `page` to 1. Each load-more event raises `page` by one. `fansView` replaces the list on page 1
 * and appends to it otherwise. The adapter must be set up before the first `shuaxin` call, because
 * the callbacks dereference it with `!!`.
 */
package com.callemex.dxt.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.FansBean
import com.callemex.dxt.http.CPresenter

/**
 * 粉丝
 */
class FansActivity : BaseActivity(){
    /**
     * Created in onCreate; `shuaxin` dereferences it with `!!`, so it must not run earlier.
     */
    var cPresenter: CPresenter? = null
    /**
     * One-based page number: raised by load-more, reset to 1 on every search edit, and stepped
     * back by `error`.
     */
    var page = 1
    var adapter : BaseQuickAdapter<FansBean.DataBeanX.DataBean, BaseViewHolder>?=null

    var keywords=""
    /**
     * Receives each page result; for any code other than 200 it shows the message and stops
     * paging.
     */
    var fansView=object : BaseView<FansBean>{
        override fun result(bean: FansBean) {
            if (bean.code==200){
                findViewById<TextView>(R.id.fans_num).text=bean.data.head.fansNum

                if (bean.data.head.pName!=null) {
                    findViewById<TextView>(R.id.yqr).text="邀请人："+bean.data.head.pName
                }else{
                    findViewById<TextView>(R.id.yqr).text="邀请人："+"无"
                }

                // Page 1 replaces the rows, so a new search never keeps rows from the previous
                // query.
                if (page==1){
                    adapter!!.setNewData(bean.data.data)
                }else{
                    adapter!!.addData(bean.data.data)
                }

                // An empty page ends paging; for example, if page 3 returns 0 items, `loadMoreEnd`
                // stops any request for page 4.
                if (bean.data.data.size>0) {
                    adapter!!.loadMoreComplete()
                }else{
                    adapter!!.loadMoreEnd()
                }
            }else{
                ToastUtils.toast(bean.msg)
                adapter!!.loadMoreEnd()
            }

        }

        override fun error() {
            // Undoes the load-more increment so a retry asks for the same page; page 1 is never
            // lowered.
            if (page>1) {
                page-=1
            }
            adapter!!.loadMoreFail()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans)
        findViewById<TextView>(R.id.back).setOnClickListener {
            finish()
        }
        cPresenter= CPresenter(this)
        hideSoftKeyBoard()
        findViewById<EditText>(R.id.serach).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                // Empty text sets `keywords` to "", so the refetch runs with no filter.
                val data=charSequence!!.toString()
                if (data!=""){
                    keywords=data
                    page=1
                    shuaxin()

                }else{
                    keywords=""
                    page=1
                    shuaxin()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<RecyclerView>(R.id.review).layoutManager= LinearLayoutManager(this)
        adapter = AdapterUtli.getFansList()
        findViewById<RecyclerView>(R.id.review).adapter=adapter
        // Each scroll-to-end event fetches the next page with the current keywords.
        adapter!!.setOnLoadMoreListener {
            page+=1
            shuaxin()
        }
        // First load: page 1, empty keywords.
        shuaxin()
    }


    fun shuaxin(){
        cPresenter!!.getFansList(page,keywords,fansView)
    }
}
