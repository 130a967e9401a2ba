/*
 * Shows one shop's goods in a paged RecyclerView that the user can re-sort, switch between grid
 * and list, and open for details. initData wires every click and refresh handler and then issues
 * the first page-1 request. Each sort button stores a value in sortType before calling
 * queryShopGoodsList, which reads sortType and pageNo to build the request and fills the shared
 * mDataList when the reply arrives. Tapping an item calls queryProductDetail, which opens the web
 * detail screen. Follow state reaches the fragment through getGuanZhuEvent, which sets is_guanzhu;
 * the follow button reads that flag to choose the code it sends.
 */
package com.callemex.dxt.fragment.shop

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MainActivity
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.activity.SearchActivity
import com.callemex.dxt.activity.notification_msg.MsgCenterActivity
import com.callemex.dxt.activity.shop.ShopChildDetailActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.FenLeiGoodsListM
import com.callemex.dxt.bean.FenLeiGoodsListM.ResultBean
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.dialog.ZhiDaPopWindow
import com.callemex.dxt.event.GuanZhuEventBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_shop_goods.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * shop_id is sent with every goods-list request and passed to the search, follow and shop-detail
 * screens.
 */
class ShopGoodsFragment(var shop_id: Int) : BaseFragment() {

    /**
     * Created in initData; the layout toggle dereferences it with !!, so it must exist before that
     * handler can run.
     */
    private var mAdapter: FuJinAdapter? = null
    /**
     * Read whenever a list request is built, so each sort handler sets it before asking for a
     * refresh.
     */
    var sortType = 1//1:综合 ，2:销量 ，3:新品 ，4:价格由低到高 ，5:价格由高到低
    /**
     * Backing list for the adapter: a refresh reply clears it, and every successful reply appends
     * to it.
     */
    private var mDataList = ArrayList<ResultBean>()



    override fun initView(): Int {
        return R.layout.fragment_shop_goods
    }

