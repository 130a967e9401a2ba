/*
 * Shows a list of gift items loaded from one of three backend endpoints, picked by the "type"
 * extra that openMain puts in the launching intent. onResume and pull-to-refresh both read the
 * extras back and dispatch: "1" queries by spu, "3" queries the refund endpoint with the order id,
 * and any other value posts the order id and spu together. Each request runs on the IO scheduler
 * and delivers on the main thread. On a successful parse it replaces the contents of mDataList,
 * which is also the adapter's backing list, and then notifies the adapter. A progress dialog is
 * shown before each request and dismissed on completion or error.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GiftBean
import com.callemex.dxt.util.CommonTools
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_gift_list.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GiftListActivity : BaseActivity() {


    companion object {

        /**
         * Key that carries the spu number, whatever the constant's name.
         */
        val POSITION = "spu"

        val TYPE: String = "type"

        val ORDER_ID: String = "order_id"

        /**
         * All three extras are always set, so every branch of the type dispatch finds its argument
         * even though each branch reads only some of them.
         */
        fun openMain(context: Context,spu:String,type:String,order_id:String) {
            val intent = Intent(context, GiftListActivity::class.java)
            intent.putExtra(POSITION, spu)
            intent.putExtra(TYPE, type)
            intent.putExtra(ORDER_ID, order_id)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter is built on this same instance, so the request callbacks change it in place and
     * call notifyDataSetChanged; replacing the field with a new list would detach it from the
     * adapter.
     */
    var mDataList: ArrayList<GiftBean.ResultBean> = ArrayList<GiftBean.ResultBean>()
    private var myAdapter: FuJinAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_list)
        app_title_bar.getBack().setOnClickListener { finish() }
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Ends the refresh animation after 400 ms whether or not the request has finished;
                // the progress dialog tracks the real load.
                smartRefreshLayout.finishRefresh(400)

                // The Kotlin equals on a nullable String returns false for a missing extra, so a
                // null type falls through to the else branch.
                if (intent.getStringExtra(TYPE).equals("1")) {
                    queryGiftList(intent.getStringExtra(POSITION))
                } else if (intent.getStringExtra(TYPE).equals("3")) {
                    getRefundGoodsZengPin( intent.getStringExtra(ORDER_ID))
                } else {
                    getGoodsZengPinOrder( intent.getStringExtra(ORDER_ID),intent.getStringExtra(POSITION))
                }
            }

            // Left empty because load-more is switched off below; each request returns the whole
            // list.
            override fun onLoadmore(refreshlayout: RefreshLayout) {

            }
        })
        smartRefreshLayout.setEnableLoadmore(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // Shown while mDataList is empty, which includes the time before the first response
        // arrives.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this, R.mipmap.icon_no_data))
        recyclerView.adapter = myAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list every time the screen returns to the foreground, using
        // the same dispatch as onRefresh.
        if (intent.getStringExtra(TYPE).equals("1")) {
            queryGiftList(intent.getStringExtra(POSITION))
        } else if (intent.getStringExtra(TYPE).equals("3")) {
            getRefundGoodsZengPin( intent.getStringExtra(ORDER_ID))
        } else {
            getGoodsZengPinOrder( intent.getStringExtra(ORDER_ID),intent.getStringExtra(POSITION))
        }
    }

    fun queryGiftList(spuNo: String)
    {
        showProgressDialog()
        // The subscription is stored in mCompositeSubscription, which comes from BaseActivity.
        mCompositeSubscription!!.add(retrofitService!!.getGoodsZengPin(CommonTools.getHeardsMap(), spuNo).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {


                override fun onCompleted() {

                    cancelProgressDialog()
                }
                override fun onError(e: Throwable) {

                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(data: ResponseBody) {
                    // The response body can be read only once, so the text is kept in a local and
                    // used both for the status check and for Gson.
                    val result = data.string()
                    CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            // Runs only when parsingReturnData reports success; otherwise the list
                            // keeps its previous rows.
                            val bean = Gson().fromJson<GiftBean>(result, GiftBean::class.java)

                            // Clearing before adding replaces the rows, so repeated resumes and
                            // refreshes don't duplicate them.
                            mDataList.clear()
                            mDataList.addAll(bean.getResult()!!)
                            recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    })

                }
            }))
    }


    /**
     * Same flow as queryGiftList against the refund endpoint; the caller passes the order id into
     * this parameter.
     */
    fun getRefundGoodsZengPin(spuNo: String)
    {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getRefundGoodsZengPin(CommonTools.getHeardsMap(), spuNo).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {


                override fun onCompleted() {

                    cancelProgressDialog()
                }
                override fun onError(e: Throwable) {

                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(data: ResponseBody) {
                    val result = data.string()
                    CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val bean = Gson().fromJson<GiftBean>(result, GiftBean::class.java)

                            mDataList.clear()
                            mDataList.addAll(bean.getResult()!!)
                            recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    })

                }
            }))
    }

    fun getGoodsZengPinOrder(orderId: String, spuNo: String) {
        // Both ids are sent as a body map under the keys orderId and spuNo, not as a single path
        // or query value.
        var hashMap= HashMap<String,String>()
        hashMap.put("orderId",orderId)
        hashMap.put("spuNo",spuNo)
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getGoodsZengPinOrder(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(hashMap)).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {


                override fun onCompleted() {

                    cancelProgressDialog()
                }
                override fun onError(e: Throwable) {

                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(data: ResponseBody) {
                    val result = data.string()
                    CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val bean = Gson().fromJson<GiftBean>(result, GiftBean::class.java)

                            mDataList.clear()
                            mDataList.addAll(bean.getResult()!!)
                            recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    })

                }
            }))
    }

    /**
     * Declared inner so convert can pass the activity, this@GiftListActivity, to the image loader.
     */
    inner class FuJinAdapter(data: List<GiftBean.ResultBean>) : BaseQuickAdapter<GiftBean.ResultBean, BaseViewHolder>(R.layout.item_zengpin_list, data) {

        override fun convert(helper: BaseViewHolder, item: GiftBean.ResultBean) {

            CommonTools.showGlideRoundedImage(this@GiftListActivity, item.getCarouselImage(), helper.getView(R.id.ivGoodsPic) as RoundedImageView)
            // The spu code is shown after a fixed text label, and the name is set on the same
            // holder in the same call.
            helper.setText(R.id.tvGoodsName, item.getName()).setText(R.id.tvGoodsBianMa, "礼品编码:" + item.getSpuCode())
        }
    }
}
