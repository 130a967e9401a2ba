/*
 * Shows a shop's goods categories as a two-level list and wires the header controls of that
 * screen, all keyed to the shop id given to the constructor. initData requests the title, attaches
 * the click handlers, binds the outer adapter to shopList and then loads the categories. The
 * network callback refills shopList in place and notifies the adapter, so the adapter and that
 * list must stay the same instance. Each outer row builds its own two-column grid of child
 * categories, and a tap on either level opens the goods list with the tapped name, id and this
 * shop id; the follow button reads is_guanzhu, which getGuanZhuEvent keeps in step with the
 * button's look.
 */
package com.callemex.dxt.fragment.shop

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.SearchActivity
import com.callemex.dxt.activity.notification_msg.MsgCenterActivity
import com.callemex.dxt.activity.shop.ShopChildDetailActivity
import com.callemex.dxt.activity.shop.ShopGoodsListActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.ShopCategoryBean
import com.callemex.dxt.dialog.ZhiDaPopWindow
import com.callemex.dxt.event.GuanZhuEventBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay

import kotlinx.android.synthetic.main.fragment_fenlei_goods_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @items 商店详情 -> 分类fragment
 */
class ShopFenLeiFragment(var shop_id: Int) : BaseFragment() {

    /**
     * 布局
     */
    override fun initView(): Int = R.layout.fragment_fenlei_goods_layout

    /**
     * 业务
     */
    val shopList = ArrayList<ShopCategoryBean.ResultBean>()

