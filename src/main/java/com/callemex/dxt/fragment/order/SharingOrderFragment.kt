/*
 * Shows a paged list of sharing orders that CPresenter loads into a quick adapter. Pull-to-refresh
 * goes back to page one, and load-more moves to the next page. Results and errors come back
 * through dataView, which either replaces or appends the rows, sets the load-more state and shows
 * or hides the empty message. A MyReceiver listener is installed when the view is created and
 * again whenever an order's dialog opens; when notified, it closes the dialog and reloads.
 * onResume reloads when App.share holds one of a few flag values.
 */
package com.callemex.dxt.fragment.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.dialag.HXDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.jpush.MyReceiver

import java.util.HashMap

class SharingOrderFragment : Fragment() {
    var option=0
    var params= HashMap<String,String>()

    var cPresenter:CPresenter?=null
    var adapter: BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder>?=null
    var parame= HashMap<String,String>()
    var page=1
    var hxDialog: HXDialog?=null
    /**
     * Remembers the listener this fragment installed, so that onDestroyView can tell whether
     * MyReceiver.listener still points to it.
     */
    private var pushListener: MyReceiver.HxListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    var type="all"
    /**
     * Returns this so the call can be chained; type is sent with every list request and must be
     * set before onViewCreated, because the first load starts there.
     */
    fun bind(type:String): SharingOrderFragment {
        this.type=type
        return this
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cPresenter=CPresenter(context!!)
        this.view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        this.view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object :PullRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        // Creating a placeholder dialog here means hxDialog is never null afterwards, so reData
        // can dismiss it even if no order has been opened.
        hxDialog=HXDialog(context!!,"000","0")



        MyReceiver.listener= object : MyReceiver.HxListener {
            override fun upUiData(type: String) {
                reData()

            }

        }.also { pushListener = it }



        adapter=AdapterUtli.getSharingOrder(cPresenter!!,object :AdapterUtli.OrderListener{
                override fun hx(order_sn: String, hx_code: String) {

                    hxDialog=HXDialog(context!!,order_sn,hx_code)
                    hxDialog!!.show()
                    // Installs the listener again, replacing any listener set on MyReceiver since
                    // onViewCreated.
                    MyReceiver.listener= object : MyReceiver.HxListener {
                        override fun upUiData(type: String) {
                            reData()

                        }

                    }.also { pushListener = it }
                }

            override fun storePay(order_sn: String, hx_code: String) {

            }



        })
        this.view!!.findViewById<RecyclerView>(R.id.review).layoutManager= GridLayoutManager(context,1)
        this.view!!.findViewById<RecyclerView>(R.id.review).adapter=adapter

        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is advanced before the request is sent; error() undoes the step if the
                // request fails.
                page++
                cPresenter!!.getSharingOrderList(page,type,dataView)
            }

        })
        shuaxin()
    }

    /**
     * Runs when the push listener fires: closes the current dialog, shows a toast and reloads from
     * page one.
     */
    fun reData(){
        Logger.e("OrderFragment","OrderFragment  fff ==  "+hxDialog)
        if (hxDialog!=null){
            Logger.e("OrderFragment","OrderFragment ==  "+hxDialog!!.isShowing())

            hxDialog!!.dismiss()
        }

        ToastUtils.toast("核销完成")
        shuaxin()
    }

    fun shuaxin(){
        // Resetting to page 1 makes result() replace the list instead of appending to it.
        page=1
        cPresenter!!.getSharingOrderList(page,type,dataView)
    }

    fun dispaly(){
        // Once adapter data is set, itemCount reflects it, so the empty message shows only when no
        // rows are loaded.
        if (adapter!!.itemCount>0){
            view!!.findViewById<TextView>(R.id.ivMsg).visibility=View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.ivMsg).visibility=View.VISIBLE
        }
    }


    var dataView=object : BaseView<GoodsOrderList>{
        override fun error() {
            this@SharingOrderFragment.view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            // For example, if loading page 3 fails, page drops back to 2, so the next load-more
            // asks for 3 again. A failure on page 1 leaves page unchanged.
            if (page > 1) page--
            adapter!!.loadMoreFail()
            dispaly()
        }

        override fun result(bean: GoodsOrderList) {
            this@SharingOrderFragment.view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (bean.code==200){
                if (page==1){
                    adapter!!.setNewData(bean.data.list.data)
                }else{
                    adapter!!.addAll(bean.data.list.data)
                }
                // An empty page ends load-more; a non-200 code also ends it, and in that case the
                // existing rows are kept.
                if (bean.data.list.data.size>0){
                    adapter!!.loadMoreComplete()
                }else{
                    adapter!!.loadMoreEnd()
                }
            }else{
                adapter!!.loadMoreEnd()

            }

          dispaly()
        }

    }

    override fun onResume() {
        super.onResume()
        // The flag is reset to 0 so that each setting causes only one reload.
        if (App.share==31){
            page=1
            App.share=0
            shuaxin()
        }
        if (App.share==88||App.share==87){
            page=1
            App.share=0
            shuaxin()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The identity check leaves alone any listener another screen has installed in the
        // meantime.
        if (MyReceiver.listener === pushListener) {
            MyReceiver.listener = null
        }
    }
}
