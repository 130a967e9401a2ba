/*
 * Shows a paged list of flash-sale items in a RecyclerView and opens a detail page when one is
 * tapped. onResume and pull-to-refresh reload page 1, while load-more asks for the next page. The
 * shared pageNo counter is advanced before each request and rolled back when a load-more fails.
 * Results arrive on the main thread and are written into mMiaoShaDataList, which the adapter reads
 * by reference. A tapped item triggers a product-detail query whose result decides which spuNo is
 * passed to GoodsDetialWebActivity.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.MiaoShaListM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 限时秒杀页面
 */
class MiaoShaActivity : BaseActivity() {
    /**
     * This is the same list instance handed to NineAdapter, so it is only cleared and appended,
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private var mMiaoShaDataList = ArrayList<MiaoShaListM.ResultBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nine_dian_nian)
        findViewById<ImageView>(com.callemex.dxt.R.id.iv_back_title).clickDelay {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_title).text = "限时秒杀"
        val mRVNinedian = findViewById<RecyclerView>(R.id.rlnine)
        mRVNinedian.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlnine).adapter = NineAdapter(mMiaoShaDataList)

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The spinner is closed after 500 ms whether or not the request has finished; the
                // progress dialog shown by queryMiaoSha covers the real wait.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(500)
                queryMiaoSha(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(500)
                queryMiaoSha(Constans.refresh)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including coming back from the detail page, so
        // the list is reset to page 1 each time.
        queryMiaoSha(Constans.refresh)
    }


    /**
     * 秒杀列表
     */
    fun queryMiaoSha(type: Int) {
        showProgressDialog()

        // A refresh sets pageNo to 1, and load-more increments it before the request. For example,
        // after page 1 has loaded, load-more requests pageNo 2.
        if (type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo += 1
        }
        val maps = hashMapOf<String, Any>()
        // Latitude and longitude must be set before this call, or `!!` throws a
        // NullPointerException.
        maps["lat"] = Constans.latitude!!
        maps["lng"] = Constans.longitude!!

        val maps2 = hashMapOf<String, Any>()
        maps2["pageNo"] = pageNo
        // Each page asks for 20 items.
        maps2["pageSize"] = 20
        mCompositeSubscription!!.add(retrofitService!!.queryMiaoSha(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(maps, maps2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again; a refresh needs no undo because it always restarts at 1.
                        if (type != Constans.refresh) {
                            pageNo -= 1
                        }
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the string is kept and reused for
                        // parsing.
                        val msg = data.string()
                        // The flag is checked right after parsingReturnData returns, so the
                        // rollback below depends on onParsingSuccess having run before that
                        // return.
                        var parsed = false
                        CommonTools.parsingReturnData(msg, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val teShuGoodsBean = Gson().fromJson(msg, MiaoShaListM::class.java)

                                // On a refresh, page 1 replaces the list; on load-more, the new
                                // items are appended after the existing ones.
                                if (type == Constans.refresh) {
                                    mMiaoShaDataList.clear()
                                }
                                mMiaoShaDataList.addAll(teShuGoodsBean.result!!)
                                findViewById<RecyclerView>(R.id.rlnine).adapter!!.notifyDataSetChanged()
                                parsed = true
                            }
                        })
                        // A load-more whose response did not reach onParsingSuccess restores the
                        // page number, for example from 3 back to 2.
                        if (!parsed && type != Constans.refresh) {
                            pageNo -= 1
                        }
                    }
                }))
    }

    fun queryProductDetail(spuNo: String) {
        showProgressDialog()
        val maps = hashMapOf<String, Any>()
        maps["lat"] = Constans.latitude!!
        maps["lng"] = Constans.longitude!!
        maps["spuNo"] = spuNo
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(maps))
                .subscribeOn(Schedulers.io())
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
                        val msg = data.string()
                        // The body is parsed as BaseM only to read its code; it is parsed as
                        // TeShuGoodsBean only when the code is the string "200".
                        val msg2 = Gson().fromJson(msg, BaseM::class.java)

                        when (msg2.code) {
                            "200" -> {
                                val teShuGoodsBean = Gson().fromJson(msg, TeShuGoodsBean::class.java)
                                val intent = Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                                // On success, the detail page gets the shopSpuNo from the response
                                // rather than the spuNo of the tapped item.
                                intent.putExtra("spuNo", teShuGoodsBean.result.shopSpuNo)
                                goToActivity(intent, false)
                            }
                            else -> {
                                // Fall back to the clicked item's own spuNo
                                val intent = Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", spuNo)
                                goToActivity(intent, false)
                            }
                        }
                    }
                }))
    }

    /**
     * This is an inner class so that it can use the activity as the image-loading context and call
     * queryProductDetail.
     */
    inner class NineAdapter(data: List<MiaoShaListM.ResultBean>) : BaseQuickAdapter<MiaoShaListM.ResultBean, BaseViewHolder>(R.layout.item_miaosha, data) {
        override fun convert(helper: BaseViewHolder, item: MiaoShaListM.ResultBean) {
            CommonTools.showGlideImage(this@MiaoShaActivity, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic))
            helper.setText(R.id.tvGoodsNameMiaoSha, item.productName)
                    .setText(R.id.tvGoodsPriceOldMiaoSha, "￥" + item.markPriceStr)
                    .setText(R.id.tvGoodsPriceMiaoSha, item.seckillPriceStr)
            val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
            val tvGoodsPriceOldMiaoSha = helper.getView<TextView>(R.id.tvGoodsPriceOldMiaoSha)
            // The strike-through flag is OR-ed in so the other paint flags are kept; setting it on
            // every bind is harmless because the OR gives the same result each time.
            tvGoodsPriceOldMiaoSha.paintFlags = tvGoodsPriceOldMiaoSha.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // A seckillStatus of 1 selects the kaishi icon, and any other value, including null,
            // selects the fengqiang icon.
            if (item.seckillStatus == 1) {
                ivStatus.setImageResource(R.mipmap.icon_miaosha_kaishi)
            } else {
                ivStatus.setImageResource(R.mipmap.icon_miaosha_fengqiang)
            }
            // The listener is set again on each bind so that a recycled row queries the item it
            // currently shows.
            helper.getView<LinearLayout>(R.id.llMiaoSHa).setOnClickListener {
                queryProductDetail(item.spuNo!!)
            }
        }
    }

}
