/*
 * Shows one shop's detail screen. It reads the shop id from the launching intent, requests the
 * shop detail through retrofitService on an IO thread, and fills the views on the main thread.
 * After loading it keeps the license image URL in imgurl, so a tap on iv_zizhi can open it in a
 * fullscreen dialog. guanZhuShop sends a type and shop id, and its success handler leaves the
 * screen unchanged. Both requests are added to mCompositeSubscription and show a progress dialog
 * until they complete or fail.
 */
package com.callemex.dxt.activity.shop

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.callemex.dxt.MyApp
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ShopDetailsBean
import com.callemex.dxt.bean.ToGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

import kotlinx.android.synthetic.main.activity_shop_child_detail.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Description:店铺详情
 */
class ShopChildDetailActivity : BaseActivity() {
    private var dialog:Dialog?=null
    private var my_image:ImageView?=null
    /**
     * -1 is both the default here and the fallback for getIntExtra, so initView can detect a
     * missing id and skip the request.
     */
    internal var shop_id = -1// 商铺id
    var is_guanzhu = false// 是否关注
    var imgurl:String?=null// 商铺资质
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.callemex.dxt.R.layout.activity_shop_child_detail)
        initView()
    }

    private fun initView() {
        // The back and goods listeners are set before the id check, so they work even without an
        // id. The detail request and the license listener are set only for a valid id.
        shop_id = intent.getIntExtra("id", -1)
        app_title_bar.back.setOnClickListener { finish() }
        tv_to_goods.setOnClickListener {
            // EventBus keeps a sticky event and delivers it to subscribers that register later, so
            // the goods page gets it after this activity finishes.
            EventBus.getDefault().postSticky(ToGoodsBean())// 到店铺货品页面
            finish()
        }
        if (shop_id == -1)// id获取失败
            return
        shopDetailInfo(shop_id) //获取店铺详情
        //查看商铺资质,详情未加载时不处理
        iv_zizhi.setOnClickListener {
            imgurl?.let { initDialog(it) }
        }
    }

    //    展示商铺资质
    fun initDialog(img:String) {
        // Each call builds a new Dialog and inflates a fresh layout, which replaces the previous
        // references in dialog and my_image.
        dialog = Dialog(this, com.callemex.dxt.R.style.dialogFullscreenStyle)
        var emailLoginView = LayoutInflater.from(this).inflate(com.callemex.dxt.R.layout.my_dialog, null, false)
        my_image = emailLoginView.findViewById(com.callemex.dxt.R.id.my_image) as ImageView?
        CommonTools.showGlideImage(MyApp.context!!,img,my_image!!)// 展示大图
        dialog!!.setCanceledOnTouchOutside(true)//设置可以点击周边,退出dialog
        dialog!!.setCancelable(true)//设置可以点击返回键dismiss
        dialog!!.setContentView(emailLoginView)
        dialog!!.show()
        // Tapping the large image also closes the dialog, as do outside taps and the back key.
        my_image!!.setOnClickListener {
            dialog!!.dismiss()
        }
    }

    /**
     * 获取店铺详情信息
     */
    private fun shopDetailInfo(shop_id: Int) {
        // The progress dialog is cancelled in onCompleted or onError, whichever ends the stream.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.shopDetailInfo(CommonTools.getHeardsMap(), shop_id)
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
                    override fun onNext(data: ResponseBody) {
                        // The body is read once into s and reused for both the status check and
                        // the bean parse.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // s is parsed a second time into ShopDetailsBean only inside the
                                // success callback.
                                val getBean = JsonUtils.parse(s, ShopDetailsBean::class.java)
                                val result = getBean.result
                                tv_shop_title.text = result.shopName
                                // For example, a forkNum of 12 shows as "12人关注".
                                guanzhu_number.text = result.forkNum.toString()+"人关注"
                                val companyLogo = result.companyLogo
                                // 展示圆角图片
                                CommonTools.showGlideRoundedImage(this@ShopChildDetailActivity, companyLogo,shop_icon)
                                // Province and city are joined with a comma, for example "A,B".
                                tv_add_address.text = result.provinceName + "," + result.cityName
                                shop_open_time.text = result.createTimeStr
                                // goodRatio is converted to Float because RatingBar takes a float
                                // rating.
                                ratingbar.rating = result.goodRatio.toFloat()
                                is_guanzhu = result.isHasFork
                                // The stored follow state picks the heart icon visibility, the
                                // label and the button background.
                                if (is_guanzhu) {
                                    iv_xin.visibility = View.GONE
                                    tv_guanzhu.text = "已关注"
                                    rl_guanzhu.setBackgroundResource(com.callemex.dxt.R.drawable.shape_grey_kuang_white_bg_45round)
                                } else {
                                    iv_xin.visibility = View.VISIBLE
                                    iv_xin.setImageResource(com.callemex.dxt.R.mipmap.xin1)
                                    tv_guanzhu.text = "关注"
                                    rl_guanzhu.setBackgroundResource(com.callemex.dxt.R.drawable.shape_black_kuang_white_bg_45round)
                                }
                                // imgurl is assigned last, so the iv_zizhi listener ignores taps
                                // until this point.
                                imgurl = result.license
                            }
                        })
                    }
                }
                ))
    }

    /**
     * 关注与取消关注
     */
    fun guanZhuShop(type: String, shopId: String) {
        showProgressDialog()
        // Both values go into the request body as strings through getBodyMapForParams, and the
        // headers come from getHeardsMap.
        val map: MutableMap<String, String> = HashMap()
        map.put("type", type)
        map.put("shopId", shopId)//商铺id
        mCompositeSubscription!!.add(retrofitService!!.guanZhuShop(CommonTools.getHeardsMap(),CommonTools.getBodyMapForParams(map))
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
                    override fun onNext(data: ResponseBody) {
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            // The success callback is empty, so is_guanzhu and the follow views
                            // keep their previous state after this request.
                            override fun onParsingSuccess() {
                            }
                        })
                    }
                }
                ))
    }

}
