/*
 * Builds the app's list adapters and holds the helpers that those lists and their screens call.
 * Most functions create one adapter class, often through an import alias, with a fixed layout
 * resource, and pass any listener or presenter straight through. Callers therefore see only the
 * BaseQuickAdapter, BaseQuick2Adapter or CommonBaseAdapter type. The other functions convert
 * Hyphenate chat messages into MessageInfo rows, load images with Fresco and Picasso, open a
 * screen from a type and url pair, format timestamps and read asset files. The listener interfaces
 * at the end are the callbacks those adapters receive.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.gson.Gson
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CateGoodsActivity
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.StoreSearchActivity
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.activity.web.WebJsActivity
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.bean.BuyBean
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.FansBean
import com.callemex.dxt.bean.GoodsCommentBean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.bean.PhoneBean
import com.callemex.dxt.bean.ReFundListBean
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.bean.WuLiuMessageListM
import com.callemex.dxt.chatui.base.GoodsZu
import com.callemex.dxt.chatui.base.MessageInfo
import com.callemex.dxt.chatui.base.MessageList
import com.callemex.dxt.fragment.idea.CommitFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import com.callemex.dxt.adapter.GoodsZuAdapter as RecyZUAdapter
import com.callemex.dxt.adapter.BanGoodsAdapter as BanGGoodsAdapter
import com.callemex.dxt.adapter.MyItem2Adapter as MyItemAdapter
import com.callemex.dxt.adapter.HomeCateAdapter as CateItemHomeAdapter
import com.callemex.dxt.adapter.CateTabAdapter as CateLAdapter
import com.callemex.dxt.adapter.ShopListAdapter as SroteListAdapter
import com.callemex.dxt.adapter.ShopList2Adapter as SroteList2Adapter
import com.callemex.dxt.adapter.StoreListAdapter as Store2Adapter
import com.callemex.dxt.adapter.NearStoreAdapter as Store3Adapter
import com.callemex.dxt.adapter.FaceImageTarget as PicassoTargetFace
import com.callemex.dxt.adapter.ImageSizeControllerListener as ResizeControllerListener
import com.callemex.dxt.adapter.HomeGoodsAdapter2 as HomeGoods2Adapter
import com.callemex.dxt.adapter.GuigeTagAdapter as Guige2Adapter
import com.callemex.dxt.adapter.FaceImageTarget as PicassoTargetP
import com.callemex.dxt.adapter.FaceImageTarget as PicassoTargetPS
import com.callemex.dxt.adapter.AdapterUtliGetOrderGoods1 as OrderGoodsAdapter

/**
 * Declares no fields, so each call depends only on its arguments and on shared globals it reads,
 * such as MainToken and App.application. Calls can come from any screen in any order.
 */
object AdapterUtli {

    /**
     * Like the factories below, this pairs a layout resource with the adapter class and hands the
     * listener to its constructor. To change the row layout a list uses, change the resource here.
     */
    fun getCateL(listener: CateClickeListener): BaseQuickAdapter<Cate2Bean.DataBean.ListBean, BaseViewHolder> {
        return CateLAdapter(listener, R.layout.item_cate_l)
    }

    fun getPhone(listener: SelPhoneListener): BaseQuickAdapter<PhoneBean.DataBean, BaseViewHolder> {
        return PhoneAdapter(listener, R.layout.item_phone)
    }

    fun getGoodsList(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return GoodsListAdapter(R.layout.item_goods)
    }

    fun getXianShiGoods(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return XianShiGoodsAdapter(R.layout.item_goods_xianshi)
    }
    /**
     * Hot, MastSharing, DiQueSharing, DiQue2 and RenQi goods all inflate item_one_hot with the
     * same bean type. Any difference between these lists comes from the adapter classes, not the
     * layout.
     */
    fun getHotGoods(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return HotGoodsAdapter(R.layout.item_one_hot)
    }

    fun getMastSharing(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return MastSharingAdapter(R.layout.item_one_hot)
    }

    fun getDiQueSharing(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return DiQueSharingAdapter(R.layout.item_one_hot)
    }

    fun getDiQue2(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return DiQue2Adapter(R.layout.item_one_hot)
    }

