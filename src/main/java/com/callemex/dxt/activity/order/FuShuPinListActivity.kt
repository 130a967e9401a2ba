/*
 * Shows a list of accessory items for an order, loaded from one of two server queries. openMain
 * packs a refund product id and a parameter map into the intent. Each onResume reads the id and
 * picks a query, so the list reloads whenever the screen returns to the foreground. Both queries
 * run on an IO thread, deliver results on the main thread, and refill the single mDateList in
 * place, which the GoodsAdapter built in onCreate renders. onCreate must have run before any
 * result arrives, because the callbacks dereference adapter with !!.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.AttachListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay

import kotlinx.android.synthetic.main.activity_fu_shu_pin_list.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FuShuPinListActivity : BaseActivity() {

    companion object {
        const val ORDER_ID = "refundProductId"
        const val ORDER_MAP = "map"
        /**
         * The map must be a HashMap so it can travel as a Serializable extra; queryAttachOrder
         * reads it back under ORDER_MAP and casts it.
         */
        fun openMain(context: Context, refundProductId: String, map: HashMap<String, Any?>) {
            var intent = Intent(context, FuShuPinListActivity::class.java)
            intent.putExtra(ORDER_ID, refundProductId)
            intent.putExtra(ORDER_MAP, map)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter is constructed over this list. The queries clear and refill it rather than
     * assigning a new list, then call notifyDataSetChanged.
     */
    var mDateList: ArrayList<AttachListM.ResultBean> = ArrayList()
    var adapter: GoodsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fu_shu_pin_list)
        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "附属品列表"

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GoodsAdapter(mDateList)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        val refundProductId = intent.getStringExtra(ORDER_ID)
        // An empty refund id selects the recent-history query, which is driven by the map extra;
        // any other id selects the refund-specific query.
        if (refundProductId == "") {
            queryAttachOrder()//查询子订单近期历史下的附属品列表
        } else {
            queryAttachRefundOrder(refundProductId)//根据售后订单号(购买类型订单的售后编号,非售后订单号)，查询附属品互斥列表，专用于退货退款接口根据前台展示信息获取附属品列表
        }
    }

    /**
     * 根据售后订单号(购买类型订单的售后编号,非售后订单号)，查询附属品互斥列表，专用于退货退款接口根据前台展示信息获取附属品列表
     */
    private fun queryAttachRefundOrder(refundProductId: String) {
        showProgressDialog()
        // The subscription is added to mCompositeSubscription. The progress dialog shown above is
        // dismissed in both onCompleted and onError, so it does not stay up when the request
        // fails.
        mCompositeSubscription!!.add(retrofitService!!.queryAttachRefundOrder(CommonTools.getHeardsMap(), refundProductId)
                .subscribeOn(Schedulers.io())    //在工作线程中订阅
                .observeOn(AndroidSchedulers.mainThread())  //在主线程中观察
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body text is read once into a local, since an OkHttp ResponseBody
                        // can be consumed only once. The same string is then both checked by
                        // parsingReturnData and parsed into AttachListM.
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val parse = JsonUtils.parse(string, AttachListM::class.java)
                                val result = parse.result
                                mDateList.clear()
                                // result!! throws if the parsed response carries no result field.
                                mDateList.addAll(result!!)
                                adapter!!.notifyDataSetChanged()
                            }
                        })

                    }
                })
        )
    }

    /**
     * 查询子订单近期历史下的附属品列表
     */
    private fun queryAttachOrder() {
        showProgressDialog()
        // The ORDER_MAP extra is cast back to a HashMap and converted into request body parameters
        // alongside the header map.
        mCompositeSubscription!!.add(retrofitService!!.queryAttachOrder(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(intent.getSerializableExtra(ORDER_MAP) as HashMap<String, Any>))
                .subscribeOn(Schedulers.io())    //在工作线程中订阅
                .observeOn(AndroidSchedulers.mainThread())  //在主线程中观察
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val parse = JsonUtils.parse(string, AttachListM::class.java)
                                val result = parse.result
                                mDateList.clear()
                                mDateList.addAll(result!!)
                                adapter!!.notifyDataSetChanged()
                            }
                        })

                    }
                })
        )
    }


    inner class GoodsAdapter(data: List<AttachListM.ResultBean>) : BaseQuickAdapter<AttachListM.ResultBean, BaseViewHolder>(R.layout.item_attach, data) {
        override fun convert(helper: BaseViewHolder, item: AttachListM.ResultBean) {
            val ivGoodsPic = helper.getView<RoundedImageView>(R.id.avatarimage)
            // productImage!! throws for an item without an image. The price text is attachPriceStr
            // with a yen sign prepended.
            CommonTools.showGlideRoundedImage(this@FuShuPinListActivity, item.productImage!!, ivGoodsPic)
            helper.setText(R.id.tv_product_list_name, item.attachName)
                    .setText(R.id.tv_product_list_price, "￥" + item.attachPriceStr)
        }
    }

}