    override fun initData() {
        shopDetailTitle(shop_id)

        //关注
        clickDelay(rl_guanzhu) {
            // is_guanzhu holds the follow state last set by getGuanZhuEvent: "2" is sent when it
            // is true, "1" otherwise.
            if (is_guanzhu) {
                guanZhuShop("2", shop_id.toString())
            } else {
                guanZhuShop("1", shop_id.toString())
            }
        }

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The spinner stops after 400 ms whether or not the request has finished; the
                // reply is handled separately in queryShopGoodsList.
                smartRefreshLayout.finishLoadmore(400)
                queryShopGoodsList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                queryShopGoodsList(Constans.refresh)
            }
        })

        // The grid matches the adapter's initial type 0, so the first layout is two columns of the
        // heng item.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        mAdapter = FuJinAdapter(mDataList)
        recyclerView.adapter = mAdapter
        //切换
        clickDelay(ivQieHuan) {
            // The layout manager and the adapter type change together, so the item layout (type 0
            // heng in a grid, type 1 shu in a single column) always matches the arrangement.
            if (mAdapter!!.type == 0) {

                ivQieHuan.setImageResource(R.mipmap.icon_shu)
                recyclerView.layoutManager = LinearLayoutManager(context)
                mAdapter!!.type = 1
            } else {
                recyclerView.layoutManager = GridLayoutManager(context, 2)
                mAdapter!!.type = 0
                ivQieHuan.setImageResource(R.mipmap.icon_heng)
            }
        }
        //    搜索
        clickDelay(llSearch) {
            SearchActivity.openMain(context!!,shop_id.toString())
        }

        //小智助理
        iv_zhi_da.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Declared before the listeners so clickListener2 can reach it; it is assigned
                // before the popup is shown, so no click can find it null.
                var zhiDaPopWindow: ZhiDaPopWindow? = null
                // A null fragment context throws here.
                val context = (context as Activity?)!!

                val clickListener1 = object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        MainActivity.openMain(this@ShopGoodsFragment.context!!)
                    }
                }
                // Only this listener dismisses the popup after opening the message center;
                // clickListener1 leaves it showing.
                val clickListener2 = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        goToActivity(Intent(activity!!, MsgCenterActivity::class.java))
                        if (zhiDaPopWindow!!.isShowing) {
                            zhiDaPopWindow!!.dismiss()
                        }
                    }

                }

                zhiDaPopWindow = ZhiDaPopWindow(context, clickListener1, clickListener2)
                zhiDaPopWindow!!.showAtLocation(llSearch, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            }

        })

        // 店铺标题
        clickDelay(tv_shop_title) {
            var intent = Intent(context, ShopChildDetailActivity::class.java)
            intent.putExtra("id",shop_id)
            goToActivity(intent)
        }

        //关闭
        iv_close.setOnClickListener(View.OnClickListener {
            // Finishes the whole host activity, not just this fragment.
            activity!!.finish()
        })
        //        综合
        clickDelay(tvZongHe) {
            // Each sort button highlights itself, greys the other three, sets sortType and reloads
            // from page 1.
            tvZongHe.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvXinPin.setTextColor(resources.getColor(R.color.color_565656))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))
            sortType = 1
            queryShopGoodsList(Constans.refresh)
        }

        //        新品
        clickDelay(tvXinPin) {
            tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            tvXinPin.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))
            sortType = 3
            queryShopGoodsList(Constans.refresh)
        }
        //        价格
        clickDelay(rl_jiage) {
            tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            tvXinPin.setTextColor(resources.getColor(R.color.color_565656))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))
            // From any other sort the first tap picks 4 (low to high); later taps alternate.
            // Example: sortType 1 → 4, then 5, then 4, with the arrow icons swapped to match.
            if (sortType == 4 || sortType == 5) {
                if (sortType == 4) {
                    iv_low_to_high.visibility = View.GONE
                    iv_high_to_low.visibility = View.VISIBLE
                    sortType = 5

                } else {
                    iv_low_to_high.visibility = View.VISIBLE
                    iv_high_to_low.visibility = View.GONE
                    sortType = 4

                }
            } else {
                sortType = 4
                iv_low_to_high.visibility = View.VISIBLE
                iv_high_to_low.visibility = View.GONE

            }

            queryShopGoodsList(Constans.refresh)
        }
        //        销量
        clickDelay(tvXiaoLiang) {
            tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            tvXinPin.setTextColor(resources.getColor(R.color.color_565656))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_ff4e1e))
            sortType = 2
            queryShopGoodsList(Constans.refresh)
        }

        //        请求商铺商品列表
        queryShopGoodsList(Constans.refresh)
    }


    /**
     * Inner, so it can use the fragment's context and queryProductDetail. The layout passed to the
     * base class is not the one used, because onCreateViewHolder inflates by view type.
     */
    inner class FuJinAdapter(data: List<ResultBean>) : BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.item_shop_goods_heng, data) {

        var type = 0

        override fun convert(helper: BaseViewHolder, item: ResultBean) {
            // productCoverImage is asserted non-null, so an item without a cover image throws
            // while it binds.
            CommonTools.showGlideImage(context!!, item.productCoverImage!!, helper.getView(R.id.item_iv_goods_pic))
            helper.setText(R.id.item_tv_phone_name, item.productName)
                    .setText(R.id.item_tv_price, item.markPriceStr)
                    .setText(R.id.item_tv_address, item.cityName)
                    .setText(R.id.item_tv_didou_rate, item.didouRatio + "%") //地豆抵现比
            val clickShopDetail = helper.getView<LinearLayout>(R.id.ll_goods_item)
            clickShopDetail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // spuNo is asserted non-null; the tap fetches product details before any
                    // navigation happens.
                    queryProductDetail(item.spuNo!!)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Type 0 inflates the heng item, and any other value inflates the shu item.
            return if (viewType == 0) {
                BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_goods_heng, parent, false))
            } else {
                BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_goods_shu, parent, false))
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Every position reports the same type, so all rows share one layout until the toggle
            // changes it.
            return type
        }
    }


    // 商铺商品列表查询
    fun queryShopGoodsList(type: Int) {
        // A refresh restarts at page 1. Load-more asks for the next page; pageNo advances only
        // once that page arrives.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1
        //参数封装
        var requestParams: HashMap<String, Any> = HashMap()
        requestParams.put("sortType", sortType)
        requestParams.put("shopId", shop_id)
        requestParams.put("classifyId", "")
        var subMap = HashMap<String, Any>()
        subMap.put("pageNo", nextPage)//页码
        subMap.put("pageSize", 20)//当前页最大列表长度
        // The dialog is closed in onCompleted or onError, and the subscription is held in
        // mCompositeSubscription.
        showProgressDialog()

// 获取网络数据的操作
        mCompositeSubscription!!.add(retrofitService!!.queryShopGoodsList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(requestParams, subMap))
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {

                        // The body is read once into result, and both the parse check and the Gson
                        // parse reuse that string.
                        val result = data.string()
                        // Only the success callback is handled, so a failed parse leaves both the
                        // list and pageNo unchanged.
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = Gson().fromJson<FenLeiGoodsListM>(result, FenLeiGoodsListM::class.java)
                                // Example: with pageNo 1, a load-more asks for page 2 and sets
                                // pageNo to 2 only here; if it fails, the next load-more asks for
                                // page 2 again.
                                pageNo = nextPage


                                // The empty-state image changes only on refresh; an empty
                                // load-more page just adds nothing.
                                if (type == Constans.refresh) {
                                    if (m.result!!.size == 0) {
                                        iv_no_data.visibility = View.VISIBLE
                                    } else {
                                        iv_no_data.visibility = View.GONE
                                    }
                                    // The list is cleared before addAll, so a refresh replaces the
                                    // rows instead of adding to them.
                                    mDataList.clear()
                                }
                                mDataList.addAll(m.result!!)
                                // recyclerView.adapter is mAdapter, which was built over
                                // mDataList.
                                recyclerView.adapter!!.notifyDataSetChanged()

                            }
                        })
                    }
                })
        )

    }


    //通过spuNo 来查询商品基本信息
    fun queryProductDetail(spuNo: String) {
        // Dismissed in onCompleted or onError, the same way as in the list request.
        showProgressDialog()


        var requestParams = HashMap<String, String>()
        // Both coordinates are asserted non-null, so the request throws if the location was never
        // set.
        requestParams["lat"] = Constans.latitude!!
        requestParams["lng"] = Constans.longitude!!
        requestParams["spuNo"] = spuNo

        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(requestParams))
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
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


                        // The reply is parsed as BaseM first only to read its code. On "200" it is
                        // re-parsed as TeShuGoodsBean, and the detail screen opens with shopSpuNo;
                        // any other code opens the screen with the spuNo that was tapped.
                        var m = Gson().fromJson<BaseM>(result, BaseM::class.java)
                        when (m.code) {
                            "200" -> {
                                val goodsBean = Gson().fromJson<TeShuGoodsBean>(result, TeShuGoodsBean::class.java)

                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", goodsBean.result.shopSpuNo)
                                goToActivity(intent)
                            }
                            else -> {
                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", spuNo)
                                goToActivity(intent)
                            }
                        }


                    }
                }))
    }


    /**
     * Delivered on the main thread because the handler changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGuanZhuEvent(eventBean: GuanZhuEventBean) {
        // Storing the flag makes the next follow tap send the opposite code.
        is_guanzhu = eventBean.isIsguanzhu

        if (eventBean.isIsguanzhu) {
//            关注了
            iv_xin.visibility = View.GONE
            tv_is_guanzhu.text = "已关注"
            tv_is_guanzhu.setTextColor(resources.getColor(R.color.color_a0a0a0))
            rl_guanzhu.setBackgroundResource(R.drawable.shape_grey_kuang_white_bg_45round)
        } else {
//            没有关注
            iv_xin.visibility = View.VISIBLE
            // The heart icon is reset each time, because the followed branch hides it.
            iv_xin.setImageResource(R.mipmap.xin1)
            tv_is_guanzhu.text = "关注"
            tv_is_guanzhu.setTextColor(resources.getColor(R.color.color_111))
            rl_guanzhu.setBackgroundResource(R.drawable.shape_black_kuang_white_bg_45round)

        }
    }


}
