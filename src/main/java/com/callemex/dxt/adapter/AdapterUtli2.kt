/*
 * Factory object that hands out freshly built list adapters for goods, order, coupon, payment,
 * address, staff and comment screens, each bound to a row layout and given whatever listener,
 * presenter, activity or store and order ids it takes. The nested interfaces are the callbacks
 * those adapters raise back to the screen, for example AddressListener, which the address delete
 * and set-default callbacks use to make the screen reload. Some adapters are reached through
 * import aliases, so a factory name and the class it builds may differ. Two plain helpers sit
 * alongside: a relative-time label and a coordinate conversion for map points.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.bean.ActiveBean
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.BaskBean
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.ChongBean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.KitListBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.bean.PayInfo
import com.callemex.dxt.bean.StoreRefundBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.adapter.utli2.GoodsListAdapter
import com.callemex.dxt.adapter.utli2.GuigeAdapter
import com.callemex.dxt.adapter.utli2.IntGoodsAdapter
import com.callemex.dxt.adapter.utli2.SharingGoodsAdapter
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import com.callemex.dxt.adapter.RefundOrderPayAdapter as SRefundOrderPayAdapter
import com.callemex.dxt.adapter.KitAdapter as RecyKitAdapter
import com.callemex.dxt.adapter.RechargeAdapter as RecyChongAdapter
import com.callemex.dxt.adapter.GoodsOrderAdapter as OrderGoods2Adapter
import com.callemex.dxt.adapter.GoodsOrderCardAdapter as OrderGoods2BuyAdapter
import com.callemex.dxt.adapter.SorderAdapter2 as Sorder2Adapter

object AdapterUtli2 {

    //获取 所有积分商品
    fun getIntGoods(): BaseQuick2Adapter<IntGoodsBean.DataBean> {
        // IntGoodsAdapter reuses the generic item_goods row layout, which getGoodsList and
        // getHomeGoods3 also use.
        return IntGoodsAdapter(R.layout.item_goods)
    }

    fun getIntDetail(): BaseQuick2Adapter<IntOrderBean.DataBean> {
        return IntDetailAdapter(R.layout.item_int_det)
    }

    fun getSharingGoods(): BaseQuick2Adapter<ActiveBean.DataBeanXXX.GoodsListBean.DataBeanXX> {
        return SharingGoodsAdapter(R.layout.item_sharing)
    }

    fun getSOrderPay(listener: OrderClickListener, activity: Activity): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return SOrderPayAdapter(activity, listener, R.layout.item_sorder_pay)
    }

    /**
     * option is forwarded unchanged to RefundOrderPayAdapter, imported here under the name
     * SRefundOrderPayAdapter.
     */
    fun getSRefundOrderPay(option: Int, activity: Activity): BaseQuickAdapter<StoreRefundBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return SRefundOrderPayAdapter(activity, option, R.layout.item_sorder_refund)
    }

    /**
     * Handed to SOrderPayAdapter; its single callback carries an order id and a payment amount,
     * both as strings.
     */
    interface OrderClickListener {
        fun onItem(orderId: String, pay_money: String)
    }

    fun getGoods(order_id: String, goods: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return GoodsAdapter(goods, R.layout.item_buy_goods,goods)
    }

    fun getStoreOrderGoods(order_id: String, store_id: String, type: String): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return StoreOrderGoodsAdapter(order_id, store_id, type, R.layout.item_buy_goods)
    }

    fun getCouponOrder(): BaseQuickAdapter<MyCouponBean.DataBean.OtherListBean, BaseViewHolder> {
        return CouponOrderAdapter(R.layout.item_coupon_order)
    }

    // The goods of one store's order in the multi-store checkout; the rows need nothing from the
    // order id.
    fun getBuyGoods(order_id: String): BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder> {
        return SOrderGoodsAdapter(R.layout.item_buy_goods2)
    }

    fun getGoodsList(store_id: String): BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean> {
        return GoodsListAdapter(store_id, R.layout.item_goods)
    }

    fun getHomeGoods3(): BaseQuick2Adapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX> {
        return HomeGoods3Adapter(R.layout.item_goods)
    }

    fun getStore4(): BaseQuick2Adapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX> {
        return Store4Adapter(R.layout.item_store)
    }

    fun getNearStoreGoods(store_id: String, list: List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean>): BaseQuickAdapter<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return NearStoreGoodsAdapter(store_id, list, R.layout.item_near_store_goods,list)
    }

    fun getStaff(activity: Activity): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return StaffAdapter(activity, R.layout.item_staff)
    }

    fun getOrderCou(): BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder> {
        return OrderCouAdapter(R.layout.item_order_cou)
    }

    fun getOrderCou2(): BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder> {
        return OrderCou2Adapter(R.layout.item_order_cou)
    }

    /**
     * The overload with a presenter and store id builds GoodsMAdapter, and the listener overload
     * below builds GoodsMSelAdapter on the same item_goods_m layout, so the caller's argument type
     * picks between them.
     */
    fun getGoodsM(cPresenter: CPresenter, store_id: String): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return GoodsMAdapter(cPresenter, store_id, R.layout.item_goods_m)
    }

    interface GoodsSelListener {
        fun onItem(item: GoodsListBean.DataBeanX.ListBean.DataBean)
    }

    fun getGoodsM(listener: GoodsSelListener): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return GoodsMSelAdapter(listener, R.layout.item_goods_m)
    }

    interface GiftSelListener {
        fun onItem(item: CateBean.DataBean)
    }

    fun getGift(listener: GiftSelListener): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return GiftAdapter(R.layout.item_gift)
    }

    fun getPayType(cPresenter: CPresenter): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return PayTypeAdapter(cPresenter, R.layout.item_store_pay)
    }

    fun getPayList(): BaseQuickAdapter<PayInfo, BaseViewHolder> {
        return PayListAdapter(R.layout.item_store_pay_info)
    }

    /**
     * shuaxin asks the screen to reload the address list, which AddressDeleteCallback and
     * AddressRefreshCallback trigger after server replies; selAddress hands back one chosen
     * address.
     */
    interface AddressListener {
        fun selAddress(bean: AreaListBean.DataBean.ListBean)
        fun shuaxin()
    }

    fun getStoreAreaList(listener: AddressListener): BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder> {
        return StoreAreaListAdapter(listener, R.layout.item_address)
    }

    fun getSorder(cPresenter: CPresenter): BaseQuickAdapter<BaskBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
        return SorderAdapter(cPresenter, R.layout.item_sorder2)
    }

    @Deprecated("暂时不用")
    fun getSorder2(cPresenter: CPresenter): BaseQuickAdapter<BaskBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
        // Sorder2Adapter is an import alias of SorderAdapter2, and it shares the item_sorder2
        // layout with getSorder.
        return Sorder2Adapter(cPresenter, R.layout.item_sorder2)
    }

    fun getGuige2(): BaseQuickAdapter<ActiveBean.DataBeanXXX.GoodsBeanX.GuaranteeConBeanX, BaseViewHolder> {
        return Guige2Adapter(R.layout.item_guige2)
    }

    /**
     * The listener type comes from the separate AdapterUtli object, not from this one.
     */
    fun getGuige(activity: Context, listenter: AdapterUtli.GuiGeListener): BaseQuickAdapter<ActiveBean.DataBeanXXX.SpecDataBean.SpecAttrBean, BaseViewHolder> {
        return GuigeAdapter(listenter, activity, R.layout.item_guige)
    }

    fun goodsPz(list: List<GoodsDexBean.DataBean.DetailBean.GoodsAttrBean>): BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.GoodsAttrBean, BaseViewHolder> {
        return GoodsPzAdapter(list, R.layout.item_goods_pz,list)
    }

    interface BaskListener {
        fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX, view: View)
    }

    /**
     * getBaskComment3 and getBaskComment4 take this listener for the two nesting levels of comment
     * items; Kotlin picks the itemOnClick overload by the static type of the item passed.
     */
    interface BaskListener2 {
        fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, view: View)

        fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX, view: View)
    }

    fun getBaskComment2(listener: BaskListener): BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX> {
        return BaskComment2Adapter(listener, R.layout.item_bask_comment)
    }

    fun getBaskComment3(listener: BaskListener2): BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX> {
        return BaskComment3Adapter(listener, R.layout.item_bask_comment)
    }

    fun getBaskComment4(listener: BaskListener2): BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean> {
        return BaskComment4Adapter(listener, R.layout.item_bask_comment)
    }

    fun getBaskCommentChild(data: List<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean>): BaseQuickAdapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, BaseViewHolder> {
        return BaskCommentChildAdapter(data, R.layout.item_baskcomm2,data)
    }

    fun getBaskCommentChild2(data: List<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX>): BaseQuickAdapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX, BaseViewHolder> {
        return BaskCommentChild2Adapter(data, R.layout.item_baskcomm2,data)
    }

    /**
     * AddressItemClickListener reads this adapter's presenter and option when a row other than
     * position 0 is tapped, so both must be supplied here for the set-default request to work.
     */
    fun getAreaList(option: Int, cPresenter: CPresenter, listener: AddressListener): BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder> {
        return AreaListAdapter(listener, cPresenter, option, R.layout.item_address)
    }

    //获取晒单时间类型
    fun baskDate(time: Long): String {
        //按秒拆分为天、小时、分钟
        var rest = time
        // Worked case: time = 5400 gives day 0, rest 5400, hour 1, rest 1800, min 30, and the
        // result is 1小时前; hours win over minutes, so minutes show only under one hour.
        val day = (rest / 86400).toString().toInt()
        rest %= 86400
        val hour = (rest / 3600).toString().toInt()
        rest %= 3600
        val min = (rest / 60).toString().toInt()
        var date: String? = null
        // Below one day the label is relative: 45 gives hour 0 and min 0, so 刚刚, and negative
        // values above -86400 also end there, since hour and min are then not above 0.
        if (day == 0) {
            if (hour > 0) {
                date = hour.toString() + "小时前"
            } else if (min > 0) {
                date = min.toString() + "分钟前"
            } else {
                date = "刚刚"
            }
            return date
        } else {
            // From one day up, the same raw value goes to DateUtils.timedate2 as a string for an
            // absolute date, and a null result there becomes a NullPointerException instead of
            // being returned.
            return DateUtils.timedate2(time.toString()) ?: throw NullPointerException()
        }
    }

    /**
     * RecyKitAdapter and RecyChongAdapter are import aliases of KitAdapter and RechargeAdapter.
     */
    fun getRecyKit(activity: Activity): BaseQuickAdapter<KitListBean.DataBean, BaseViewHolder> {
        return RecyKitAdapter(activity, R.layout.item_kit_list)
    }

    fun getRecyChong(activity: Activity): BaseQuickAdapter<ChongBean.DataBean, BaseViewHolder> {
        return RecyChongAdapter(R.layout.item_chong)
    }

    interface HuiYListener {
        fun onItem(info: String)
    }

    fun getHuiy(listener: HuiYListener): BaseQuickAdapter<GoodsDexBean.DataBean.Info, BaseViewHolder> {
        return HuiyAdapter(listener, R.layout.item_guige_txt)
    }

    /**
     * OrderGoodsAdapter receives this listener together with the presenter; openQR carries only a
     * row position, so the screen must map it back to its own data.
     */
    interface EOpenQRListener {
        fun openQR(position: Int)
    }

    fun getOrderGoods(cPresenter: CPresenter, listener: EOpenQRListener): BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder> {
        return OrderGoodsAdapter(cPresenter, listener, R.layout.item_buy_goods_e)
    }

    fun getOrderGoods2(cPresenter: CPresenter, store_id: String): BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder> {
        return OrderGoods2Adapter( R.layout.item_show_goods_info)
    }

    /**
     * This no-argument overload builds GoodsOrderCardAdapter, by its alias, on item_buy_goods,
     * while the overload above builds GoodsOrderAdapter on item_show_goods_info.
     */
    fun getOrderGoods2(): BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder> {
        return OrderGoods2BuyAdapter(R.layout.item_buy_goods)
    }

    /**
     * Applies the widely used GCJ-02 to BD-09 formula. It treats longitude and latitude as plane x
     * and y, nudges the radius and angle by small sine and cosine terms of each coordinate,
     * converts back and adds fixed offsets. With the input at 0,0 the radius stays 0, so the
     * result is latitude 0.006, longitude 0.0065.
     */
    fun GCJ2BD(bd: LatLng): LatLng {
        val x = bd.longitude
        val y = bd.latitude
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * Math.PI * 3000.0 / 180.0)
        val theta = atan2(y, x) + 0.000003 * cos(x * Math.PI * 3000.0 / 180.0)
        val bd_lng = z * cos(theta) + 0.0065
        val bd_lat = z * sin(theta) + 0.006
        // LatLng takes latitude first, so the pair is swapped back from the x, y order used above.
        return LatLng(bd_lat, bd_lng)
    }

}
