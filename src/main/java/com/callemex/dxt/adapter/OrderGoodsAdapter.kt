/*
 * Binds each goods entry of an order detail to its list row: it sets section visibility from the
 * item's flags, fills a nested guarantee list, and connects input fields and buttons back to the
 * item and the presenter. convert reads imei_type, is_operators, goods_guarantee, enterprise_id
 * and goods_card to decide which parts of the row show. Text typed into the edit fields is written
 * back into the item through TextWatchers attached by setTextWatched. Scan and code-check buttons
 * hand off to the EOpenQRListener with the row position, or to cPresenter.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.SelfEditViewListener
import com.callemex.dxt.adapter.OrderGoodsCodeListener as GoodsCodeWatcher
import com.callemex.dxt.adapter.OrderGoodsNameListener as GoodsCardNameWatcher
import com.callemex.dxt.adapter.OrderGoodsPhoneModelListener as GoodsCardModelWatcher
import com.callemex.dxt.adapter.OrderGoodsPhoneCodeListener as PhoneCodeWatcher
import java.math.BigDecimal
import java.math.RoundingMode

class OrderGoodsAdapter(val cPresenter: CPresenter, val listener: AdapterUtli2.EOpenQRListener, layoutId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX?, position: Int) {
        // INVISIBLE keeps the attribute label's space in the layout, so an empty goods_attr does
        // not shift the other views the way GONE would.
        if(item!!.goods_attr.equals("")){
            helper!!.getView<View>(R.id.txt).visibility =View.INVISIBLE
        }else{
            helper!!.getView<View>(R.id.txt).visibility =View.VISIBLE
        }

        Logger.e("vvvvvvvvv","sssssssss== "+item.imei_type)
        // An imei_type of "10" hides the phone-code field and its label. Any other value shows
        // them.
        if (item.imei_type.equals("10")) {
            helper!!.getView<View>(R.id.phone_code).visibility = View.GONE

            helper.getView<View>(R.id.tv1).visibility = View.GONE

        } else {
            helper!!.getView<View>(R.id.phone_code).visibility = View.VISIBLE
            helper.getView<View>(R.id.tv1).visibility = View.VISIBLE
        }
        // An is_operators value of "1" hides the goods area and its label. Every other value shows
        // them.
        if (item.is_operators.equals("1")) {
            helper.getView<View>(R.id.goods_area).visibility = View.GONE
            helper.getView<View>(R.id.tv2).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.goods_area).visibility = View.VISIBLE

            helper.getView<View>(R.id.tv2).visibility = View.VISIBLE
        }
        // The nested adapter below captures this value, so its rows show the item's total_num as
        // it was at this bind.
        var goodsNum = item.total_num
        // A new non-scrolling layout manager and a new adapter are built on every bind of a row
        // that has guarantees.
        if(item.goods_guarantee != null){
            helper.getView<View>(R.id.fuwu2).visibility = View.VISIBLE
            val rvReview2 = helper.getView<RecyclerView>(R.id.review)
            // The nested list is shown in full inside the item, so it never scrolls itself
            rvReview2.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            var adapter2 = object : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con, BaseViewHolder>(R.layout.item_fw2) {
                override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con?, position: Int) {
                    helper!!.setText(R.id.txt1,item!!.guarantee_name).setText(R.id.txt4,"[商品服务]").setText(R.id.goods_num,"x"+goodsNum).setText(R.id.price,"¥"+item.guarantee_money)
                }

            }
            rvReview2.adapter = adapter2
            adapter2.setNewData(item.goods_guarantee)
        }else{
            helper.getView<View>(R.id.fuwu2).visibility = View.GONE
        }
        // Only items whose enterprise_id equals MainToken.DXP_ID get the goods-info and service
        // sections with their editable fields and buttons. For other items those sections are
        // hidden and no watchers are set here.
        if (item.enterprise_id.equals(MainToken.DXP_ID)) {
            helper.getView<View>(R.id.goods_info).visibility = View.VISIBLE
            helper.getView<View>(R.id.fuwu1).visibility = View.VISIBLE
            if (item.goods_card != null) {
                helper.getView<View>(R.id.huiy).visibility = View.VISIBLE
                helper.getView<View>(R.id.huiy2).visibility = View.VISIBLE
                val goods_card = item.goods_card!!
                // Shows price minus reduce_price, e.g. "99" and "10" give "¥89.00"; a non-numeric
                // string throws NumberFormatException.
                helper.setText(R.id.txt1, ""+goods_card.card_title).setText(R.id.txt4,"[会员服务]").setText(R.id.goods_num,"x"+goodsNum).setText(R.id.price,"¥"+BigDecimal(item.goods_card!!.price).subtract(BigDecimal(item.goods_card!!.reduce_price)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                        .setTextWatched(R.id.et_phone_name, item.goods_card2!!.name, GoodsCardNameWatcher(item)).setTextWatched(R.id.et_phone_type, item.goods_card2!!.phone_model, GoodsCardModelWatcher(item))
            } else {
                helper.getView<View>(R.id.huiy).visibility = View.GONE
                helper.getView<View>(R.id.huiy2).visibility = View.GONE
            }

            // Every DXP item needs a non-null goods_card2, because it is dereferenced with !! even
            // when goods_card is null. PhoneCodeWatcher also gets this adapter and the holder.
            helper.setTextWatched(R.id.et_phone_txt, item.goods_card2!!.phone_code, PhoneCodeWatcher(this, item,helper))
                    .setTextWatched(R.id.et_goods_code, item.goods_card2!!.goods_code, GoodsCodeWatcher(item))
                    .setOnClickListener(R.id.check_phone,object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The position is the one captured when this row was bound.
                            listener.openQR(position)
                        }

                    }).setOnClickListener(R.id.check_goods){
                // An empty goods code only shows a toast and sends no request.
                if (item.goods_card2!!.goods_code.equals("")) {
                    ToastUtils.toast("请输入商品编号")
                } else {
                    // On success the server's msg is toasted. An error is ignored.
                    cPresenter.commitGoodsCode(item.goods_card2!!.goods_code, object : BaseView<Bean> {
                        override fun result(bean: Bean) {
                            ToastUtils.toast(bean.msg)
                        }

                        override fun error() {

                        }

                    })
                }
            }
        } else {
            helper.getView<View>(R.id.goods_info).visibility = View.GONE
            helper.getView<View>(R.id.fuwu1).visibility = View.GONE
        }
        helper.getView<View>(R.id.remark).visibility = View.VISIBLE
        // sku and sku.image must be non-null for every item, or the !! throws.
        AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(R.id.img), item.sku!!.image!!.file_path)
        // An if_rush that converts to 1 shows the sku's rush_price. Any other value shows
        // goods_price.
        if(item.goods!!.if_rush.toInt().equals(1)){
            helper.setText(R.id.gPrice, "¥" + item.sku!!.rush_price)
        }else{
            helper.setText(R.id.gPrice, "¥" + item.goods_price)
        }

        helper.setText(R.id.goods_name, item.goods_name)
                .setText(R.id.txt, "(" + item.goods_attr + ")")
                .setText(R.id.total_num, "x" + item.total_num)
                .setTextWatched(R.id.et_remark, item.remark, object : SelfEditViewListener(){
                    override fun afterTextChang(str: String?) {
                        item.remark = str!!
                    }

                })
                .setOnClickListener(R.id.img){

                    // This builds a new CPresenter from mContext on each click instead of using
                    // cPresenter. enterprise_id must be non-null here.
                    CPresenter(mContext).getGoodsDet(item.goods_id,item.enterprise_id!!)
                }

    }

    /**
     * The watcher is stored in the view's tag under viewId, so the next bind of a recycled row can
     * find and remove it. Removing it before setText keeps the old watcher from copying the new
     * item's text into the previous item. Example: a row shows item A, then is rebound to item B.
     * A's watcher is removed, B's text is set, and only then is B's watcher added.
     */
    private fun BaseViewHolder.setTextWatched(viewId: Int, text: String?, watcher: TextWatcher): BaseViewHolder {
        val view = getView<TextView>(viewId)
        (view.getTag(viewId) as? TextWatcher)?.let { view.removeTextChangedListener(it) }
        view.setText(text)
        view.addTextChangedListener(watcher)
        view.setTag(viewId, watcher)
        return this
    }


}