    override fun initData() {
        // The title request goes out before the listeners are set, and the category request comes
        // last, after the adapter exists to receive its results.
        shopDetailTitle(shop_id)
        //关注
        clickDelay(rl_guanzhu) {
            // 是关注状态，点击之后，取消关注
            if (is_guanzhu) {//2 取消关注
                // The code sent depends only on the is_guanzhu state last set by getGuanZhuEvent,
                // so a tap before any event arrives uses whatever value is_guanzhu starts with.
                guanZhuShop("2", shop_id.toString())
            } else {//1 关注
                guanZhuShop("1", shop_id.toString())
            }
        }
        //搜索店内商品
        clickDelay(tv_search) {
            SearchActivity.openMain(context!!, shop_id.toString())
        }
        //返回指大
        iv_zhi_da.setOnClickListener {
            // Declared as null first so the message listener below can refer to the window; by the
            // time that listener runs, the variable already holds the constructed window.
            var zhiDaPopWindow: ZhiDaPopWindow? = null
            zhiDaPopWindow = ZhiDaPopWindow(context!! as Activity, View.OnClickListener {
                //返回指大
                MainActivity.openMain(context!!)
            }, View.OnClickListener {
                //消息
                goToActivity(Intent(activity!!, MsgCenterActivity::class.java))
                // Dismisses only if the window is still showing; only this message listener closes
                // the window, and the first listener leaves it open.
                if (zhiDaPopWindow!!.isShowing) {
                    zhiDaPopWindow!!.dismiss()
                }
            })
            //父视图位置
            zhiDaPopWindow!!.showAtLocation(ll_all, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        //前往店铺详情
        tv_shop_title.setOnClickListener {
            val intent = Intent(context, ShopChildDetailActivity::class.java)
            intent.putExtra("id", shop_id)
            goToActivity(intent)
        }
        //关闭当前界面
        iv_close.setOnClickListener { activity!!.finish() }
        //一级分类
        recycler_view_fenlei_parent.layoutManager = LinearLayoutManager(context)
        // The adapter keeps a reference to shopList, which is why shopDetailInfo mutates that list
        // instead of replacing it.
        val adapter = GoodsOneAdapter(shopList)
        recycler_view_fenlei_parent.adapter = adapter
        //修改RecyclerView为空时显示的内容
        adapter.emptyView = CommonTools.getEmptyView(context!!)
        //店铺商品分类
        shopDetailInfo(shop_id)
    }

    /**
     * 店铺商品分类
     */
    private fun shopDetailInfo(shopId: Int) {
        // The dialog opened here is closed in either onCompleted or onError, so it is closed on
        // success and on failure.
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.shopCategory(CommonTools.getHeardsMap(), shopId).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                override fun onCompleted() {
                    cancelProgressDialog()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(t: ResponseBody) {

                    // An OkHttp response body can be read only once, so the text is kept in
                    // resultCode and that same string is parsed later inside the success callback.
                    val resultCode = t.string()
                    CommonTools.parsingReturnData(resultCode, object :
                        CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            //解析Json数据
                            val bean = JsonUtils.parse(resultCode, ShopCategoryBean::class.java)
                            val resultArray = bean.result
                            // Clearing before adding makes a repeated load replace the categories
                            // rather than append duplicates; for example, 3 old entries followed
                            // by 4 returned ones leaves 4.
                            shopList.clear()
                            shopList.addAll(resultArray)
                            recycler_view_fenlei_parent.adapter!!.notifyDataSetChanged()
                        }
                    })
                }
            })
        )
    }

    inner class GoodsOneAdapter(data: List<ShopCategoryBean.ResultBean>) :
        BaseQuickAdapter<ShopCategoryBean.ResultBean, BaseViewHolder>(R.layout.item_shop_fenlei, data) {

        override fun convert(helper: BaseViewHolder, item: ShopCategoryBean.ResultBean) {
            // Every bind sets a fresh two-column grid and a new child adapter, so a recycled row
            // never keeps the children of the item it showed before.
            val child = helper.getView<RecyclerView>(R.id.recycler_view_child)
            child.layoutManager = GridLayoutManager(activity, 2)
            val list = item.children
            val childAdapter = GoodsTwoAdapter(list)
            child.adapter = childAdapter
            helper.setText(R.id.tv_parent_category, item.name)
                .setOnClickListener(R.id.rl_title, View.OnClickListener {
                    // When fastClick reports a repeated tap, the listener returns early and no
                    // second goods-list screen is opened.
                    if (fastClick()) return@OnClickListener
                    ShopGoodsListActivity.openMain(context!!, item.name, item.id.toString(), shop_id.toString())
                })
        }
    }

    inner class GoodsTwoAdapter(data: List<ShopCategoryBean.ResultBean.ChildrenBean>) :
        BaseQuickAdapter<ShopCategoryBean.ResultBean.ChildrenBean, BaseViewHolder>(
            R.layout.item_shop_fenlei_child,
            data
        ) {

        override fun convert(helper: BaseViewHolder, item: ShopCategoryBean.ResultBean.ChildrenBean) {
            helper.setText(R.id.tv_child, item.name)
                .setOnClickListener(R.id.tv_child, View.OnClickListener {
                    if (fastClick()) return@OnClickListener
                    ShopGoodsListActivity.openMain(context!!, item.name, item.id.toString(), shop_id.toString())
                })
        }
    }

    /**
     * 是否关注 监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGuanZhuEvent(eventBean: GuanZhuEventBean) {
        // The flag is stored before the views change, so the next follow tap sends the code that
        // matches the state now displayed.
        is_guanzhu = eventBean.isIsguanzhu
        // A followed shop hides the heart and uses grey text on a grey-bordered background;
        // otherwise the heart is shown and the text and border are black.
        if (eventBean.isIsguanzhu) {//已关注
            iv_xin.visibility = View.GONE
            tv_is_guanzhu.text = "已关注"
            tv_is_guanzhu.setTextColor(resources.getColor(R.color.color_a0a0a0))
            rl_guanzhu.setBackgroundResource(R.drawable.shape_grey_kuang_white_bg_45round)
        } else {
            iv_xin.visibility = View.VISIBLE
            iv_xin.setImageResource(R.mipmap.xin1)
            tv_is_guanzhu.text = "关注"
            tv_is_guanzhu.setTextColor(resources.getColor(R.color.color_111))
            rl_guanzhu.setBackgroundResource(R.drawable.shape_black_kuang_white_bg_45round)
        }
    }

}
