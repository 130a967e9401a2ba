/*
 * Shows one shop's categories and goods: a left list of top-level categories, a horizontal strip
 * and a collapsible three-column grid of child categories, and a vertical goods list on the right.
 * initData wires the header buttons and sort tabs, builds every list, then starts the shop detail
 * and category requests, whose results go to observer classes built with this fragment. Picking a
 * child category or a sort tab stores classifyId or sortType in a field and calls
 * queryShopGoodsList as a refresh, so each query reuses the last choice of the other. Every
 * request shows a progress dialog and adds its subscription to mCompositeSubscription.
 */
package com.callemex.dxt.fragment.shop

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.ContactKefuActivity
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.adapter.myadapter.AbsRecycleAdapter
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.FenLeiGoodsListM
import com.callemex.dxt.bean.ShopCategoryBean
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.event.GuanZhuEventBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.fragment_shop_goods_new.view.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.callemex.dxt.fragment.shop.ShopDetailInfoObserver as ShopInfoObserver
import com.callemex.dxt.fragment.shop.CustomerNewCouponObserver as CustomerCouponObserver
import com.callemex.dxt.fragment.shop.ZhiDaPopClickListener as ZhiDaClickListener
import com.callemex.dxt.fragment.shop.ShopGoodsListObserver as QueryShopGoodsObserver
import com.callemex.dxt.fragment.shop.ChildCategoryAdapter as RightOneAdapter
import com.callemex.dxt.fragment.shop.ChildCategoryTv2Adapter as RightTwoOuterAdapter

/**
 * The shopId constructor argument is copied into shop_id, which every request and the header
 * buttons in this class use.
 */
class ShopGoodsNewFragment(shopId: Int) : BaseFragment() {

    /**
     * The synthetic view properties read through view!! throughout initData come from this layout.
     */
    override fun initView(): Int = R.layout.fragment_shop_goods_new

    var slowLinearLayoutManager: LinearLayoutManager? = null

    var shop_id: Int = shopId
    /**
     * The same list instance is handed to LeftAdapter, so new categories must be put into this
     * list in place; assigning a new list to the field would leave the adapter showing the old
     * one.
     */
    var mDataList = arrayListOf<ShopCategoryBean.ResultBean>()
    private var mToPosition = 0
    private var mShouldScroll: Boolean = false



    var mDataListRight1 = arrayListOf<ShopCategoryBean.ResultBean.ChildrenBean>()
    /**
     * Starts at 1, matching the tvZongHe tab that is highlighted first; the tabs set it to 1, 3 or
     * 4, and every query passes it with !!, so it must not be set to null.
     */
    var sortType: Int? = 1
    /**
     * Starts as an empty string and is replaced by the id of the chosen child category;
     * queryShopGoodsList sends the value "-1" as an empty string.
     */
    var classifyId: String? = ""

