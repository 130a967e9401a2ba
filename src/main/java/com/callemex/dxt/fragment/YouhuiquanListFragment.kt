/*
 * A fragment that shows the user's coupons for one usage status, reloads them from the server each
 * time it resumes or is pulled to refresh, and opens a product detail page for usable product
 * coupons. bind sets the status before the fragment is shown, initData wires the refresh layout
 * and the adapter to mDataList, and getData replaces that list's contents and notifies the
 * adapter. The adapter draws each coupon by pack flag, coupon type and used status; its button
 * calls queryProductDetail, which always ends on the detail page, even when the lookup fails.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.bean.YouHuiQuanListBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class YouhuiquanListFragment : BaseFragment() {

    /**
     * Sent as usedStatus by getData; if bind is never called, the request goes out with -1.
     */
    private var type = -1


    /**
     * Returns the same instance so it can be chained after construction; it must run before
     * onResume, because getData reads type then.
     */
    fun bind(typeOrder: Int): YouhuiquanListFragment {
        this.type = typeOrder
        return this
    }

    /**
     * The adapter is built on this very list instance, so getData changes it in place (clear, then
     * addAll) rather than handing the adapter a new list.
     */
    var mDataList = ArrayList<YouHuiQuanListBean.ResultBean>()

    override fun initView(): Int {
        return R.layout.fragment_youhuiquan_list
    }

    /**
     * Every lookup here uses getView()!!, so this must run after the fragment's view exists, or it
     * throws.
     */
    override fun initData() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                    override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    }

                    override fun onRefresh(refreshlayout: RefreshLayout) {
                        // The refresh animation ends after 400 ms whether or not the request has
                        // returned; getData shows its own progress dialog for the wait.
                        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                        getData()
                    }
                })
        val smartRefreshLayout = getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // getData fetches the whole list in one request with no paging, so load-more stays off and
        // onLoadmore above does nothing.
        smartRefreshLayout.setEnableLoadmore(false)
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(context))
        myAdapter = FuJinAdapter(mDataList)
        // The empty view shows while mDataList has no items, both before the first response and
        // when the server returns an empty result.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(context!!, R.mipmap.icon_no_data))

        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(myAdapter)

    }

    //根据 spuNo 查询商品详情，查询成功时用返回的 shopSpuNo 打开详情页，否则用原 spuNo
    fun queryProductDetail(spuNo: String, couponId: String) {
        showProgressDialog()
        val map = HashMap<String, Any>()
        // Both coordinates are force-unwrapped, so this throws if no location has been stored in
        // Constans yet.
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        map["spuNo"] = spuNo
        mCompositeSubscription!!.add(
                retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(),
                        CommonTools.getBodyMapForParams(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice: first as BaseM for the code, then as TeShuGoodsBean for the
                        // result.
                        var string = data.string();
                        val baseM = Gson().fromJson(string, BaseM::class.java)
                        // The code is compared as a string; any value other than "200" opens the
                        // page with the spuNo that was passed in.
                        when (baseM.code) {
                            "200" -> {
                                val bean1 = Gson().fromJson(string, TeShuGoodsBean::class.java)
                                val intent1 = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                // On success the page gets the shopSpuNo from the response in
                                // place of the original spuNo.
                                intent1.putExtra("spuNo", bean1.result.shopSpuNo)
                                intent1.putExtra("couponId", couponId)
                                goToActivity(intent1)
                            }
                            else -> {
                                var intent1 = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent1.putExtra("spuNo", spuNo)
                                intent1.putExtra("couponId", couponId)
                                goToActivity(intent1)
                            }
                        }


                    }

                    // Runs after onNext has already started the activity; it only closes the
                    // dialog opened at the start of the request.
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    // A failed lookup still opens the detail page with the original spuNo, so a
                    // tap on the button always leads there.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        val intent1 = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                        intent1.putExtra("spuNo", spuNo)
                        intent1.putExtra("couponId", couponId)
                        goToActivity(intent1)
                    }
                }))
    }

    /**
     * An inner class, so convert can reach the fragment's resources and queryProductDetail.
     */
    inner class FuJinAdapter(data: List<YouHuiQuanListBean.ResultBean>) : BaseQuickAdapter<YouHuiQuanListBean.ResultBean, BaseViewHolder>(
            R.layout.item_select_youhuiquan, data) {
        /**
         * Holders are recycled, so the branches below set visibility explicitly instead of relying
         * on the layout's defaults, since a holder keeps whatever the previous coupon set.
         */
        protected override fun convert(baseViewHolder: BaseViewHolder, resultBean: YouHuiQuanListBean.ResultBean) {
            val ivCheck = baseViewHolder.getView<ImageView>(R.id.ivCheck)
            val tv_use_youhuiquan = baseViewHolder.getView<TextView>(R.id.tv_use_youhuiquan)
            val ivItemBg = baseViewHolder.getView<ImageView>(R.id.ivItemBg)
            ivCheck.setVisibility(View.GONE)
            baseViewHolder.setText(R.id.tvShuoMing, resultBean.remark)
                    .setText(R.id.tvYouXiaoQi, "到期时间：" + resultBean.expireTime + "     " + resultBean.companyName)
            if (resultBean.isPack === 0) {

                tv_use_youhuiquan.setTextColor(resources.getColor(R.color.color_EE6F5D))
                when (resultBean.type) {
                /*优惠券类型 1满减 2折扣 3商品*/
                    1 -> {//满减
                        ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_zhekou)
                        baseViewHolder.getView<TextView>(R.id.tvManJianName).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<TextView>(R.id.tvYouXiaoQi).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<TextView>(R.id.tvManZhuPrice).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<LinearLayout>(R.id.llZheKou).setVisibility(View.GONE)
                        baseViewHolder.getView<LinearLayout>(R.id.ll_price).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<TextView>(R.id.tvNullView).setVisibility(View.VISIBLE)
                        baseViewHolder.setText(R.id.tvManJianName, resultBean.name)
                        baseViewHolder.setText(R.id.youPrice, resultBean.priceStr)
                        // moneyType 2 shows the spending threshold, for example thresholdStr "100"
                        // gives "满100可用"; any other value shows that there is no threshold.
                        if (resultBean.moneyType == 2) {
                            baseViewHolder.setText(R.id.tvManZhuPrice, "满" + resultBean.thresholdStr + "可用")
                        } else {
                            baseViewHolder.setText(R.id.tvManZhuPrice, "无使用门槛")
                        }
                    }

                    2 -> {//折扣
                        ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_zhekou)
                        baseViewHolder.getView<TextView>(R.id.tvManJianName).setVisibility(View.GONE)
                        baseViewHolder.getView<TextView>(R.id.tvYouXiaoQi).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<LinearLayout>(R.id.llZheKou).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<LinearLayout>(R.id.ll_price).setVisibility(View.GONE)
                        // discount is divided by ten before display, for example 85 becomes 8.5.
                        baseViewHolder.setText(R.id.tvZheKouBi, (resultBean.discount.toFloat() / 10).toString() + "")
                        baseViewHolder.getView<TextView>(R.id.tvManZhuPrice).setVisibility(View.VISIBLE)
                        baseViewHolder.getView<TextView>(R.id.tvNullView).setVisibility(View.VISIBLE)
                        if (resultBean.moneyType == 2) {
                            baseViewHolder.setText(R.id.tvManZhuPrice, "满" + resultBean.thresholdStr + "可用")
                        } else {
                            baseViewHolder.setText(R.id.tvManZhuPrice, "无使用门槛")
                        }
                    }
                    else -> {
                        ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_zhekou)
                        baseViewHolder.getView<LinearLayout>(R.id.llZheKou).setVisibility(View.GONE)
                        baseViewHolder.getView<LinearLayout>(R.id.ll_price).setVisibility(View.VISIBLE)
                    }
                }

                // Sets the price for every non-pack type, including the else branch above, which
                // does not set it itself.
                baseViewHolder.setText(R.id.youPrice, resultBean.priceStr)
                baseViewHolder.getView<TextView>(R.id.youPrice).setVisibility(View.VISIBLE)
            } else {//礼包券
                tv_use_youhuiquan.setTextColor(resources.getColor(R.color.color_733de1))
                ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_libaoquan)
                baseViewHolder.getView<TextView>(R.id.tvManJianName).setVisibility(View.GONE)
                baseViewHolder.getView<TextView>(R.id.tvManZhuPrice).setVisibility(View.GONE)
                baseViewHolder.getView<TextView>(R.id.tvYouXiaoQi).setVisibility(View.VISIBLE)
                baseViewHolder.setText(R.id.tvYouXiaoQi, "到期时间：" + resultBean.expireTime + "     " + resultBean.companyName)
                baseViewHolder.getView<LinearLayout>(R.id.llZheKou).setVisibility(View.GONE)
                baseViewHolder.getView<TextView>(R.id.tvNullView).setVisibility(View.GONE)
                baseViewHolder.getView<TextView>(R.id.youPrice).setVisibility(View.VISIBLE)
                baseViewHolder.setText(R.id.youPrice, resultBean.priceStr)
                // Joins the child rules two per line: rules A, B, C, D, E give "A   B\nC   D\nE".
                // Odd indexes add three spaces, even indexes from 2 start a new line. This text
                // replaces the remark set at the top. childArr is force-unwrapped, so a pack
                // coupon without it throws.
                var shuoMing = ""
                for (i in 0 until resultBean.childArr!!.size) {
                    if (i == 0) {
                        shuoMing += resultBean.childArr!![i].rule
                    } else if (i % 2 != 0) {
                        shuoMing = shuoMing + "   " + resultBean.childArr!![i].rule
                    } else {
                        shuoMing = shuoMing + "\n" + resultBean.childArr!![i].rule
                    }
                }
                baseViewHolder.setText(R.id.tvShuoMing, shuoMing)
            }
            if (resultBean.used == 1) {//1-未使用 , 2-已使用 , 3-已过期
                // Only product coupons get an active button; INVISIBLE keeps the button's space in
                // the row, so rows stay aligned.
                if (resultBean.type === 3) {//如果是特殊商品券则可以立即使用
                    tv_use_youhuiquan.setVisibility(View.VISIBLE)
                    tv_use_youhuiquan.setText("立即使用")
                    // The listener is set again on each bind, so it captures the spuNo and
                    // couponId of the item now in this holder.
                    tv_use_youhuiquan.clickDelay {
                        queryProductDetail(resultBean.spuNo, resultBean.couponId)
                    }

                } else {
                    tv_use_youhuiquan.setVisibility(View.INVISIBLE)

                }
            } else if (resultBean.used == 2) {
                tv_use_youhuiquan.setVisibility(View.VISIBLE)
                tv_use_youhuiquan.setText("已使用")
                tv_use_youhuiquan.clickDelay { ToastUtils.showShort("该优惠券已使用！") }
            } else {
                tv_use_youhuiquan.setVisibility(View.VISIBLE)
                tv_use_youhuiquan.setText("已过期")
                tv_use_youhuiquan.clickDelay { ToastUtils.showShort("该优惠券已过期！") }
                tv_use_youhuiquan.setTextColor(resources.getColor(R.color.color_C5C5C5))
                ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_shixiaoquan)
            }
        }

    }

    /**
     * Assigned in initData; getData notifies through the RecyclerView's adapter instead of this
     * field.
     */
    private var myAdapter: FuJinAdapter? = null


    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again when the user returns from a
        // detail page opened here.
        getData()
    }

    private fun getData() {
        val map = HashMap<String, Any>()
        map.clear()
        // The server filters by this status, so each instance shows only the coupons for the value
        // passed to bind.
        map["usedStatus"] = type
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.couponQuery(CommonTools.getHeardsMap(),
                        CommonTools.getBodyMapForParams(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        val s = data.string()
                        // Only the success callback is handled here; for any other outcome
                        // mDataList keeps its previous contents.
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(s, YouHuiQuanListBean::class.java)
                                // Clearing first keeps repeated refreshes from duplicating items;
                                // result is force-unwrapped, so a success response without it
                                // throws.
                                mDataList.clear()
                                mDataList.addAll(bean.result!!)
                                getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                            }

                        })
                    }

                }))
    }
}