    fun getRenQiGoods(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return RenQiGoodsAdapter(R.layout.item_one_hot)
    }
    fun getBanGGoods(): BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return BanGGoodsAdapter(R.layout.item_one_bang)
    }

    /**
     * Both order lists receive the presenter and an OrderListener. They differ only in adapter
     * class and row layout.
     */
    fun getSCOrder(cPresenter: CPresenter, listener: OrderListener): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return SCOrderAdapter(cPresenter, listener, R.layout.item_orderlist)
    }

    fun getSharingOrder(cPresenter: CPresenter, listener: OrderListener): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return SharingOrderAdapter(cPresenter, listener, R.layout.item_sharing_order)
    }

    fun getSOrder(activity: Activity): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return SOrderAdapter(activity, R.layout.item_sorder)
    }

    fun getIntOrder(cPresenter: CPresenter): BaseQuickAdapter<IntOrderBean.DataBean, BaseViewHolder> {
        return IntOrderAdapter(R.layout.item_order2)
    }

    fun getRefundOrder(option: Int, cPresenter: CPresenter): BaseQuickAdapter<ReFundListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return RefundOrderAdapter(cPresenter, option, R.layout.item_order_refund)
    }


    fun getDiPinGood(): BaseQuickAdapter<GoodsListBean, BaseViewHolder> {
        return DiPinGoodAdapter(R.layout.item_show_good)
    }

    fun getStoreCate(): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return StoreCateAdapter(R.layout.item_store_cate)
    }

    fun getStoreCateGv(): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return StoreCateGvAdapter(R.layout.item_cate_gv)
    }

    fun getBuyGoods(): BaseQuickAdapter<BuyBean.DataBean.GoodsListBean, BaseViewHolder> {
        return BuyGoodsAdapter(R.layout.item_buy_goods2)
    }
    fun getSOrderGoods(): BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder> {
        return SOrderGoodsAdapter(R.layout.item_buy_goods2)
    }

    /**
     * isAllowRefund and option are forwarded unchanged to the aliased AdapterUtliGetOrderGoods1,
     * so what each row does with them is decided in that class.
     */
    fun getOrderGoods(isAllowRefund: Boolean, option: Int): BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder> {
        return OrderGoodsAdapter(isAllowRefund, option, R.layout.item_buy_goods)
    }
    fun getIntOrderGoods(): BaseQuickAdapter<IntOrderBean.DataBean.GetOrderGoodsBean, BaseViewHolder> {
        return IntOrderGoodsAdapter(R.layout.item_buy_goods)
    }

    fun getGoodsComment(): BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.CommentBean, BaseViewHolder> {
        return GoodsCommentAdapter(R.layout.item_goods_comment)
    }


    fun getCoupon(): BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder> {
        return CouponAdapter(R.layout.item_coupon)
    }

    fun getBrand(cPresenter: CPresenter): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return BrandAdapter(R.layout.item_brand)
    }

    /**
     * CouponListener and Coupon2Listener declare the same onClickItem signature but are separate
     * types. An object written for one cannot be passed to the other factory.
     */
    fun getUseCoupon(listener: AdapterUtli.CouponListener): BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder> {
        return UseCouponAdapter(listener, R.layout.item_coupon)
    }
    fun getUseCoupon2(listener: AdapterUtli.Coupon2Listener): BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder> {
        return UseCoupon2Adapter(listener, R.layout.item_coupon)
    }

    fun getMyCoupon(): BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder> {
        return MyCouponAdapter(R.layout.item_coupon)
    }

    fun getGoodsComment2(): BaseQuickAdapter<GoodsCommentBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return GoodsComment2Adapter(R.layout.item_goods_comment)
    }

    /**
     * Removes the existing children first, so rebinding the same layout replaces the icons rather
     * than appending to them. With num = 3 the row ends with exactly three liv2 images. A num of
     * zero or below leaves the row empty because the range has no elements.
     */
    fun setLivit(context: Context, num: Int, linear: LinearLayout) {
        linear.removeAllViews()
        for (i in 0 until num) {
            val v = ImageView(context)
            v.setImageResource(R.mipmap.liv2)
            linear.addView(v)

        }

    }

    fun getConcern(): BaseQuickAdapter<GoodsListBean, BaseViewHolder> {
        return ConcernAdapter(R.layout.item_concern)
    }

    fun getStore(): BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder> {
        return StoreAdapter(R.layout.item_store)
    }

    /**
     * The listener is handed the clicked row's bean, not its position.
     */
    fun getStoreOrder(listener: AdapterUtli.StoreOrderListener): BaseQuickAdapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
        return StoreOrderAdapter(listener, R.layout.item_store_address)
    }

    /**
     * These two factories return BaseQuick2Adapter instead, from the aliased StoreListAdapter and
     * NearStoreAdapter. Both use the nearby-store bean, each with its own row layout.
     */
    fun getStore2(): BaseQuick2Adapter<NearstoreListBean.DataBeanX.ListBean.DataBean> {
        return Store2Adapter(R.layout.item_store)
    }
    fun getStore3(): BaseQuick2Adapter<NearstoreListBean.DataBeanX.ListBean.DataBean> {
        return Store3Adapter(R.layout.item_store3)
    }

    fun getWuLiuMsgAdapter(cPresenter: CPresenter): BaseQuick2Adapter<WuLiuMessageListM.DataBeanX.ListBean.DataBean> {
        return WuLiuMsgAdapter(cPresenter, R.layout.item_msg_wuliu)
    }

    /**
     * The goods list goes to the adapter constructor twice, first and last, with the layout
     * between. The same pattern recurs in the image, near-store goods and category item factories
     * below.
     */
    fun getGoodsOfOrderAdapter(goods: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return GoodsOfOrderAdapter(goods, R.layout.item_order_goods, goods)
    }

    fun getStoreSearch(): BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder> {
        return StoreSearchAdapter(R.layout.item_store)
    }

    fun getMyIdea(): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return MyIdeaAdapter(R.layout.item_idea)
    }

    fun getBankList(listener: AdapterUtli.BankListener): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return BankListAdapter(listener, R.layout.item_bank)
    }

    fun getKeFu(): BaseQuickAdapter<MyBean.DataBean.Customerservice, BaseViewHolder> {
        return KeFuAdapter(R.layout.item_my_kefu)
    }


    fun getIdeaCate(): BaseQuickAdapter<CommitFragment.TypeBean, BaseViewHolder> {
        return IdeaCateAdapter(R.layout.item_my_kefu)
    }


    fun getImg(list: List<String>, num: Double): BaseQuickAdapter<String, BaseViewHolder> {
        return ImgAdapter(num, list, R.layout.item_img, list)
    }


    fun getOrderImg(list: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>, num: Double, enterprise_id: String): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return OrderImgAdapter(num, enterprise_id, list, R.layout.item_img, list)
    }

    fun getStoreImg(list: List<String>, num: Double): BaseQuickAdapter<String, BaseViewHolder> {
        return StoreImgAdapter(num, list, R.layout.item_store_img, list)
    }

    /**
     * store_id reaches the adapter together with that store's goods list.
     */
    fun getNearStoreGoods(store_id: String, list: List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean>): BaseQuickAdapter<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder> {
        return NearStoreGoodsAdapter(store_id, list, R.layout.item_near_store_goods, list)
    }

    fun getSroteList(): BaseQuick2Adapter<HomeCateBean.ResultBean> {
        return SroteListAdapter(R.layout.item_store)
    }

    fun getSroteList2(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return SroteList2Adapter(R.layout.item_store)
    }

    fun getMsg(): BaseQuickAdapter<MessageList, BaseViewHolder> {
        return MsgAdapter(R.layout.item_umsg)
    }

    fun getGrade(): BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> {
        return GradeAdapter(R.layout.item_vip_card)
    }

    fun getFansList(): BaseQuickAdapter<FansBean.DataBeanX.DataBean, BaseViewHolder> {
        return FansListAdapter(R.layout.item_fans)
    }

    fun getMsg2(cPresenter: CPresenter): BaseQuickAdapter<MessageList, BaseViewHolder> {
        return Msg2Adapter(cPresenter, R.layout.item_umsg)
    }

    fun getHomeGoods(): BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean> {
        return HomeGoodsAdapter(R.layout.item_goods)
    }

    fun getHomeGoods2(): BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean> {
        return HomeGoods2Adapter(R.layout.item_goods)
    }

    fun getLimitGoods(state: Int): BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean> {
        return LimitGoodsAdapter(state, R.layout.item_limit_goods)
    }

    fun getSharingGoods(): BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean> {
        return SharingGoodsAdapter(R.layout.item_sharing)
    }

    fun getIntGoods(num: Int): BaseQuickAdapter<IntGoodsBean.DataBean, BaseViewHolder> {
        return IntGoodsAdapter(num, R.layout.item_goods)
    }

    fun getGuige(activity: Context, listenter: AdapterUtli.GuiGeListener): BaseQuickAdapter<GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean, BaseViewHolder> {
        return GuigeAdapter(listenter, activity, R.layout.item_guige)
    }

    fun getGuige2(): BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.GuaranteeConBean, BaseViewHolder> {
        return Guige2Adapter(R.layout.item_guige2)
    }


    /**
     * Converts Hyphenate messages into MessageInfo rows in the same order, one row per message; an
     * empty list gives an empty result. Every row gets the current user's face from MainToken as
     * fromface and an empty toface. fromid is filled from the message's recipient (em.to) and toId
     * from its sender (em.from).
     */
    fun format(messages: List<EMMessage>): List<MessageInfo> {

        val data: MutableList<MessageInfo> = ArrayList()
        Logger.e("format", "LoadData  ${messages.size}")
        for (em in messages) {
            Logger.e("format", "LoadData  ${(Gson().toJson(em))}")
            Logger.e("format", "LoadData  ${em.type}")
            val info = MessageInfo()
            info.fromface = MainToken.getFace()
            info.toface = ""
            info.fromid = em.to
            info.toId = em.from
            // msgTime is the message's Long timestamp, stored as decimal text, which is the form
            // the time helpers below take as input.
            info.time = em.msgTime.toString()
            info.msgId = em.msgId
            Logger.e("format", "em.fromid  == ${info.fromid}")
            Logger.e("format", "  info.toId == ${info.toId}")

            info.conversationId = em.conversationId()

            // "1" marks a message this device sent, and "0" marks every other direction, that is,
            // received messages.
            if (em.direct() == EMMessage.Direct.SEND) info.type = "1" else info.type = "0"

            // Only text, voice and image bodies are read. Any other type still adds a row, but
            // nothing here assigns its cate or content.
            when (em.type) {

                EMMessage.Type.TXT -> {
                    info.cate = "TXT"
                    val body = em.body as EMTextMessageBody
                    info.content = body.message
                    // If reading the goods attribute throws, for example because the text message
                    // lacks it, the catch only logs. The row is still added, with attribute left
                    // unset.
                    try {
                        info.attribute = em.getStringAttribute("goods")
                    } catch (e: Exception) {
                        Logger.e("format", "LoadData Exception ${e}")
                    }

                    Logger.e("format", "LoadData goods ${body.message}")


                }
                EMMessage.Type.VOICE -> {
                    info.cate = "VOICE"
                    val bodyVoice = em.body as EMVoiceMessageBody
                    // For voice, the content is the body's localUrl rather than a remote address.
                    info.content = bodyVoice.localUrl
                    // Scales the body length by 1000, so a length of 7 gives a voicetime of 7000.
                    info.voicetime = bodyVoice.length * 1000
                    Logger.e("format", "bodyVoice.getLength()== ${bodyVoice.length}")
                }
                EMMessage.Type.IMAGE -> {
                    info.cate = "IMAGE"
                    Logger.e("format", "em.body== ${em.body}")

                    val bodyImg = em.body as EMImageMessageBody
                    // Image rows carry the thumbnail URL, not the full-size image.
                    info.content = bodyImg.thumbnailUrl
                }


            }

            data.add(info)
        }
        Logger.e("format", "LoadData  ${data.size}")
        return data
    }


    /**
     * The context and the list are each passed twice to CateItemAdapter, after the listener.
     */
    fun getCateItem(activity: Context, list: List<Cate2Bean.DataBean.ListBean.ChildBean>, listener: AdapterUtli.Cate2Listener): CommonBaseAdapter<Cate2Bean.DataBean.ListBean.ChildBean> {
        return CateItemAdapter(listener, activity, list, activity, list, R.layout.item_grid_cate)
    }

    fun getCateItem2(activity: Context, list: List<Cate2Bean.DataBean.ListBean.ChildBean>, listener: AdapterUtli.Cate2Listener): BaseQuickAdapter<Cate2Bean.DataBean.ListBean.ChildBean, BaseViewHolder> {
        return CateItem2Adapter(listener, list, R.layout.item_grid_cate, list)
    }

    fun getDiqueCate(): BaseQuickAdapter<CateBean.DataBean.ChildBean, BaseViewHolder> {
        return DiqueCateAdapter(R.layout.item_dique_cate)
    }

    /**
     * Overloads getCateItem2 by parameter types alone. This one takes HomeCateBean results instead
     * of category children, takes no listener and returns a CommonBaseAdapter.
     */
    fun getCateItem2(activity: Context, list: List<HomeCateBean.ResultBean>): CommonBaseAdapter<HomeCateBean.ResultBean> {
        return CateItemHomeAdapter(activity, list, activity, list, R.layout.item_grid_cate)
    }

    fun getMyItem2(activity: Context, list: List<HomeCateBean.ResultBean>): CommonBaseAdapter<HomeCateBean.ResultBean> {
        return MyItemAdapter(activity, list, activity, list, R.layout.item_my_menu)
    }

    /**
     * Takes no list, unlike the category and menu item factories; the context is passed twice.
     */
    fun getStoreManager(activity: Context): CommonBaseAdapter<HomeCateBean.ResultBean> {
        return StoreManagerAdapter(activity, activity, R.layout.item_store_manager)
    }

    fun getCalls(activity: Context, listener: CallsListener): CommonBaseAdapter<CateBean.DataBean> {
        return CallsAdapter(listener, activity, activity, R.layout.item_calls)
    }

    fun getGoodsImg(activity: Context, list: List<String>, listener: AdapterUtli.ImgListener): CommonBaseAdapter<String> {
        return GoodsImgAdapter(listener, activity, list, activity, list, R.layout.item_img)
    }


    /**
     * A null path returns early and leaves the view's current controller in place. Otherwise the
     * view's own layoutParams, the target width and the view go to ImageSizeControllerListener
     * (imported as ResizeControllerListener), which receives the new controller's load callbacks.
     * This controller is built without setOldController, unlike in setImgB and setImgX.
     */
    fun setControllerListener(simpleDraweeView: SimpleDraweeView, imagePath: String?, imageWidth: Int) {
        if (imagePath == null) {
            return
        }

        val layoutParams = simpleDraweeView.layoutParams
        val controllerListener = ResizeControllerListener(
                layoutParams, imageWidth, simpleDraweeView)
        val draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imagePath))
                .build()
        simpleDraweeView.controller = draweeController
    }

    /**
     * Writes imageWidth into both sides of the existing layoutParams, which must already be set,
     * giving a square box: a width of 200 gives 200 by 200. This happens before setImgB's null
     * check, so a null path still resizes the view but loads nothing.
     */
    fun setController2(simpleDraweeView: SimpleDraweeView, imagePath: String?, imageWidth: Int) {
        simpleDraweeView.layoutParams.width = imageWidth
        simpleDraweeView.layoutParams.height = imageWidth
        setImgB(simpleDraweeView, imagePath)
    }

    /**
     * A null url leaves the view untouched. ResizeOptions(400, 400) lets Fresco decode a
     * downsampled bitmap near that size instead of the full image. setOldController lets the
     * builder reuse the view's current controller, which matters in recycled list rows.
     * BaseControllerListener has empty callbacks.
     */
    fun setImgB(mImg: SimpleDraweeView, url: String?) {
        if (url == null) {
            return
        }
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(ResizeOptions(400, 400))
                .build()
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mImg.controller)
                .setControllerListener(BaseControllerListener())
                .setImageRequest(imageRequest)
                .build()
        mImg.controller = controller
    }

    /**
     * Uses the same pipeline as setImgB but with a 100 by 100 resize target.
     */
    fun setImgX(mImg: SimpleDraweeView, url: String?) {
        if (url == null) {
            return
        }
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(ResizeOptions(100, 100))
                .build()
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mImg.controller)
                .setControllerListener(BaseControllerListener())
                .setImageRequest(imageRequest)
                .build()
        mImg.controller = controller
    }

    /**
     * Only the empty string returns early here, since url is non-null by type. Picasso loads the
     * image and resizes it to 120 by 120 pixels before handing the bitmap to the target.
     * FaceImageTarget is imported under three aliases, so setImgP, setImgFace and setImgPS all
     * feed the same target class.
     */
    fun setImgP(iv: ImageView, url: String) {
        if (url.equals("")) {
            return
        }
        Picasso.get()

                .load(url)
                .resize(120, 120)
                .into(PicassoTargetP(iv))

    }

    /**
     * Behaves the same as setImgP, including the 120 by 120 resize; only the alias of the target
     * differs.
     */
    fun setImgFace(iv: ImageView, url: String) {
        if (url.equals("")) {
            return
        }
        Picasso.get()

                .load(url)
                .resize(120, 120)
                .into(PicassoTargetFace(iv))

    }

    /**
     * Has no resize call, unlike setImgP and setImgFace, so Picasso delivers the bitmap at its
     * decoded size.
     */
    fun setImgPS(iv: ImageView, url: String) {
        if (url.equals("")) {
            return
        }
        Picasso.get()
                .load(url)
                .into(PicassoTargetPS(iv))
    }

    fun getBillHead(listener: BillListener): BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder> {
        return BillHeadAdapter(listener, R.layout.item_bill_head)
    }

    fun getRecyZU(): BaseQuickAdapter<GoodsZu, BaseViewHolder> {
        return RecyZUAdapter(R.layout.item_liu)
    }

    /**
     * The favourites factories all take a DelDateListener, whose delLove callback receives both
     * the bean and its position.
     */
    fun getRecyLove(activity: Activity, listener: DelDateListener): BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
        return RecyLoveAdapter(activity, listener, R.layout.item_love)
    }

    fun getRecySharingLove(activity: Activity, listener: DelDateListener): BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
        return RecySharingLoveAdapter(activity, listener, R.layout.item_love)
    }
    fun getStoreLove(activity: Activity, listener: DelDateListener): BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder> {
        return StoreLoveAdapter(listener, R.layout.item_love_store)
    }


    fun getRecyBill(): BaseQuickAdapter<ReFundListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
        return RecyBillAdapter(R.layout.item_bill)
    }


    /**
     * Dispatches on type by comparing it with the Constants values; a type matching none of them
     * does nothing. APP needs a logged-in user, and url is appended to the package name to form a
     * class name: package "a.b" with url "activity.X" gives "a.b.activity.X". A missing class
     * shows a toast instead of crashing. A logged-out user is sent to PhoneActivity.
     */
    fun onClickUrl(context: Context, type: String, url: String, title: String) {
        if (type == Constants.APP) {
            if (MainToken.isLogin()) {
                try {
                    context.startActivity(Intent(context, Class.forName(context.getPackageName() + "." + url)))
                } catch (e: ClassNotFoundException) {
                    Logger.e("HttpClientd", "ClassNotFoundException == ${e}")
                    ToastUtils.toast("招商中")
                    e.printStackTrace()
                }
            } else {
                context.startActivity(Intent(context, PhoneActivity::class.java))
            }

        } else if (type == Constants.URL) {
            // In this overload, URL opens WebActivity and H5 opens WebJsActivity.
            WebActivity.openMain(context, title, url)
        } else if (type == Constants.H5) {
            WebJsActivity.openMain(context, title, url)
        } else if (type == Constants.DETAIL) {
            // DETAIL urls hold the enterprise id and the goods id joined at the first comma.
            // "12,345" gives enterprise_id "12" and goods_id "345", and "12,3,4" gives goods_id
            // "3,4". A url with no comma shows only a toast.
            val i = url.indexOf(",")
            if (i == -1) {
                ToastUtils.toast("招商中")
            } else {
                val enterprise_id = url.substring(0, i)
                val goods_id = url.substring(i + 1, url.length)
                CPresenter(context).getGoodsDet(enterprise_id, goods_id)
            }


        } else if (type == Constants.CATE) {
            CateGoodsActivity.openMain(context, title, url)
        }
    }

    /**
     * The APP branch matches the four-argument overload, but URL and H5 go the other way round:
     * URL opens WebJsActivity and H5 opens WebActivity.
     */
    fun onClickUrl(context: Context, type: String, url: String, title: String, id: String) {
        if (type == Constants.APP) {
            if (MainToken.isLogin()) {
                try {
                    context.startActivity(Intent(context, Class.forName(context.getPackageName() + "." + url)))
                } catch (e: ClassNotFoundException) {
                    Logger.e("HttpClientd", "ClassNotFoundException == ${e}")
                    ToastUtils.toast("招商中")
                    e.printStackTrace()
                }
            } else {
                context.startActivity(Intent(context, PhoneActivity::class.java))
            }

        } else if (type == Constants.URL) {
            WebJsActivity.openMain(context, title, url)
        } else if (type == Constants.H5) {
            WebActivity.openMain(context, title, url)
        } else if (type == Constants.DETAIL) {

            // url is passed as the first argument and the logged-in enterprise_id as the second.
            // The !! throws a NullPointerException when MainToken.enterprise_id is null.
            CPresenter(context).getGoodsDet(url, MainToken.enterprise_id!!)
        } else if (type == Constants.CATE) {
            // Appends the ad id as a path segment: url "cate/5" with id "9" becomes
            // "cate/5/ad_id/9".
            CateGoodsActivity.openMain(context, title, "$url/ad_id/$id")
        }
    }

    /**
     * For stores, the APP branch works as above but with different toast text. URL, H5 and DETAIL
     * all open the url in WebActivity, and CATE opens StoreSearchActivity instead of
     * CateGoodsActivity.
     */
    fun onClickStoreUrl(context: Context, type: String, url: String, title: String) {
        if (type == Constants.APP) {
            if (MainToken.isLogin()) {
                try {
                    context.startActivity(Intent(context, Class.forName(context.getPackageName() + "." + url)))
                } catch (e: ClassNotFoundException) {
                    ToastUtils.toast("功能开发中")
                    Logger.e("HttpClientd", "ClassNotFoundException == ${e}")
                    e.printStackTrace()
                }
            } else {
                context.startActivity(Intent(context, PhoneActivity::class.java))
            }

        } else if (type == Constants.URL) {
            WebActivity.openMain(context, title, url)
        } else if (type == Constants.H5) {
            WebActivity.openMain(context, title, url)
        } else if (type == Constants.DETAIL) {
            WebActivity.openMain(context, title, url)
        } else if (type == Constants.CATE) {
            StoreSearchActivity.openMain(context, title, url)
        }
    }

    /**
     * Keeps only the last four characters, behind three masked groups: "6222020012345678" becomes
     * "****  ****  ****  5678". A code shorter than four characters makes the start index
     * negative, and substring throws StringIndexOutOfBoundsException.
     */
    fun mathBank(bankCode: String): String {
        val last = bankCode.substring(bankCode.length - 4, bankCode.length)
        return "****  ****  ****  $last"
    }

    /**
     * Opens the asset through the application's resources, so no Context argument is needed.
     * Returns null when opening or reading throws IOException. It also returns null when
     * BitmapFactory cannot decode the stream, since decodeStream returns null in that case.
     */
    fun getImageFromAssetsFile(fileName: String): Bitmap? {
        var image: Bitmap? = null
        val am = App.application.getResources().getAssets()
        try {
            val fis = am.open(fileName)
            image = BitmapFactory.decodeStream(fis)
            fis.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return image
    }

    interface Cate2Listener {
        fun onClick(position: Int)
    }

    interface SelPhoneListener {

        fun onClick(data: PhoneBean.DataBean)

    }

    interface CateClickeListener {
        fun onClicke(option: Int)
    }

    interface CallsListener {
        fun onItemClick(result: CateBean.DataBean)
    }

    interface ImgListener {
        fun onClick(position: Int)

    }

    interface StoreOrderListener {
        fun onClick(item: CataGoodsBean.DataBeanXX.ListBean.DataBeanX)

    }

    interface GuiGeListener {
        fun onClick(name: String)

    }

    /**
     * Declared as the only fun interface here, so callers can pass a Kotlin lambda; the other
     * interfaces need an object expression.
     */
    fun interface DelDateListener {
        fun delLove(bean: LoveBean.DataBeanXX.ListBean.DataBeanX, position: Int)

    }

    /**
     * storePay and hx both receive the order number together with its hx_code.
     */
    interface OrderListener {
        fun storePay(order_sn: String, hx_code: String)
        fun hx(order_sn: String, hx_code: String)

    }

    /**
     * Each action receives the whole list item rather than a position.
     */
    interface BillListener {
        fun delete(item: AreaListBean.DataBean.ListBean)

        fun default_(item: AreaListBean.DataBean.ListBean)

        fun edit(item: AreaListBean.DataBean.ListBean)

    }

    interface BankListener {
        fun onItem(item: CateBean.DataBean)

    }

    interface CouponListener {
        fun onClickItem(item: MyCouponBean.DataBean.ListBean)

    }

    interface Coupon2Listener {
        fun onClickItem(item: MyCouponBean.DataBean.ListBean)

    }


    /**
     * Accepts seconds or milliseconds. Values below Integer.MAX_VALUE are taken as seconds, and
     * larger ones are divided by 1000: "1700000000" stays 1700000000, while "1700000000000"
     * becomes 1700000000. The seconds are multiplied by 1000L as a Long, so the product cannot
     * overflow Int. The result is formatted as yyyy-MM-dd in the device's default time zone. A
     * non-numeric string throws NumberFormatException from toLong.
     */
    fun timedate2(time: String): String {
        val sdr = SimpleDateFormat("yyyy-MM-dd")
        var i: Int
        val aa = time.toLong()
        Logger.e("sssss", "aaaaa== $time")
        Logger.e("sssss", "aaaaa== $aa")
        Logger.e("sssss", "aaaaa== ${Integer.MAX_VALUE}")
        i = if (aa < Integer.MAX_VALUE) {
            time.toInt()
        } else {
            (aa / 1000).toInt()
        }

        val date = Date(i * 1000L)
        return sdr.format(date)
    }

    fun timeMsg(time: String): String {
        // Both sides go through timeslashData, which reads its input as milliseconds, so same-day
        // detection works only for millisecond input. Today's messages show HH:mm and older ones a
        // yyyy-MM-dd date. A seconds value read as milliseconds lands within weeks of the epoch
        // and never equals today. It therefore falls through to timedate2, which handles seconds.
        if (timeslashData("" + System.currentTimeMillis().toString()) == timeslashData(time)) {
            return timeMinute(time)
        } else {
            return timedate2(time)
        }


    }

    /**
     * time must be in milliseconds. A same-day value returns a fixed label, and any other value
     * returns its yyyy/MM/dd text. The comparison is string equality of two days formatted in the
     * default time zone.
     */
    fun zuTime(time: String): String {
        val tt = timeslashData(time)
        val tt2 = timeslashData(System.currentTimeMillis().toString())
        Logger.e("dddddd", "time == $time")
        Logger.e("dddddd", "tt == $tt")
        Logger.e("dddddd", "tt2 == $tt2")


        if (tt.equals(tt2)) {
            return "今天"
        } else {
            return tt
        }


    }

    /**
     * Parses the string as epoch milliseconds and formats the local day as yyyy/MM/dd. timeMsg and
     * zuTime compare days using this string.
     */
    fun timeslashData(time: String): String {
        val sdr = SimpleDateFormat("yyyy/MM/dd")
        var i: Long
        i = time.toLong()
        val date = Date(i)
        return sdr.format(date)
    }

    /**
     * HH is the 24-hour clock, so a quarter past three in the afternoon shows as 15:15.
     */
    fun timeMinute(time: String): String {
        val sdr = SimpleDateFormat("HH:mm")
        var i: Long
        i = time.toLong()
        val date = Date(i)
        return sdr.format(date)
    }

    fun setTextPaint(view: TextView, value: CharSequence) {
        view.text = value
        // Assigning flags replaces every existing paint flag, anti-aliasing included. That is why
        // anti-aliasing is switched back on in the next line; swapping the two lines would leave
        // the text aliased.
        view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        view.paint.isAntiAlias = true //抗锯齿

    }

    /**
     * Reads a whole asset into a String. Bytes are copied one at a time into the
     * ByteArrayOutputStream and decoded with the platform default charset. If opening or reading
     * throws IOException, the empty string set at the start is returned.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getJson(fileName: String, context: Context): String {
        //将json数据变成字符串
        var json = String()
        try {

            //获取assets资源管理器
            val assetManager = context.resources.assets
            //通过管理器打开文件并读取
            val inputStream = assetManager.open(fileName)
            val isr = InputStreamReader(inputStream)
            val bf = BufferedReader(isr)
            val baos = ByteArrayOutputStream()
            // use closes the input stream and the byte buffer even when a read throws.
            inputStream.use { input ->
                baos.use { out ->
                    // copy the asset byte by byte
                    while (true) {
                        val read = input.read()
                        if (read == -1) {
                            break
                        }
                        out.write(read)
                    }
                }
            }
            // Closing a ByteArrayOutputStream has no effect, so its contents can still be read
            // after use has closed it.
            json = baos.toString()
            bf.close()
            isr.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return json
    }


}
