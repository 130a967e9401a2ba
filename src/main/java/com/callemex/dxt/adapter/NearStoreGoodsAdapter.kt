/*
 * Shows the goods of a nearby store as image-and-price cells, with the minimum and maximum price
 * each marked by a smaller currency sign. Tapping any cell loads the detail of the whole store
 * through a new CPresenter. The goods list is passed in at construction, and the store id comes
 * from the constructor.
 */
package com.callemex.dxt.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.http.CPresenter

class NearStoreGoodsAdapter(
    private val storeId: String,
    private val list: List<Any>,
    layoutResId: Int,
    data: List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean>
) : BaseQuickAdapter<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean?, position: Int) {
        // The first image's path is read without checks. Any exception, such as an empty image
        // list, is swallowed and leaves the image view as it was.
        try {
            AdapterUtli.setImgB(
                helper!!.getView<SimpleDraweeView>(R.id.iv_goods),
                item!!.image.get(0).file_path
            )
        } catch (e: Exception) {
        }
        //最低价格设置size
        var priceText = StringBuilder().append('¥').append(item!!.goods_min_price).toString()
        var price = SpannableString(priceText)
        // The span covers only index 0 to 1, the "¥" sign, at 10 dp. So "¥12.5" draws the sign
        // small and the number at the view's own size.
        price.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        //最高价格设置size
        priceText = "¥${item.goods_max_price}"
        var price2 = SpannableString(priceText)
        // The maximum price uses the same pattern with a 9 dp sign.
        price2.setSpan(AbsoluteSizeSpan(9, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The handler ignores which goods item was tapped, so every cell opens the same store,
        // identified by storeId.
        helper!!.setOnClickListener(R.id.all) {
            CPresenter(mContext).getStoreDetail(storeId)
        }
        helper.setTextView(R.id.tv_newPrice, price)
            .setTextPaint(R.id.tv_oldPrice, price2)
    }
}
