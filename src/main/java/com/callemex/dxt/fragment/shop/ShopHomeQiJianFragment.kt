/*
 * Shows one shop's home page for the shop id given to the constructor. It loads the shop's details
 * and its recommended goods over Retrofit and RxJava, and fills the header, the follow button, a
 * banner and a two-column goods grid. Pull-to-refresh runs both requests again. Tapping a goods
 * cell first queries the product detail, then opens the web detail page. The is_guanzhu flag is
 * set by shopDetail and by follow events, and it is read by the follow button to choose the
 * request to send.
 */
package com.callemex.dxt.fragment.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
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
import com.callemex.dxt.bean.ShopHomeShiTiBean
import com.callemex.dxt.bean.ShopRecommendGoodsBean
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.dialog.ZhiDaPopWindow
import com.callemex.dxt.event.GuanZhuEventBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.CornersTransform
import kotlinx.android.synthetic.main.fragment_shop_home_qi_jian.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * shop_id comes in through the constructor. It is used by every request, by the shop detail intent
 * (as extra "id") and by the search screen (as a string).
 */
class ShopHomeQiJianFragment(internal var shop_id: Int) : BaseFragment() {
    var isGuanzhuQiJian: Boolean = false
    /**
     * This exact list instance is given to GoodsAdapter in initData. shopRecommendGoods clears and
     * refills it in place, so notifyDataSetChanged alone is enough for the grid to show the new
     * rows.
     */
    var mDataList: ArrayList<ShopRecommendGoodsBean.ResultBean> = ArrayList()
    /**
     * Holds the image paths the banner shows. Each successful shopDetail replaces it with the
     * response's doorImgeArr.
     */
    var homeBannerList = ArrayList<String>()

    override fun initView(): Int {
        return R.layout.fragment_shop_home_qi_jian
    }

