/*
 * Shows nearby shops from a location query, each with its goods in a three-column grid. initData
 * attaches FuJinAdapter to mDataList and then calls queryHomeYouDianList. That method sends city
 * code and coordinates, parses the reply with Gson, refills mDataList in place and refreshes the
 * list. FuJinAdapter binds each shop row and gives its products to a new GoodsAdapter. Taps on the
 * row or the goods grid open shop details, and taps on the "more" text open the shop list for that
 * company.
 */
package com.callemex.dxt.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.shop.ShopAllActivity
import com.callemex.dxt.activity.shop.ShopDetailsActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.HomeYoudianListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView

import kotlinx.android.synthetic.main.fragment_shouye_fujin.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ShouYe_Fujin_Fragment : BaseFragment() {
    private var myAdapter: FuJinAdapter? = null
    /**
     * FuJinAdapter is built over this same list object, so it must be changed in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    var mDataList = ArrayList<HomeYoudianListM.ResultBean>()
    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view shows while mDataList is empty, both before the reply arrives and when
        // the result has no shops.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(context!!))
        recyclerView.adapter = myAdapter
        // The query runs after the adapter is attached, so the notifyDataSetChanged call in the
        // success path reaches it.
        queryHomeYouDianList()
    }

    /**查询周边优点列表*/
    fun queryHomeYouDianList() {
        var mMap = HashMap<String, Any?>()
        // Each !! throws here, before any request is sent, if the city or location is not yet
        // known.
        mMap["cityCode"] = Constans.cityCode!!
        mMap["lat"] = Constans.latitude!!
        mMap["lng"] = Constans.longitude!!
        // The request runs on the io scheduler and delivers on the main thread, where touching
        // recyclerView is allowed.
        mCompositeSubscription!!.add(
            retrofitService!!.queryHomeYouDianList(
                CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(mMap),
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {}
                    // Errors are only logged, so the list keeps whatever it showed before.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                    override fun onNext(data: ResponseBody) {
                        // The body is read into a string once. The listener below captures that
                        // string, so the JSON is parsed a second time there.
                        var result = data.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                var mResultM = Gson().fromJson(result, HomeYoudianListM::class.java)
                                // Clearing before addAll replaces the old shops rather than
                                // appending the new ones to them.
                                mDataList!!.clear()
                                mDataList!!.addAll(mResultM.result!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )
    }

    override fun initView(): Int {
        return R.layout.fragment_shouye_fujin
    }

    inner class FuJinAdapter(data: List<HomeYoudianListM.ResultBean>) :
        BaseQuickAdapter<HomeYoudianListM.ResultBean, BaseViewHolder>(R.layout.item_shouye_fujin, data) {
        override fun convert(helper: BaseViewHolder, item: HomeYoudianListM.ResultBean) {
            CommonTools.showGlideRoundedImage(context!!, item!!.shopInfo!!.companyLogo!!, helper.getView(R.id.ivShopPic))
            helper.setText(R.id.tv_name, item!!.shopInfo!!.shopName)
            helper.setText(R.id.addressTextView, item!!.shopInfo!!.shopAddress)
            helper.setText(R.id.tvPingFen, item!!.shopInfo!!.goodRatio)
            helper.setText(R.id.tvJvLi, item!!.shopInfo!!.distanceStr)
            // Builds the "more" text from two fields: companyName "A" and nearShopSize 3 give
            // "A还有3家 >>".
            helper.setText(R.id.tvMore, item!!.shopInfo!!.companyName + "还有" + item!!.nearShopSize + "家 >>")
                .setOnClickListener(R.id.llStoreTag, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Passes companyType and shopId to open the details screen.
                        ShopDetailsActivity.openMain(context!!, item!!.shopInfo!!.companyType, item!!.shopInfo!!.shopId)
                    }

                }).setOnClickListener(R.id.tvMore, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Passes companyId and shopId to open the screen listing all shops.
                        ShopAllActivity.openMain(context!!, item!!.shopInfo!!.companyId, item!!.shopInfo!!.shopId)
                    }
                })

            // companyType 1 and 2 each get their own badge icon; any other value, including
            // unknown types, gets the third icon.
            if (item!!.shopInfo!!.companyType == 1) {

                (helper.getView<View>(R.id.ivShiTi) as ImageView).setImageResource(R.mipmap.icon_shitidian)

            } else if (item!!.shopInfo!!.companyType == 2) {
                (helper.getView<View>(R.id.ivShiTi) as ImageView).setImageResource(R.mipmap.icon_qijiandian)

            } else {
                (helper.getView<View>(R.id.ivShiTi) as ImageView).setImageResource(R.mipmap.icon_qiyedian)
            }
            // The "more" link shows only when nearShopSize is above zero. Zero hides it and
            // removes its space.
            if (item.nearShopSize!! > 0) {
                (helper.getView<View>(R.id.tvMore) as TextView).visibility = View.VISIBLE
            } else {
                (helper.getView<View>(R.id.tvMore) as TextView).visibility = View.GONE
            }
            var recyclerViewGoods = helper.getView<NoScrollRecyclerView>(R.id.recyclerViewGoods)

            // productArr must not be null. Rows are recycled, so each bind sets visibility again
            // and gives the grid a new adapter for this item's goods.
            if (!item!!.productArr!!.isEmpty()) {
                recyclerViewGoods.visibility = View.VISIBLE
                recyclerViewGoods.layoutManager = GridLayoutManager(context, 3)
                recyclerViewGoods.adapter = GoodsAdapter(item!!.productArr!!)
            } else {
                recyclerViewGoods.visibility = View.GONE
            }
            // A tap on the goods grid opens the shop, like a tap on the store row
            recyclerViewGoods.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    // Only the finger-up event clicks the store row, so one tap opens the shop
                    // once. Returning false lets the grid still handle the event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        helper.getView<LinearLayout>(R.id.llStoreTag).performClick()
                    }
                    return false
                }
            })
        }
    }

    inner class GoodsAdapter(data: List<HomeYoudianListM.ResultBean.ProductArrBean>) :
        BaseQuickAdapter<HomeYoudianListM.ResultBean.ProductArrBean, BaseViewHolder>(
            R.layout.item_shouye_fujin_goods,
            data
        ) {
        /**
         * Binds one product cell: rounded cover image, price string and product name.
         */
        override fun convert(helper: BaseViewHolder, item: HomeYoudianListM.ResultBean.ProductArrBean) {
            CommonTools.showGlideRoundedImage(context!!, item!!.productCoverImage!!, helper.getView(R.id.ivGoodsPic))
            helper.setText(R.id.textPriceStr, item!!.markPriceStr)
            helper.setText(R.id.tv_goods_name, item!!.productName)

        }
    }
}
