/*
 * Fills the shop page header from a shop-info response. onNext reads the body and, once
 * CommonTools.parsingReturnData reports success, parses it into ShopHomeShiTiBean. It stores
 * companyId in the shared Constans object and sets the title, follow icon, rating, address, logo
 * and door-image banner. It also wires the VIP icon to ShopVipCenterActivity and requests a
 * new-customer coupon when the flag says so. Errors thrown inside the try block are printed and
 * not passed on. onCompleted and onError both dismiss the progress dialog.
 */
package com.callemex.dxt.fragment.shop

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.shop.ShopVipCenterActivity
import com.callemex.dxt.bean.ShopHomeShiTiBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import okhttp3.ResponseBody
import rx.Observer

/**
 * 店铺头部
 */
class ShopDetailTitleObserver(private val fragment: ShopGoodsNewFragment) :
    Observer<ResponseBody> {
    /**
     * The dialog is closed whether the stream completes or fails.
     */
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(s: ResponseBody) {
        try {
            val shopTitle = s.string()
            CommonTools.parsingReturnData(
                shopTitle,
                object : CommonTools.Companion.OnParsingReturnListener {
                    override fun onParsingSuccess() {
                        val bean = JsonUtils.parse(shopTitle, ShopHomeShiTiBean::class.java)
                        val result = bean.result
                        // The company id is written as a string into a shared static field, and
                        // each header response overwrites it.
                        Constans.companyId = result.companyId.toString()
                        // A click handler is attached on every successful response. It passes the
                        // fragment's shop_id to openMain.
                        fragment.view!!.findViewById<ImageView>(R.id.iv_vip).clickDelay {
                            ShopVipCenterActivity.openMain(fragment.context!!, fragment.shop_id)
                        }

                        fragment.view!!.findViewById<TextView>(R.id.tv_shop_title).text = result.shopName
                        // The follow state is kept on the fragment. When it is true the
                        // icon_shop_detail_guanzhu2 image is shown, otherwise
                        // icon_shop_detail_guanzhu.
                        fragment.is_guanzhu = result.isHasfork
                        fragment
                            .apply {
                                if (is_guanzhu) {
                                    fragment.view!!.findViewById<ImageView>(R.id.iv_xin).setImageResource(R.mipmap.icon_shop_detail_guanzhu2)
                                } else {
                                    fragment.view!!.findViewById<ImageView>(R.id.iv_xin).setImageResource(R.mipmap.icon_shop_detail_guanzhu)
                                }
                            }
                        // The good ratio is shown through toString with no formatting.
                        fragment.view!!.findViewById<TextView>(R.id.tv_shop_mark).text = result.goodRatio.toString()
                        fragment.view!!.findViewById<TextView>(R.id.shop_address).text = result.shopAddress
                        CommonTools.showGlideRoundedImage(
                            fragment.context!!,
                            result.companyLogo,
                            fragment.view!!.findViewById<RoundedImageView>(R.id.ivCompanyLogo)
                        )
                        // doorImgeArr is the banner's image source. Each path is loaded by the
                        // inline loader with Glide, and start() runs only after both images and
                        // loader are set.
                        fragment.view!!.findViewById<Banner>(R.id.banner)!!
                            .setImages(result.doorImgeArr)
                            .setImageLoader(object : ImageLoader() {
                                override fun displayImage(
                                    context: Context,
                                    path: Any,
                                    imageView: ImageView
                                ) {
                                    Glide.with(context).load(path).into(imageView)
                                }
                            }).start()
                        // Only the value 1 triggers the coupon request for this company.
                        if (result.isNewCustomer == 1) {
                            fragment.customerNewCoupon(result.companyId)
                        }
                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
