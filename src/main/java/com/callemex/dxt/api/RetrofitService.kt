/*
 * Declares the app's HTTP API as a Retrofit interface, with one abstract function per backend
 * endpoint, so that a Retrofit instance built elsewhere can generate the calls. Each function
 * takes the caller's headers as a map. Depending on the endpoint, it also takes a request body, a
 * path value or a multipart part. It returns an RxJava 1 Observable of the raw ResponseBody and
 * leaves parsing to the caller. Paths fall under two prefixes, /market-api and /weblogic-api, and
 * every /weblogic-api function also carries a fixed "port:weblogic" header. The interface holds no
 * state, so whatever headers the server expects must be supplied in each call's map.
 */
package com.callemex.dxt.api

import com.callemex.dxt.bean.TongZhiBean

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface RetrofitService {
    //网络请求

    //查询返回优惠券&抵豆数量
    @GET("/market-api/customer/v1/account")
    fun accountYouhuiquanAndDidou(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    //查看我的卡片详情
    @GET("/market-api/vip/v1/myCardDetail/get")
    fun MyVipCardDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Query("id") companyId: String
    ): Observable<ResponseBody>


    /**
     * 登录
     */
    @POST("/market-api/login/v1/app/pwd")
    fun loginByPhone(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 微信登录
     */
    @POST("/market-api/login/v1/app/wechat")
    fun loginByWeChat(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //登录
    @POST("/market-api/login/v1/flash/mobile")
    fun loginByFlash(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //短信登录
    @POST("/market-api/login/v1/app/sms")
    fun loginBySMS(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 获取图片验证码
     */
    @Headers("port:weblogic")
    @GET("/weblogic-api/kaptcha/v1/image/get/{account}")
    fun getImageKaptcha(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("account") phone: String
    ): Observable<ResponseBody>


    /**
     * 校验图形验证码
     */
    @Headers("port:weblogic")
    @POST("/weblogic-api/kaptcha/v1/image/verify")
    fun verifyImageKaptcha(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    /**
     * 发送短信验证码
     */
    @Headers("port:weblogic")
    @POST("/weblogic-api/sms/v1/send/code")
    fun sendSMS(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>): Observable<ResponseBody>


    /**
     * 绑定手机号
     */
    @POST("/market-api/customer/v1/bind/mobile")
    fun bindPhone(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //获取用户信息 IM
    @POST("/market-api/customer/v1/im/sign")
    fun queryIMSign(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>


    //查询首页 banner
    @GET("/market-api/home/v1/banner/query")
    fun queryHomeBanner(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    //查询首页 导航栏
    @GET("/market-api/home/v1/navigate/query")
    fun queryHomeNavigate(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    @POST("/market-api/home/v1/group/query")
    fun queryPinTuan(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Same signature as queryPinTuan, and only the path differs. The response comes back unparsed,
     * so the caller must know this endpoint's payload layout.
     */
    @POST("/market-api/home/v1/book/query")
    fun queryYuShou(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * A GET with headers only. Its path uses the segment /home/mini/v1 rather than the /home/v1 of
     * the neighbouring home queries, so a change to that prefix has to be made here separately.
     */
    @GET("/market-api/home/mini/v1/diamondbooth/query")
    fun queryHomeDiamondbooth(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>


    /**
     * POSTs a two-level map body to /home/v1/seckill/query. The returned ResponseBody is a
     * one-shot stream: calling string() a second time fails because the first read closed it.
     */
    @POST("/market-api/home/v1/seckill/query")
    fun queryMiaoSha(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Targets /home/v1/recommend/company/query with the same two-level body. Its parameter and
     * return types match queryPinTuan exactly, so the compiler cannot catch a caller who builds
     * the body for the wrong endpoint.
     */
    @POST("/market-api/home/v1/recommend/company/query")
    fun queryPinPaipList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Posts to /home/v1/nine/query. As with the other home queries the result is raw bytes, and a
     * server error status reaches onError instead of the caller's body parser.
     */
    @POST("/market-api/home/v1/nine/query")
    fun queryNine(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    /**
     * Uses v2 of the recommend product path, while the company recommendation stays on v1. The
     * version exists only in the path string, so each endpoint is moved to a new version by
     * editing its own annotation.
     */
    @POST("/market-api/home/v2/recommend/product/query")
    fun queryHomeRecommendList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    @POST("/market-api/order/v1/offline/detail/{orderId}")
    fun daodianOrderDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("orderId") id: String
    ): Observable<ResponseBody>

    //线下订单详情
    @POST("/market-api/order/v1/tpad/detail/{orderId}")
    fun xianXiaOrderDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("orderId") id: String
    ): Observable<ResponseBody>


    /**
     * 查询首页店铺 --> 到店 优店 新店
     */
    @POST("/market-api/home/v1/excellent/shop/query")
    fun queryHomeYouDianList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Takes the same String id as daodianOrderDetail and xianXiaOrderDetail and differs from them
     * only in one path segment. The types therefore do not record which order kind an id belongs
     * to.
     */
    @POST("/market-api/order/v1/online/detail/{orderId}")
    fun expressOrderDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("orderId") id: String
    ): Observable<ResponseBody>

    //获取商圈
    @Headers("port:weblogic")
    @POST("/weblogic-api/area/v1/byType/query")
    fun queryCityByType(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //获取省市区
    @Headers("port:weblogic")
    @POST("/weblogic-api/area/v1/province/query")
    fun queryProvince(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>


    /**
     * 查询首页店铺
     */
    @POST("/market-api/home/v1/new/shop/query")
    fun queryHomeNewShopList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 查询首页商品
     */
    @POST("/market-api/home/v2/new/product/query")
    fun queryHomeNewGoodList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询店铺list
    @POST("/market-api/shop/v1/query")
    fun queryShopList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //会员卡升级确认
    @POST("/market-api/vipCard/v1/order/confirm")
    fun levelUpConfirm(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * POSTs a two-level body to /vip/v1/card/prepare. That prefix is distinct from the /vipCard/v1
     * endpoints around it, and the two are separate strings, so renaming one leaves the other
     * unchanged.
     */
    @POST("/market-api/vip/v1/card/prepare")
    fun vipPrePare(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询我的会员list
    @GET("/market-api/vipCard/v1/customer/query")
    fun getMyVipList(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    //绑定多德卷
    @GET("/market-api/vipCard/v1/degaca/serve/query/{serialNumber}")
    fun queryDegacaBindFuWuList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("serialNumber") serialNumber: String
    ): Observable<ResponseBody>


    //查询已绑定的多德家
    @GET("/market-api/vipCard/v1/degaca/equipment/query/{cardId}")
    fun queryDegacaBindList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("cardId") cardId: String
    ): Observable<ResponseBody>


    //查询会员卡详情
    @GET("/market-api/vipCard/v1/detail/{cardId}")
    fun queryVipCardDetailByCustomerId(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("cardId") cardId: String
    ): Observable<ResponseBody>


    //查询支付信息
    @POST("/market-api/pay/v1/info")
    fun payMsg(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //授权pay 支付宝
    @POST("/market-api/pay/v1/ali/prepare")
    fun alipay(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //授权pay 微信
    @POST("/market-api/pay/v1/wx/prepare")
    fun wxPay(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //修改订单消息状态
    @POST("/market-api/jpush/v1/status/change")
    fun changeOrderMessageStatus(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //地址解析
    @POST("/market-api/address/v1/analysis")
    fun analysisAddress(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    /**
     * POST to /pay/v1/notify/status with the usual two-level body. The interface does no polling
     * or retrying, so each status check happens only when the caller subscribes.
     */
    @POST("/market-api/pay/v1/notify/status")
    fun payStatus(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    @POST("/market-api/coupon/v1/new/customer")
    fun customerNewCoupon(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, Any>
    ): Observable<ResponseBody>

    /**
     * Also takes a flat MutableMap<String, Any> body, matching customerNewCoupon rather than the
     * two-level shape couponQuery uses. Body-building code therefore cannot be shared between
     * these coupon calls without changing the nesting.
     */
    @POST("/market-api/coupon/v1/company/all/receive")
    fun receiveAllCoupon(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, Any>
    ): Observable<ResponseBody>

    /**
     * Goes back to the two-level body type. Across the coupon endpoints both body shapes occur,
     * and each function's declared parameter type decides which one it sends.
     */
    @POST("/market-api/coupon/v1/query")
    fun couponQuery(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Same signature as couponQuery, posting to /coupon/v1/order/confirm. No path value is taken,
     * so any order context has to be carried in the body.
     */
    @POST("/market-api/coupon/v1/order/confirm")
    fun confirmOrderCouponQuery(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 获取地址list
     */
    @POST("/market-api/address/v1/query")
    fun queryAddress(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    /**
     * 删除地址
     */
    @GET("/market-api/address/v1/delete/{id}")
    fun deleteAddress(@HeaderMap headrMap: MutableMap<String, String>, @Path("id") id: String): Observable<ResponseBody>

    /**
     * 获取地址
     */
    @GET("/market-api/address/v1/get/{id}")
    fun getAddress(@HeaderMap headrMap: MutableMap<String, String>, @Path("id") id: String): Observable<ResponseBody>

    /**
     * 更新地址
     */
    @POST("/market-api/address/v2/update")
    fun updateAddress(@HeaderMap headrMap: MutableMap<String, String>, @Body map: MutableMap<String, MutableMap<String, Any>>): Observable<ResponseBody>

    /**
     * 新增地址
     */
    @POST("/market-api/address/v2/add")
    fun addAddress(@HeaderMap headrMap: MutableMap<String, String>, @Body map: MutableMap<String, MutableMap<String, Any>>): Observable<ResponseBody>


    /**
     * A GET with only the header map. Nothing in the URL identifies a user or item, so any
     * per-user difference in the result can come only from the headers.
     */
    @GET("/market-api/feedback/v1/reason/query")
    fun getFankuiReason(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>


    /**
     * Puts spuNo in the path of a GET. getGoodsZengPinOrder posts to the same path without this
     * trailing segment and sends its input as a body instead.
     */
    @GET("/market-api/order/v1/product/gift/query/{spuNo}")
    fun getGoodsZengPin(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("spuNo") spuNo: String
    ): Observable<ResponseBody>

    /**
     * The path equals that of getGoodsZengPin without {spuNo}, but the verb is POST and the input
     * is a two-level body. The two requests therefore differ both in method and in the last path
     * segment.
     */
    @POST("/market-api/order/v1/product/gift/query")
    fun getGoodsZengPinOrder(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * The parameter is named spuNo but is bound to {refundProductId}. Whatever string is passed
     * here fills that segment.
     */
    @GET("/market-api/refund/v1/product/gift/query/{refundProductId}")
    fun getRefundGoodsZengPin(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundProductId") spuNo: String
    ): Observable<ResponseBody>

    /**
     * POSTs a two-level body to /refund/v1/create. Each subscription sends a new request, so
     * subscribing twice to the same Observable submits twice.
     */
    @POST("/market-api/refund/v1/create")
    fun applyRefund(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //重新申请退款
    @POST("/market-api/refund/v1/reapply")
    fun reapplyTuikuan(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * A POST carrying only the order id in the path. Retrofit supplies an empty body because none
     * is declared, and the id is encoded the same way as in the order detail calls above.
     */
    @POST("/market-api/order/v1/product/query/{orderId}")
    fun goodsListOfOrder(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("orderId") id: String
    ): Observable<ResponseBody>


    //查询未购买的会员卡详情
    @GET("/market-api/vip/v1/cardDetail/query")
    fun queryCardDetailNoBuy(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Query("cardId") companyId: String
    ): Observable<ResponseBody>


    @Headers("port:weblogic")
    @POST("/weblogic-api/upload/v1/image/file")
    @Multipart   // 表示一个分段的请求体
    fun uploadFile(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Part file: MultipartBody.Part
    ): Observable<ResponseBody>

    /**
     * Declared identically to uploadFile, with the same path, fixed header and part type, so for
     * the same inputs the two functions build the same request.
     */
    @Headers("port:weblogic")
    @POST("/weblogic-api/upload/v1/image/file")
    @Multipart   // 表示一个分段的请求体
    fun uploadFile2(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Part file: MultipartBody.Part
    ): Observable<ResponseBody>


    //查询申请退款原因list
    @GET("/market-api/refund/v1/reason/query")
    fun refundReason(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    /**
     * D顶店首页商品搜索
     */
    @POST("/market-api/home/v2/fullText/product/query")
    fun searchGoodsList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>




    /**
     * 查询首页店铺 --> 搜索店铺
     */
    @POST("/market-api/home/v2/fullText/shop/query")
    fun searchShopList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>



    /**
     * POSTs a two-level body to /jpush/v1/orderList/query. Like changeOrderMessageStatus it sits
     * under the /jpush prefix and passes the caller's headers through unchanged.
     */
    @POST("/market-api/jpush/v1/orderList/query")
    fun jpushOrderList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    /**
     * Deletion is sent as a POST with a two-level body rather than an HTTP DELETE. The records
     * affected are therefore decided entirely by the body the caller builds.
     */
    @POST("/market-api/product/v1/view/delete")
    fun deleteHistoryList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //确认收货
    @GET("/market-api/order/v1/confirm/{orderId}")
    fun confirmGetGoods(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("orderId") id: String
    ): Observable<ResponseBody>


    //获取我的浏览历史list
    @POST("/market-api/product/v1/view/query")
    fun queryHistoryList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询申请退款商品信息
    @GET("/market-api/refund/v1/product/query/{refundId}")
    fun queryRefundProduct(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundId") id: String
    ): Observable<ResponseBody>

    //查询商圈热门商品
    @POST("/market-api/product/v1/shopNearBy/query/")
    fun queryProductShopNearBy(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询 店铺 category
    @GET("/market-api/shop/v1/category/query/{id}")
    fun shopCategory(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("id") id: Int
    ): Observable<ResponseBody>

    //查询 店铺 信息
    @GET("/market-api/shop/v1/info/{id}")
    fun shopDetailInfo(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("id") id: Int
    ): Observable<ResponseBody>

    //查询 店铺 客服 list
    @POST("/market-api/shop/v1/service/query/{shopId}")
    fun shopKeFuList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("shopId") shopId: Int
    ): Observable<ResponseBody>

    //查询 订阅 店铺 list
    @POST("/market-api/shop/v1/fork/query")
    fun queryFollowShopList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询 分类 list
    @GET("/market-api/category/v1/query/{level}/{id}")
    fun queryFenLeiList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("level") level: Any,
        @Path("id") id: Any
    ): Observable<ResponseBody>


    //查询 分类 商品list
    @POST("/market-api/product/v3/category/query")
    fun queryFenLeiGoodsList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //查询 店铺 推荐商品 list
    @GET("/market-api/shop/v1/recommend/product/query/{shopId}")
    fun queryShopRecommendGoodsList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("shopId") id: Int
    ): Observable<ResponseBody>

    //查询店鋪详情
    @GET("/market-api/shop/v1/detail/{id}")
    fun shopDetail(@HeaderMap headrMap: MutableMap<String, String>, @Path("id") id: Int): Observable<ResponseBody>

    //查询 商品 list
    @POST("/market-api/product/v1/shop/query")
    fun queryShopGoodsList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询 新拼团 分类 list
    @POST("/market-api/company/v1/product/category/query")
    fun newShopGoodsList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询 新拼团 商品list
    @POST("/market-api/company/v1/nearBy/shop/product")
    fun queryProductDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //商品详情页
    @POST("/market-api/product/v1/detail/{spuNo}")
    fun queryProductInfo(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("spuNo") spuNo: String
    ): Observable<ResponseBody>

    //查询 公司 分类
    @GET("/market-api/company/v1/category/query/{id}")
    fun queryCategory(@HeaderMap headrMap: MutableMap<String, String>, @Path("id") id: Int): Observable<ResponseBody>

    //查询 商品 sku
    @POST("/market-api/product/v1/sku/attr/{spuNo}")
    fun queryProductSku(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("spuNo") spuNo: String
    ): Observable<ResponseBody>

    //分享
    @GET("/market-api/product/v1/share/{spuNo}")
    fun shareProduct(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("spuNo") spuNo: String
    ): Observable<ResponseBody>

    //查询订单支付方式
    @POST("/market-api/order/v1/tpad/pay/detail/{orderId}")
    fun getOrderPayMothed(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("orderId") orderId: String
    ): Observable<ResponseBody>


    //商品打分
    @POST("/market-api/order/v1/product/comment")
    fun productComment(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //商品评价list
    @POST("/market-api/product/v1/comment/query")
    fun productCommentList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //商品评论详情
    @POST("/market-api/product/v1/comment/detail/{spuNo}")
    fun productCommentMsg(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("spuNo") spuNo: String
    ): Observable<ResponseBody>

    //查询拼团订单信息
    @POST("/market-api/order/v1/group/info/{type}/{orderId}")
    fun queryPinTuanOrderInfo(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("type") type: String,
        @Path("orderId") id: String
    ): Observable<ResponseBody>

    //查询订单类型
    @POST("/market-api/order/v1/model/{orderId}")
    fun queryOrderType(@HeaderMap headrMap: MutableMap<String, String>, @Path("orderId") id: String): Observable<ResponseBody>


    /**
     * Posts to /customer/v1/bean/flow with the two-level body. The result is raw, so the caller
     * reads the entries from the ResponseBody stream.
     */
    @POST("/market-api/customer/v1/bean/flow")
    fun diDouList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Uses GET, so no body is sent. The refund id in the path is the only input besides the
     * headers.
     */
    @GET("/market-api/refund/v1/cancel/{refundId}")
    fun cancelRefund(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundId") id: String
    ): Observable<ResponseBody>

    /**
     * Reads /refund/v1/cargo/detail for one refund id. cashRefundDetail has the same signature
     * under /cash/detail, so the caller picks the function by the refund kind it already knows.
     */
    @GET("/market-api/refund/v1/cargo/detail/{refundId}")
    fun cashAndGoodsRefundDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundId") id: String
    ): Observable<ResponseBody>


    /**
     * Identical in signature to cashAndGoodsRefundDetail; only the cash segment differs, so
     * passing an id of the other refund kind still type-checks.
     */
    @GET("/market-api/refund/v1/cash/detail/{refundId}")
    fun cashRefundDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundId") id: String
    ): Observable<ResponseBody>

    /**
     * A GET under /refund/v1/cargo/arrival that takes just the refund id. Like cancelRefund, it
     * sends no body although its path names an action.
     */
    @GET("/market-api/refund/v1/cargo/arrival/{refundId}")
    fun daoDianTuiKuan(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundId") id: String
    ): Observable<ResponseBody>


    /**
     * POSTs a two-level body to /refund/v1/cargo/deliver. Unlike the neighbouring refund calls, it
     * takes no id in the path, so every identifier has to travel in the body.
     */
    @POST("/market-api/refund/v1/cargo/deliver")
    fun sendExpress(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * Posts the feedback body to /feedback/v1/create. The related getFankuiReason reads
     * /feedback/v1/reason/query as a separate GET.
     */
    @POST("/market-api/feedback/v1/create")
    fun postFankuiContent(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * A GET to /order/v1/census with headers only. No query parameters are taken, so the result
     * can vary only with the headers passed.
     */
    @GET("/market-api/order/v1/census")
    fun orderTongji(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    //查询订单list
    @POST("/market-api/order/v1/query")
    fun orderQuery(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //取消订单
    @POST("/market-api/order/v1/cancel/{orderId}")
    fun orderCancel(@HeaderMap headrMap: MutableMap<String, String>, @Path("orderId") id: String): Observable<ResponseBody>

    //confirm创建订单
    @POST("/market-api/order/v2/confirm")
    fun orderConfirm(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //校验确认订单
    @POST("/market-api/order/v1/confirm/verify")
    fun verifyConfirm(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //获取物流公司list
    @Headers("port:weblogic")
    @GET("/weblogic-api/kd/v1/company/query")
    fun queryWuLiuCompanyList(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>


    /**
     * POSTs a two-level body to /weblogic-api/kd/v1/detail/query and so gets the fixed
     * port:weblogic header even when the caller's map omits it. The related
     * queryWuLiuInfoByShipperCode is a GET that passes its input in the path instead.
     */
    @Headers("port:weblogic")
    @POST("/weblogic-api/kd/v1/detail/query")
    fun queryWuLiuDetail(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>): Observable<ResponseBody>


    //confirm创建订单
    @POST("/market-api/order/v1/submit")
    fun submitOrder(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //根据物流单号查询物流信息
    @Headers("port:weblogic")
    @GET("/weblogic-api/kd/v1/ocr/{shipperCode}")
    fun queryWuLiuInfoByShipperCode(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("shipperCode") shipperCode: String
    ): Observable<ResponseBody>

    //获取购物添加的list
    @POST("/market-api/cart/v1/query")
    fun queryCarList(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

    //获取订单配件
    @POST("/market-api/order/v1/product/attach/query")
    fun queryAttachOrder(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //获取退款配件
    // 详情
    @POST("/market-api/refund/v1/product/attach/query/{refundProductId}")
    fun queryAttachRefundOrder(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("refundProductId") refundProductId: String
    ): Observable<ResponseBody>



    /**
     * 按店铺获取购物车list
     */
    @POST("/market-api/cart/v1/query/{shopId}")
    fun queryCarListByShopId(@HeaderMap headrMap: MutableMap<String, String>, @Path("shopId") id: String): Observable<ResponseBody>

    //关注店铺
    @POST("/market-api/customer/v1/shop/fork")
    fun guanZhuShop(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //关注收藏
    @POST("/market-api/customer/v1/product/fork")
    fun collectGoods(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //收藏list
    @POST("/market-api/product/v1/fork/query")
    fun queryCollectList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //查询公司会员卡list
    @GET("/market-api/vipCard/v1/company/query/{companyId}")
    fun cardQueryList(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Path("companyId") companyId: String
    ): Observable<ResponseBody>


    /**
     * 清空购物车
     */
    @POST("/market-api/cart/v1/empty")
    fun clearCarShopping(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * update购物车中商品数量
     */
    @POST("/market-api/cart/v1/update")
    fun updateCar(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    //申请退款查询
    @POST("/market-api/refund/v1/query")
    fun queryRefund(@HeaderMap headrMap: MutableMap<String, String>, @Body map: MutableMap<String, MutableMap<String, Any>>): Observable<ResponseBody>

    //查询最新通知list
    @POST("/market-api/notice/v1/query")
    fun queryMessageList(@HeaderMap headrMap: MutableMap<String, String>, @Body map: TongZhiBean): Observable<ResponseBody>


    //更新用户头像
    @POST("/market-api/customer/v1/update/info")
    fun updateUserAddress(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>


    //更新用户基础信息
    @POST("/market-api/customer/v1/update/base")
    fun updateUserBaseInfo(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 修改密码
     */
    @POST("/market-api/customer/v1/change/password")
    fun changePassword(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 更换手机号
     */
    @POST("/market-api/customer/v1/change/mobile")
    fun changePhone(
        @HeaderMap headrMap: MutableMap<String, String>,
        @Body map: MutableMap<String, MutableMap<String, Any>>
    ): Observable<ResponseBody>

    /**
     * 获取用户信息
     */
    @POST("/market-api/customer/v1/info")
    fun getUserInfo(@HeaderMap headrMap: MutableMap<String, String>): Observable<ResponseBody>

}
