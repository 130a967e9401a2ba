package com.callemex.dxt.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.http.CPresenter

//附近店铺的产品列表2
class NearStoreGoodsAdapter  : BaseQuickAdapter<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {

    var storeId = ""
    var list: List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean.ImageBean> = listOf()

    constructor( storeId: String, list: List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean.ImageBean>, layoutResId: Int, data: MutableList<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean>?) : super(layoutResId, data) {
        this.storeId = storeId
        this.list = list
    }

    override fun convert(helper: BaseViewHolder?, item: NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean?, position: Int) {

        // Any exception here, such as an item with no images, is dropped so the prices and click
        // handler below still get bound.
        try {

        AdapterUtli .setImgB(helper!!.getView(R.id.iv_goods), item!!.image[0].file_path)
        }catch (e:java.lang.Exception){

        }



        // The span covers only index 0..1, the "¥" sign, which is drawn at 10dp. Example: "¥25"
        // shows a small "¥" and "25" at the view's own size.
        var sp1 = SpannableString("¥" + item!!.goods_min_price)
        sp1.setSpan(AbsoluteSizeSpan(10, true), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The max price gets a 9dp "¥" in the same way.
        var sp2 = SpannableString("¥" + item!!.goods_max_price)
        sp2.setSpan(AbsoluteSizeSpan(9, true), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        helper!!.setTextView(R.id.tv_newPrice, sp1)
                .setTextPaint(R.id.tv_oldPrice, sp2)
                .setOnClickListener(R.id.all, object :View.OnClickListener{
                    // Every goods item opens the same store, the storeId given to the constructor,
                    // not a per-item id.
                    override fun onClick(v: View?) {
                        CPresenter(mContext).getStoreDetail(storeId)
                    }

                })

    }
}
