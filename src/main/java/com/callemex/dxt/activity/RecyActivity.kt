/*
 * Shows one of several paged lists (invoices, withdrawal details or recharge records), or a
 * header-only screen, chosen by an integer extra read in onCreate. onCreate styles the header for
 * that option. For options 4, 6 and 7 it also builds the matching adapter and its load-more
 * listener, then calls shuaxin to request page 1. Requests go through CPresenter, which answers
 * one of three BaseView callbacks. Each callback fills or extends its adapter, stops the
 * pull-to-refresh spinner and toggles the empty-state image through dispaly. All three lists share
 * one page counter, and each instance shows only the list its option picks.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.view.DividerItemDecoration
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ChongBean
import com.callemex.dxt.bean.KitListBean
import com.callemex.dxt.bean.ReFundListBean
import com.callemex.dxt.http.CPresenter

import kotlinx.android.synthetic.main.activity_recy.*

class RecyActivity : BaseActivity() {
    // Set once in onCreate, before the first shuaxin call. The !! uses in shuaxin and the
    // load-more listeners depend on that order.
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    // Starts at 1 and is reset to 1 by shuaxin. It is raised before each load-more request and
    // lowered again by the error callbacks. A value of 1 makes a result replace the list instead
    // of being appended.
    private var page = 1
    fun getPage() = page
    fun setPage(p: Int) {
        page = p
    }


    // Taken from the launching intent. Options 4, 6 and 7 load lists; 1, 31, 32 and 33 only change
    // the header; any other value keeps the layout defaults.
    var option: Int = 0
    var url:String = ""
    // Only the adapter for the current option is created, by its init method; the other two stay
    // null.
    var billAdapter: BaseQuickAdapter<ReFundListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null

    var kitAdapter:BaseQuickAdapter<KitListBean.DataBean, BaseViewHolder>?=null

    var chongAdapter:BaseQuickAdapter<ChongBean.DataBean,BaseViewHolder>?=null

    // Handles invoice-list replies for both first-page loads and load-more loads.
    var billView:BaseView<ReFundListBean> = object : BaseView<ReFundListBean>{


        override fun result(bean: ReFundListBean) {
            pullRefreshLayout.setRefreshing(false)
            // Only code 200 counts as success; any other code takes the else branch, even when
            // data is present.
            if(bean.code == 200){
                if(getPage() == 1){
                    billAdapter!!.setNewData(bean.data.data.data)
                }else{
                    billAdapter!!.addAll(bean.data.data.data)
                }
                // A page with fewer than 5 rows is treated as the last one. For example, if page 2
                // returns 3 rows, they are appended and loadMoreEnd stops further requests. With 5
                // or more rows, loading stays enabled for page 3.
                if(bean.data.data.data.size < 5){
                    billAdapter!!.loadMoreEnd()
                }else{
                    billAdapter!!.loadMoreComplete()
                }
            }else{
                // A failed code also ends loading. On page 1 it clears the list, so old rows
                // disappear and dispaly shows the empty image.
                billAdapter!!.loadMoreEnd()
                if(getPage() == 1){
                    billAdapter!!.setNewData(null)
                }
            }
            // Runs after the adapter is updated, so itemCount already includes the new rows.
            dispaly(billAdapter as RecyclerView.Adapter<BaseViewHolder>)
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            // Rolls the counter back so the next load-more asks for the same page again. For
            // example, if page 3 fails, page becomes 2 and the retry raises it back to 3. Page 1
            // never goes below 1.
            if(getPage() > 1) setPage(getPage()-1)
            billAdapter!!.loadMoreFail()
            dispaly(billAdapter as RecyclerView.Adapter<BaseViewHolder>)
        }
    }

    // Same flow as billView, but the row list is bean.data itself.
    var kitView:BaseView<KitListBean> = object:BaseView<KitListBean>{
        override fun result(bean: KitListBean) {
            pullRefreshLayout.setRefreshing(false)
            if(bean.code == 200){
                if(getPage() == 1){
                    kitAdapter!!.setNewData(bean.data)
                }else{
                    kitAdapter!!.addAll(bean.data)
                }
                if(bean.data!!.size < 5){
                    kitAdapter!!.loadMoreEnd()
                }else{
                    kitAdapter!!.loadMoreComplete()
                }
            }else{
                kitAdapter!!.loadMoreEnd()
                if(getPage() == 1){
                    kitAdapter!!.setNewData(null)
                }
            }
            dispaly(kitAdapter as RecyclerView.Adapter<BaseViewHolder>)

        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            if(getPage() > 1) setPage(getPage()-1)
            kitAdapter!!.loadMoreFail()
            dispaly(kitAdapter as RecyclerView.Adapter<BaseViewHolder>)
        }
    }

    // Same flow again, for recharge records.
    var chongView:BaseView<ChongBean> = object :BaseView<ChongBean>{
        override fun result(bean: ChongBean) {
            pullRefreshLayout.setRefreshing(false)
            if(bean.code == 200){
                if(getPage() == 1){
                    chongAdapter!!.setNewData(bean.data)
                }else{
                    chongAdapter!!.addAll(bean.data)
                }
                if(bean.data!!.size < 5){
                    chongAdapter!!.loadMoreEnd()
                }else{
                    chongAdapter!!.loadMoreComplete()
                }
            }else{
                chongAdapter!!.loadMoreEnd()
                if(getPage() == 1){
                    chongAdapter!!.setNewData(null)
                }
            }
            dispaly(chongAdapter as RecyclerView.Adapter<BaseViewHolder>)
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            if(getPage() > 1) setPage(getPage()-1)
            chongAdapter!!.loadMoreFail()
            dispaly(chongAdapter as RecyclerView.Adapter<BaseViewHolder>)
        }

    }

//***************************************************系统方法****************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recy)
        // A missing extra gives 0, which matches no branch below, so the screen stays plain and
        // shuaxin only stops the spinner.
        option = intent.getIntExtra(POSITION, 0)
        back.setOnClickListener{
            finish()
        }
        // Must run before shuaxin at the end of onCreate and before any load-more listener can
        // fire.
        setCPresenter(CPresenter(this))
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }
            override fun onMove(ismove: Boolean) {}
        })
        review.setBackgroundColor(resources.getColor(R.color.bean))
        review.layoutManager = LinearLayoutManager(this)
        // Adds one vertical and one horizontal divider, so rows are separated in both directions.
        review.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        review.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL))
        //根据option来区分展示哪一个界面
        when (option) {
            1 -> {
                top_title.text = "会员订单"
            }
            // Options 31 to 33 recolor the title text and tab bar and swap the back icon. They
            // attach no adapter, so no list is loaded.
            31 -> {
                top_title.text = "推送"
                top_title.setTextColor(Color.parseColor("#ffffff"))
                tabAll.setBackgroundColor(Color.parseColor("#FF4A38"))
                tabColor.setBackgroundColor(Color.parseColor("#FF4A38"))
                backIv.setImageResource(R.mipmap.back2x)
            }
            32 -> {
                top_title.text = "个人动态消息"
                top_title.setTextColor(Color.parseColor("#ffffff"))
                tabAll.setBackgroundColor(Color.parseColor("#FF4A38"))
                tabColor.setBackgroundColor(Color.parseColor("#FF4A38"))
                backIv.setImageResource(R.mipmap.back2x)
            }
            33 -> {
                top_title.text = "系统通知"
                top_title.setTextColor(Color.parseColor("#ffffff"))
                tabAll.setBackgroundColor(Color.parseColor("#FF4A38"))
                tabColor.setBackgroundColor(Color.parseColor("#FF4A38"))
                backIv.setImageResource(R.mipmap.back2x)
            }
            4 -> {
                findViewById<TextView>(R.id.top_title).text = "我的发票"
                // Sets billAdapter before shuaxin runs, so billView's callbacks have an adapter to
                // fill.
                initBill()
            }
            6 -> {
                findViewById<TextView>(R.id.top_title).text = "提现明细"
                initKit()
            }
            7 -> {
                findViewById<TextView>(R.id.top_title).text = "充值记录"
                initChong()
            }
        }
        // Starts the first page load. It is also the refresh action for pull-to-refresh.
        shuaxin()

    }

    private fun initBill(){
        review.layoutManager = LinearLayoutManager(this)
        billAdapter = AdapterUtli.getRecyBill()

        // The field is typed as BaseQuickAdapter, so it is cast to the RecyclerView adapter type.
        review.adapter = billAdapter as RecyclerView.Adapter<BaseViewHolder>
        billAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The counter is raised before the request. billView.error lowers it again if the
                // request fails.
                setPage(getPage()+1)
                cPresenter!!.getBillList(getPage(),billView)
            }
        })
    }


    private fun initKit(){
        kitAdapter = AdapterUtli2.getRecyKit(this)
        review.adapter = kitAdapter as RecyclerView.Adapter<BaseViewHolder>
        kitAdapter!!.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                setPage(getPage()+1)
                // Withdrawal details use the same paging; kitView receives the reply.
                cPresenter!!.getKitMXList(getPage(),kitView)
            }

        })

    }

    private fun initChong(){
        chongAdapter = AdapterUtli2.getRecyChong(this)
        review.adapter = chongAdapter as RecyclerView.Adapter<BaseViewHolder>
        chongAdapter!!.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                setPage(getPage()+1)
                // Recharge records use the same paging; chongView receives the reply.
                cPresenter!!.getChongList(getPage(),chongView)
            }

        })

    }


    // Hides ivMsg when the adapter has any rows and shows it when the adapter is empty.
    fun dispaly(adapter:RecyclerView.Adapter<BaseViewHolder>){
        if(adapter.itemCount>0){
            ivMsg.visibility = View.GONE
        }else{
            ivMsg.visibility = View.VISIBLE
        }
    }

    fun shuaxin(){
        // Resetting to 1 makes the callback replace the list instead of appending to it.
        setPage(1)
        when(option){
            4->{
                cPresenter!!.getBillList(getPage(),billView)
            }
            6->{
                cPresenter!!.getKitMXList(getPage(),kitView)
            }
            7->{
                cPresenter!!.getChongList(getPage(),chongView)
            }
            else->{
                // No request is sent for these options, so no callback would ever stop the
                // spinner; it is stopped here directly.
                pullRefreshLayout.setRefreshing(false)
            }
        }
    }

    companion object {
        /**
         * Key for the option extra. It also prefixes the orderId key, which becomes
         * "RecyActivity4".
         */
        val POSITION = "RecyActivity"
        //跳转方法
        fun openMain(context: Context, position: Int) {
            var intent = Intent(context, RecyActivity::class.java)
            intent.putExtra(POSITION, position)
            // NEW_TASK lets callers start this screen from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


        fun openMain(context: Context, position: Int, orderId: String) {
            var intent = Intent(context, RecyActivity::class.java)
            intent.putExtra(POSITION, position)
            // The order id is stored under POSITION plus "4", next to the option extra.
            intent.putExtra(POSITION+"4", orderId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