    /**
     * The list instance given to RightTwoAdapter, so it must also be changed in place for the
     * goods list to update.
     */
    var mDataListRight2 = arrayListOf<FenLeiGoodsListM.ResultBean>()
    override fun initData() {

        shopDetailTitle1(shop_id)

        // is_guanzhu picks the first argument, "2" when it is true and "1" otherwise;
        // getGuanZhuEvent keeps the flag and the icon in step.
        view!!.iv_xin.clickDelay {
            if (is_guanzhu) {
                guanZhuShop("2", shop_id.toString())
            } else {
                guanZhuShop("1", shop_id.toString())
            }
        }
        view!!.iv_kefu.clickDelay {
            ContactKefuActivity.openMain(context!!,shop_id,false)
        }
        view!!.iv_down.clickDelay {
            // The grid and the arrow icon are toggled together; a click on a grid item also hides
            // the grid and restores icon_down, so both places must keep the icon matching the
            // visibility.
            if (view!!.recycler_view_right_2.visibility == View.GONE) {
                view!!.recycler_view_right_2.visibility = View.VISIBLE
                view!!.iv_down.setImageResource(R.mipmap.icon_up)
            } else {
                view!!.recycler_view_right_2.visibility = View.GONE
                view!!.iv_down.setImageResource(R.mipmap.icon_down)
            }
        }
        view!!.iv_close.setOnClickListener { activity!!.finish() }
        view!!.iv_zhi_da.setOnClickListener(ZhiDaClickListener(this@ShopGoodsNewFragment))

        slowLinearLayoutManager = LinearLayoutManager(context)
        view!!.recyclerViewLeft.layoutManager = LinearLayoutManager(context)
        // The left list is bound to mDataList while it may still be empty; rows appear once that
        // list is filled and the adapter is notified.
        view!!.recyclerViewLeft.adapter = LeftAdapter(mDataList)


        initRightData()

        // initRightData has already run at this point, so rightOneAdapter and rightOneAdapter2
        // exist before the category request is started.
        shopDetailInfo(shop_id)


        // Each of the three tabs colours its own text color_ff4e1e and the other two color_565656,
        // then refreshes with its sortType; for example, tapping tvJiaGe after picking a category
        // with id 12 sends sortType 4, classifyId "12" and page 1.
        view!!.tvZongHe.clickDelay {
            view!!.tvZongHe.setTextColor(resources.getColor(R.color.color_ff4e1e))
            view!!.tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            view!!.tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))
            sortType = 1
            queryShopGoodsList(Constans.refresh, sortType!!, shop_id.toString(), classifyId!!)
        }
        view!!.tvXiaoLiang.clickDelay {
            view!!.tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            view!!.tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            view!!.tvXiaoLiang.setTextColor(resources.getColor(R.color.color_ff4e1e))
            sortType = 3
            queryShopGoodsList(Constans.refresh, sortType!!, shop_id.toString(), classifyId!!)
        }
        view!!.tvJiaGe.clickDelay {
            view!!.tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            view!!.tvJiaGe.setTextColor(resources.getColor(R.color.color_ff4e1e))
            view!!.tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))
            sortType = 4
            queryShopGoodsList(Constans.refresh, sortType!!, shop_id.toString(), classifyId!!)
        }
    }


    /**
     * Requests shop detail by id and hands the result to ShopDetailTitleObserver, which receives
     * this fragment.
     */
    fun shopDetailTitle1(conpanyId: Int) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.shopDetail(CommonTools.getHeardsMap(), conpanyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ShopDetailTitleObserver(this))
        )
    }

    /**
     * Requests the shop's category tree, and ShopInfoObserver receives the result together with
     * this fragment.
     */
    private fun shopDetailInfo(conpanyId: Int) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.shopCategory(CommonTools.getHeardsMap(), conpanyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ShopInfoObserver(this))
        )
    }

    /**
     * The id string is sent under the single key "params"; the class is internal so the observer
     * classes in this module can call it.
     */
    internal fun customerNewCoupon(conpanyId: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["params"] = conpanyId
        mCompositeSubscription!!.add(
                retrofitService!!.customerNewCoupon(CommonTools.getHeardsMap(), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CustomerCouponObserver(this))
        )
    }




    /**
     * Uses the same body shape as customerNewCoupon; the reply only goes through parsingReturnData
     * with an empty success callback, so nothing on screen changes here apart from the dialog
     * closing.
     */
    internal fun receiveAllCoupon(conpanyId: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["params"] = conpanyId
        mCompositeSubscription!!.add(
                retrofitService!!.receiveAllCoupon(CommonTools.getHeardsMap(), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            // In RxJava 1 onCompleted is not called after onError, so the dialog
                            // has to be closed here as well.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                            }

                            override fun onNext(responseBody: ResponseBody) {
                                // The body can be read only once, so the text is kept in a local
                                // before parsing.
                                val body = responseBody.string()
                                CommonTools.parsingReturnData(body, object : CommonTools.Companion.OnParsingReturnListener { override fun onParsingSuccess() {} })
                            }
                        })
        )
    }

    /**
     * Binds each top-level category's name and draws its selected state from item.isSelect; each
     * row's click goes to a LeftItemClickListener that gets this adapter and the row's holder.
     */
    inner class LeftAdapter(data: List<ShopCategoryBean.ResultBean>) : BaseQuickAdapter<ShopCategoryBean.ResultBean, BaseViewHolder>(R.layout.item_fenlei_shop, data) {
        /**
         * Gives the row listeners a way back to the enclosing fragment.
         */
        val fragment get() = this@ShopGoodsNewFragment

        override fun convert(helper: BaseViewHolder, item: ShopCategoryBean.ResultBean) {
            helper.setText(R.id.tv_category_one, item.name)
                    .setOnClickListener(R.id.llAll, LeftItemClickListener(this, helper))

            // The highlight comes only from item.isSelect, so changing the selection means
            // changing the flags and rebinding the rows.
            helper.getView<RelativeLayout>(R.id.llAll).isSelected = item.isSelect

        }
    }





    /**
     * Builds the horizontal child strip, the collapsible grid and the goods list; it must run
     * after the view exists because it reads view!! and context!!.
     */
    fun initRightData() {
        val linearLayoutManager = LinearLayoutManager(context!!)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.recycler_view_right_1.layoutManager = linearLayoutManager
        initAdapter()
        view!!.recycler_view_right_1.adapter = rightOneAdapter

        initAdapter2()
        // Three columns, so for example seven child categories take three rows.
        view!!.recycler_view_right_2.layoutManager = GridLayoutManager(context!!, 3)
        view!!.recycler_view_right_2.adapter = rightOneAdapter2


        view!!.recyclerViewRight.layoutManager = LinearLayoutManager(context!!)
        val rightTwoAdapter = RightTwoAdapter(mDataListRight2)
        view!!.recyclerViewRight.adapter = rightTwoAdapter
        // The empty view shows while mDataListRight2 has no goods.
        rightTwoAdapter.setEmptyView(CommonTools.getEmptyView(context!!))
        view!!.recyclerViewRight.adapter!!.notifyDataSetChanged()
    }

    internal var rightOneAdapter: AbsRecycleAdapter<ShopCategoryBean.ResultBean.ChildrenBean>? = null
    private fun initAdapter() {
        rightOneAdapter = RightOneAdapter()
        // Single choice, so checking one child clears the one checked before.
        rightOneAdapter!!.choiceMode = AbsRecycleAdapter.CHOICE_MODE_SINGLE

        rightOneAdapter!!.setOnItemClickListener(object : AbsRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // The strip's click handler reads the child at the clicked position, stores its id
                // and refreshes the goods with the current sortType.
                val item = rightOneAdapter!!.getItem(position) as ShopCategoryBean.ResultBean.ChildrenBean
                classifyId = item.id.toString()
                queryShopGoodsList(Constans.refresh, sortType!!, shop_id.toString(), classifyId!!)

                // Checks the same position in the grid, which assumes both adapters hold the same
                // children in the same order.
                rightOneAdapter2!!.setItemChecked(position, true)

            }
        })
    }

    internal var rightOneAdapter2: AbsRecycleAdapter<ShopCategoryBean.ResultBean.ChildrenBean>? = null
    private fun initAdapter2() {
        // The grid's handler does the same as the strip's, then mirrors the check back to the
        // strip.
        rightOneAdapter2 = RightTwoOuterAdapter()
        rightOneAdapter2!!.choiceMode = AbsRecycleAdapter.CHOICE_MODE_SINGLE

        rightOneAdapter2!!.setOnItemClickListener(object : AbsRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {

                val item = rightOneAdapter2!!.getItem(position) as ShopCategoryBean.ResultBean.ChildrenBean
                classifyId = item.id.toString()
                queryShopGoodsList(Constans.refresh, sortType!!, shop_id.toString(), classifyId!!)

                rightOneAdapter!!.setItemChecked(position, true)
                // Scrolls the strip so the chosen child is visible, then collapses the grid and
                // resets the arrow icon, matching the iv_down toggle.
                this@ShopGoodsNewFragment.view!!.recycler_view_right_1.scrollToPosition(position)

                this@ShopGoodsNewFragment.view!!.recycler_view_right_2.visibility = View.GONE
                this@ShopGoodsNewFragment.view!!.iv_down.setImageResource(R.mipmap.icon_down)
            }
        })
    }

    /**
     * Binds one goods row: image, name, price text, city and a ratio shown with a percent sign, so
     * a ratio of 5 reads "5%".
     */
    inner class RightTwoAdapter(data: List<FenLeiGoodsListM.ResultBean>) : BaseQuickAdapter<FenLeiGoodsListM.ResultBean, BaseViewHolder>(R.layout.item_goods_layout, data) {
        val fragment get() = this@ShopGoodsNewFragment

        override fun convert(helper: BaseViewHolder, item: FenLeiGoodsListM.ResultBean) {
            CommonTools.showGlideImage(context!!, item.getProductCoverImage(), helper.getView(R.id.item_iv_goods_pic))
            helper.setText(R.id.item_tv_phone_name, item.productName)
                    .setText(R.id.item_tv_new_price, item.getMarkPriceStr())
                    .setText(R.id.item_tv_address, item.cityName)
                    .setText(R.id.item_tv_didou, "${item.getDidouRatio()}%")
            // A new listener holding this row's item is set on each bind, so recycled rows open
            // the goods they currently show.
            helper.getView<LinearLayout>(R.id.ll_all).setOnClickListener(RightTwoItemClickListener(this, item))
        }
    }


    /**
     * Constans.latitude and Constans.longitude are read with !!, so both must be set before a
     * goods row is tapped.
     */
    fun queryProductDetail(spuNo: String) {
        showProgressDialog()
        val params = hashMapOf<String,Any>()
        params["lat"] = Constans.latitude!!
        params["lng"] = Constans.longitude!!
        params["spuNo"] = spuNo

        mCompositeSubscription!!.add(
                retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(params))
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

                            override fun onNext(responseBody: ResponseBody) {
                                val body = responseBody.string()
                                val bean = Gson().fromJson(body, BaseM::class.java)
                                // On code "200" the detail page opens with result.shopSpuNo from
                                // the reply; on any other code it opens with the spuNo passed in;
                                // on a network error it does not open.
                                when(bean.code){
                                    "200" ->{
                                        val detailBean = Gson().fromJson(body, TeShuGoodsBean::class.java)


                                        val intent = Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                                        intent.putExtra("spuNo", detailBean.result.shopSpuNo)
                                        goToActivity(intent)
                                    } else -> {
                                        val intent = Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                                        intent.putExtra("spuNo", spuNo)
                                        goToActivity(intent)
                                    }
                                }
                            }
                        })
        )
    }


    /**
     * Keeps the tapped goods item and, on click, starts queryProductDetail with its spuNo.
     */
    inner class RightTwoItemClickListener(adapter: RightTwoAdapter, item: FenLeiGoodsListM.ResultBean) : View.OnClickListener {
        internal var item: FenLeiGoodsListM.ResultBean? = null

        init {
            this.item = item
        }

        override fun onClick(view: View) {
            queryProductDetail(item!!.spuNo)
        }
    }

    /**
     * 滑动到指定位置
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // Three cases by the visible range; with items 4 to 9 visible, position 2 smooth scrolls
        // to it, position 6 scrolls by the top of child 2 so item 6 lands at the top, and position
        // 15 smooth scrolls and records mToPosition and mShouldScroll.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            // getChildAt works on visible children only, so the offset must fall inside
            // childCount.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    /**
     * A refresh resets pageNo to 1 and any other type moves to the next page, fifty goods per
     * page; type is also passed to the observer with this fragment.
     */
    fun queryShopGoodsList(type: Int, sortType: Int, shopId: String, classifyId: String) {
        if (type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }

        val params = hashMapOf<String,Any>()
        val pageParams = hashMapOf<String,Any>()
        params["sortType"] = sortType
        params["shopId"] = shopId
        // The value "-1" is sent as an empty classifyId instead of being passed through.
        if (classifyId == "-1") {
            params["classifyId"] = ""
        } else {
            params["classifyId"] = classifyId
        }
        pageParams["pageNo"] = pageNo
        pageParams["pageSize"] = 50

        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.queryShopGoodsList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(params,pageParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QueryShopGoodsObserver(this, type))
        )
    }


    /**
     * Runs on the main thread; it stores the flag that the iv_xin click reads and swaps the icon,
     * which needs the fragment's view to exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGuanZhuEvent(eventBean: GuanZhuEventBean) {
        is_guanzhu = eventBean.isIsguanzhu
        if (eventBean.isIsguanzhu) {
            view!!.iv_xin.setImageResource(R.mipmap.icon_shop_detail_guanzhu2)
        } else {
            view!!.iv_xin.setImageResource(R.mipmap.icon_shop_detail_guanzhu)
        }
    }


}
