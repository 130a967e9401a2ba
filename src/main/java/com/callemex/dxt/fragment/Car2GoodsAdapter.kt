/*
 * Binds one cart goods row: it lists any guarantee services and member cards in nested lists,
 * shows the image and either the rush or the normal price, and, when the row is not locked, wires
 * selection, add and subtract controls. Guarantee and card ids are joined into strings that the
 * quantity requests send. A shared BaseView callback applies a new quantity to the item only when
 * the server answers with code 200, then recomputes the fragment's totals.
 */
package com.callemex.dxt.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.Cart2Bean
import java.math.BigDecimal
import java.math.RoundingMode

class Car2GoodsAdapter(var fragment:Car2Fragment,var isLock:Int,var listener:Car2Fragment.GoodsListener, layoutId: Int) : BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder>(layoutId) {
	override fun convert(helper: BaseViewHolder, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, position: Int) {
		// Starts with "a" so that each id is appended as "_id"; ids 3 and 5 give "a_3_5", which
		// becomes "3_5" once "a_" is stripped.
		var fwStr="a"
		if (item.goods_guarantee != null&&item.goods_guarantee.size>0) {
			for (guarantee_con in item.goods_guarantee) {
				// A null entry returns from convert at once, so nothing further in this row is
				// bound for this call.
				if(guarantee_con==null){
					return
				}
				fwStr=fwStr+"_"+guarantee_con.guarantee_id
			}
			helper.getView<View>(R.id.fuwu1).setVisibility(View.VISIBLE)
			helper.getView<View>(R.id.fuwu2).setVisibility(View.VISIBLE)
			val re = helper.getView<RecyclerView>(R.id.review)
			val layoutManager = GuaranteeLayoutManager(this,mContext)
			re.setLayoutManager(layoutManager)
			var adp=object : BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con, BaseViewHolder>(R.layout.item_fw2) {
				override fun convert(helper: BaseViewHolder, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con, position: Int) {
					helper.setText(R.id.txt1, item.guarantee_name)
						.setText(R.id.text2, "¥" + item.guarantee_money)
				}
			}
            re.setAdapter(adp)
            adp.setNewData(item.goods_guarantee)
		} else {
			helper.getView<View>(R.id.fuwu1).setVisibility(View.GONE)
			helper.getView<View>(R.id.fuwu2).setVisibility(View.GONE)
		}
		var cardStr="a"
		if (item.goods_card != null&&item.goods_card.size>0) {
			for (guarantee_con in item.goods_card) {
				cardStr=cardStr+"_"+guarantee_con.id
			}
			// fuwu1 is also set by the guarantee block above; because this block runs second, its
			// choice is the one that stays.
			helper.getView<View>(R.id.fuwu1).setVisibility(View.VISIBLE)
			helper.getView<View>(R.id.huiy).setVisibility(View.VISIBLE)
			val re = helper.getView<RecyclerView>(R.id.huiy_recy)
            val layoutManager = CardLayoutManager(this,mContext)
            re.setLayoutManager(layoutManager)
            var adp=object : BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con, BaseViewHolder>(R.layout.item_fw2) {
                override fun convert(helper: BaseViewHolder, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con, position: Int) {
                    // Shows price minus reduce_price, rounded half-up to two places; for example,
                    // 10.50 minus 2.125 shows ¥8.38.
                    helper.setText(R.id.txt1, item.card_title)
                        .setText(R.id.text2, "¥" + BigDecimal(item.price).subtract(BigDecimal(item.reduce_price)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                }
            }
            re.setAdapter(adp)
            adp.setNewData(item.goods_card)
		} else {
			helper.getView<View>(R.id.fuwu1).setVisibility(View.GONE)
			helper.getView<View>(R.id.huiy).setVisibility(View.GONE)
		}

		Logger.e("HttpClient", "ssssssss == " + Gson().toJson(item.goods_sku.file_path))
		// When item.image is non-empty, the picture comes from the SKU image's file path;
		// otherwise an empty path is passed.
		if (item.image.size > 0)
			AdapterUtli.setImgB(helper.getView<View>(R.id.goodsImg) as SimpleDraweeView, item.goods_sku.image.file_path)
		else
			AdapterUtli.setImgB(helper.getView<View>(R.id.goodsImg) as SimpleDraweeView,"")
		// Holds the quantity that a pending request asks for; the callback copies it into
		// item.total_num only after a successful reply.
		var goodsNum=item.total_num
		var beanView=object :BaseView<BaseBean>{
			override fun result(bean: BaseBean) {
				  if(bean.code==200){
					  item.total_num=goodsNum
					  helper.setText(R.id.goodsNum, item.total_num.toString())
					  fragment.countMoney()
				  }else{
					  ToastUtils.toast(bean.msg)
				  }
			}

			override fun error() {
			}
		}

		var selImg=helper.getImageView<ImageView>(R.id.selImg)

		var rushView=helper.getView<View>(R.id.rushBuy)
		// Only if_rush equal to "1" shows the rush price and countdown; `!!` throws if the end
		// time cannot be parsed.
		if(item.if_rush=="1"){
			rushView.visibility=View.VISIBLE
			helper.setText(R.id.goods_price, "¥" + item.goods_sku.rush_price)


			var jinsuxi2=helper.getView<LinearLayout>(R.id.clock_layout)
			Logger.e("RushBuyCountDownTimerView", "rush_end_time== " +item.goods_sku.rush_end_time)
			fragment.initJiS(jinsuxi2, DateUtils.dataOne2(item.goods_sku.rush_end_time)!!,rushView  )
		}else{
			rushView.visibility=View.GONE
			helper.setText(R.id.goods_price, "¥" + item.goods_price)
		}

		selImg.setSelected(item.isSel)
		// Title, attributes, quantity and every click handler are bound only when isLock is 0.
		if(isLock==0){
			helper.setText(R.id.goods_title, item.goods_name)
				.setText(R.id.goods_txt, item.goods_sku.goods_attr)
				.setText(R.id.goodsNum, item.total_num.toString())
				.setOnClickListener(R.id.selImg, SelectClickListener(this,item,selImg))
				.setOnClickListener(R.id.jia, AddClickListener(this@Car2GoodsAdapter,goodsNum,item,fwStr,cardStr,beanView))
				.setOnClickListener(R.id.jian, object : View.OnClickListener {
					override fun onClick(view: View?) {
						// A quantity of 1 is never decremented, so the click is ignored.
						if (item.total_num != 1) {
							goodsNum = item.total_num - 1
							val params = HashMap<String, String>()
							params.put("goods_id", item.goods_id)
							params.put("store_id", item.store_id)
							params.put("goods_sku_id", item.goods_sku_id)
							if(!fwStr.equals("a")){
								params.put("guarantee_id",fwStr.replace("a_",""))
							}
							if(!cardStr.equals("a")){
								params.put("card_id",cardStr.replace("a_",""))
							}
							// The `!!` throws if the fragment has no presenter.
							fragment.cPresenter!!.subCart(params, beanView)

							// This still shows the old total_num, because the item changes only
							// when beanView reports success.
							helper.setText(R.id.goodsNum, item.total_num.toString())
							fragment.countMoney()
						}
					}

				})
		}
	}
}