    /**
     * Inflates the same layout id that initView returns. The synthetic view properties used in
     * onViewCreated resolve against this inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_home_qi_jian, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_shop_title.setOnClickListener {
            val intent = Intent(getActivity(), ShopChildDetailActivity::class.java)
            intent.putExtra("id", shop_id)
            goToActivity(intent)
        }
        tv_search.clickDelay {
            SearchActivity.openMain(context!!, shop_id.toString())
        }
        // Load-more is turned off, so pull-to-refresh is the only gesture. The spinner closes
        // after 500 ms whether or not the two requests have finished.
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setOnRefreshListener {
            smartRefreshLayout.finishRefresh(500)
            shopDetail(shop_id)
            shopRecommendGoods(shop_id)
        }
    }


    /**
     * The layout manager and adapter are set before the requests start. shopRecommendGoods calls
     * recycler_view.adapter!!, which would throw if no adapter were attached yet.
     */
    override fun initData() {
        recycler_view.setLayoutManager(GridLayoutManager(this@ShopHomeQiJianFragment.getActivity(), 2))
        recycler_view.setAdapter(GoodsAdapter(mDataList))

        shopDetail(shop_id)
        shopRecommendGoods(shop_id)

        // Sends "2" when the shop is followed and "1" when it is not. The state comes from the
        // last shopDetail response or follow event.
        rl_guanzhu_qijian.clickDelay {
            if (is_guanzhu) {
                guanZhuShop("2", shop_id.toString() + "")

            } else {
                guanZhuShop("1", shop_id.toString() + "")
            }
        }

        iv_zhi_da.setOnClickListener {
            // menuWindow is declared before it is built so the second listener's lambda can refer
            // to it. It is assigned before any click can run that lambda. The first listener opens
            // the main screen without dismissing the window.
            var menuWindow: ZhiDaPopWindow? = null
            menuWindow = ZhiDaPopWindow((this.getContext() as Activity?)!!,
                    View.OnClickListener {
                        MainActivity.openMain(context!!)
                    }
                    , View.OnClickListener {
                goToActivity(Intent(getActivity()!!, MsgCenterActivity::class.java))
                if (menuWindow!!.isShowing) {
                    menuWindow!!.dismiss()
                }
            })
            menuWindow!!.showAtLocation(rl_all, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        iv_close.setOnClickListener {
            getActivity()!!.finish()
        }


        // Fades the title bar from transparent to solid orange over the first rl_top height of
        // scrolling. For example, with a bar height of 200 and scrollY of 50, scale is 0.25 and
        // alpha is 63.75, which becomes 63. Past the height, alpha stays at 255.
        scrollview.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            when {
                scrollY <= 0 -> {//设置标题的背景颜色
                    rl_top.setBackgroundColor(Color.argb(0, 255, 255, 255))
                }
                scrollY > 0 && scrollY <= rl_top.getHeight() -> { //滑动距离小于标题栏高度的时候，实时改变透明度
                    val scale: Float = scrollY.toFloat() / rl_top.getHeight().toFloat()
                    val alpha: Float = (255 * scale)

                    rl_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 78, 30))
                }
                else -> { //滑动超过标题栏高度时设置普通颜色
                    rl_top.setBackgroundColor(Color.argb(255, 255, 78, 30))

                }
            }
        }

    }

    /**
     * Looks up a product by spuNo, sending the stored latitude and longitude. Both must be
     * non-null, or the !! throws before the request starts. On code "200" it opens the web detail
     * page with the returned shopSpuNo. On any other code it falls back to the tapped spuNo. On an
     * error it only logs and does not navigate.
     */
    fun queryProductDetail(spuNo: String) {
        showProgressDialog()
        val param: HashMap<String, String> = HashMap<String, String>()
        param.put("lat", Constans.latitude!!)
        param.put("lng", Constans.longitude!!)
        param.put("spuNo", spuNo)
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
            override fun onCompleted() {
                cancelProgressDialog()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                cancelProgressDialog()
            }

            override fun onNext(data: ResponseBody) {
                // A ResponseBody can be read only once, so the text is kept and parsed twice:
                // first as BaseM to read the code, then as TeShuGoodsBean.
                val string = data.string()
                val baseM = Gson().fromJson(string, BaseM::class.java)
                val code = baseM.code
                when (code) {
                    "200" -> {
                        val teshugoodsBean = Gson().fromJson(string, TeShuGoodsBean::class.java)
                        goToActivity(Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java).putExtra("spuNo", teshugoodsBean!!.result!!.shopSpuNo))
                    }
                    else -> {
                        goToActivity(Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java).putExtra("spuNo", spuNo))
                    }
                }
            }
        }))
    }

    /**
     * Loads the shop header. The UI updates run only in the success callback of
     * CommonTools.parsingReturnData. Any exception thrown while reading or parsing is caught and
     * logged, and the screen keeps its previous state.
     */
    private fun shopDetail(shop_id: Int) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.shopDetail(CommonTools.getHeardsMap(),
                shop_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
            override fun onCompleted() {
                cancelProgressDialog()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                cancelProgressDialog()
            }

            override fun onNext(data: ResponseBody) {
                try {
                    val string = data.string()
                    CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val bean: ShopHomeShiTiBean = JsonUtils.parse(string, ShopHomeShiTiBean::class.java)
                            val result = bean.result
                            // companyId is written to the shared Constans object, so the last shop
                            // loaded here decides its value.
                            Constans.companyId = result.companyId.toString()
                            tv_shop_title.setText(result.shopName)
                            // The count gets the "人关注" suffix appended. For example, forkNum 12
                            // shows as "12人关注".
                            tv_guanzhu_num.setText(result.forkNum.toString() + "人关注")

                            CommonTools.showGlideRoundedImage(context!!, result.companyLogo, shop_icon)
                            CommonTools.showGlideImage(context!!, result.doorImage, iv_shop_bg)

                            // Storing the flag here lets the follow button send "2" or "1" to
                            // match what the server just reported.
                            is_guanzhu = result.isHasfork
                            if (result.isHasfork) {  //是否关注
                                iv_xin.setVisibility(View.GONE)
                                tv_is_guanzhu.setText("已关注")
                                tv_is_guanzhu.setTextColor(getResources().getColor(R.color.color_a0a0a0))
                            } else {
                                iv_xin.setVisibility(View.VISIBLE)
                                iv_xin.setImageResource(R.mipmap.xin_white)
                                tv_is_guanzhu.setText("关注")
                                tv_is_guanzhu.setTextColor(getResources().getColor(R.color.color_111))
                            }

                            // The old list is emptied and then the field is pointed at the
                            // response's own array. The banner therefore receives that array
                            // object.
                            homeBannerList.clear()
                            homeBannerList = result.doorImgeArr as ArrayList<String>
                            initBanner()
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }))
    }

    /**
     * Each path is loaded with Glide, using the launcher icon as both the placeholder and the
     * error image, and corners rounded by 5. start() begins playback. It runs again after every
     * successful shopDetail.
     */
    fun initBanner() {

        banner!!.setImages(homeBannerList)
                .setImageLoader(object : com.youth.banner.loader.ImageLoader() {
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        val options = RequestOptions()
                                .placeholder(R.mipmap.ic_launcher)    //等待时的图片
                                .error(R.mipmap.ic_launcher) //加载失败时的图片
                                .transform(CornersTransform(5f))
                        Glide.with(context)
                                .load(path)
                                .apply(options)
                                .into(imageView)
                    }

                }).start()
    }

    /**
     * Refreshes the recommended goods grid. A successful response replaces all rows instead of
     * appending to them. A failed or unparsable response leaves the current rows in place.
     */
    private fun shopRecommendGoods(shop_id: Int) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryShopRecommendGoodsList(CommonTools.getHeardsMap(),
                shop_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {

            override fun onCompleted() {
                cancelProgressDialog()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                cancelProgressDialog()
            }

            override fun onNext(data: ResponseBody) {
                try {
                    val string = data.string()
                    CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val bean: ShopRecommendGoodsBean = JsonUtils.parse(string, ShopRecommendGoodsBean::class.java)
                            mDataList.clear()
                            mDataList.addAll(bean.result!!)
                            recycler_view.adapter!!.notifyDataSetChanged()
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }))
    }

    /**
     * An inner class, so cells can use the fragment's context and call queryProductDetail on tap.
     * Each cell uses the item_shouye_tuijian layout.
     */
    inner class GoodsAdapter(data: List<ShopRecommendGoodsBean.ResultBean>) : BaseQuickAdapter<ShopRecommendGoodsBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_tuijian, data) {

        override fun convert(helper: BaseViewHolder, item: ShopRecommendGoodsBean.ResultBean) {

            CommonTools.showGlideImage(context!!, item?.productCoverImage!!, helper!!.getView<ImageView>(R.id.ivGoodsPic))

            helper
                    ?.setText(R.id.tv_goods_title, item?.productName)
                    ?.setText(R.id.price, item?.markPriceStr)//原价
                    ?.setText(R.id.tv_location, item?.provinceName + item?.cityName)
                    ?.setText(R.id.tv_my_shichu, item?.didouRatio.toString() + "%")
                    ?.setText(R.id.tv_guanzhu, item?.shopName)

            // Only the lin_shop area starts the product lookup, which shows a progress dialog and
            // then navigates.
            helper?.getView<LinearLayout>(R.id.lin_shop)?.setOnClickListener {
                queryProductDetail(item.spuNo)
            }

        }
    }


    /**
     * Receives follow-state changes posted through EventBus and handles them on the main thread.
     * It mirrors the follow branch of shopDetail, so the button and is_guanzhu stay consistent
     * after a follow or unfollow. It only fires while this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGuanZhuEvent(eventBean: GuanZhuEventBean) {
        is_guanzhu = eventBean.isIsguanzhu
        if (eventBean.isIsguanzhu) {
            iv_xin.setVisibility(View.GONE)
            tv_is_guanzhu.setText("已关注")
            tv_is_guanzhu.setTextColor(getResources().getColor(R.color.color_a0a0a0))
        } else {
            iv_xin.setVisibility(View.VISIBLE)
            iv_xin.setImageResource(R.mipmap.xin_white)
            tv_is_guanzhu.setText("关注")
            tv_is_guanzhu.setTextColor(getResources().getColor(R.color.color_111))
        }
    }
}
