/*
 * Collects the app's server addresses and endpoint paths in one object. Three base URLs are
 * computed through local() once, when the object is first touched, so the shop.server property
 * must be set before then to redirect them. Each const path is a compile-time string made of a
 * service prefix plus a path relative to the host root. RetrofitHelper builds its client on the
 * member base, and BaseUrlInterceptor moves requests carrying the port header onto the weblogic
 * base while keeping their path.
 */
package com.callemex.dxt.api

/**
 * Being an object, its vals initialize on first access in declaration order, so the three local()
 * calls below read the system property only at that moment. Constants such as versionControl,
 * xieyiUrl and yinSiXieYiUrl are never passed through local() and keep their written host.
 */
object BaseUrl {

    /**
     * This is the base for web pages. With shop.server unset it equals the written string;
     * otherwise only the scheme and authority are swapped and the trailing slash stays, so page
     * paths can be appended directly.
     */
    val base_web_url = local("http://h5.shop.example/")

    /**
     * This is the target of BaseUrlInterceptor: a request tagged with the port header whose first
     * value is weblogic takes this scheme, host and port, while its path and query are kept. It
     * has no path, so HttpUrl gives it the root path and the scheme's default port, 443 for https.
     */
    val BASE_START_URL_weblogic = local("https://weblogic-api.shop.example")

    /**
     * RetrofitHelper passes this to Retrofit.Builder.baseUrl, so every relative endpoint sent
     * without the port header goes here. Retrofit needs a base whose path ends in a slash. A bare
     * host parses with path '/', and local() keeps that true as long as shop.server itself carries
     * no path, because it replaces only the part before the first slash after the scheme.
     */
    val BASE_START_URL_member = local("https://market-api.shop.example")

    //版本控制管理地址
    const val versionControl = "https://market-api.shop.example/market-api/home/version/control"

    /**
     * It is private but const, so its text is inlined into the public constants built from it. The
     * leading slash makes every path built on it root-relative, meaning Retrofit resolves it
     * against the base's host alone. For example, sendSMS resolves to
     * /weblogic-api/sms/v1/send/code on the member host unless the request also carries the port
     * header.
     */
    private const val BASE_MIDDLE_URL_weblogic = "/weblogic-api/"  //微服务
    /**
     * This is the prefix for endpoints served under the member base. For example, loginByPhone
     * becomes /market-api/login/v1/app/pwd, which Retrofit joins to BASE_START_URL_member. Paths
     * with braces, such as {spuNo} or {orderId}, still need each placeholder filled per request
     * before they name a real resource.
     */
    private const val BASE_MIDDLE_URL_member = "/market-api/"  //会员和主数据

    /**
     * It is written as a single name:value header line. The name port and the value weblogic are
     * exactly what BaseUrlInterceptor looks for: it removes the header before the request leaves
     * and reroutes the request to BASE_START_URL_weblogic. Any other value under port also gets
     * the header stripped, but the request keeps its original host.
     */
    const val host_weblogic = "port:weblogic"

    /**
     * The system property "shop.server" (for example http://127.0.0.1:8080) points a URL's scheme,
     * host and port at that server, the back-end stand-in of stubs/; unset, the URL stays as written.
     */
    fun local(url: String): String {
        // System.getProperty is read on every call, so later calls follow the property's current
        // value. One example is the coupon rule link opened from YouHuiQuanActivity, unlike the
        // three base vals fixed at object initialization. A missing property returns the URL
        // untouched.
        val server = System.getProperty("shop.server") ?: return url
        // The pattern matches a lowercase scheme, then '://', then everything up to the first
        // slash, which covers scheme, host and port. A URL with a path such as /pages/coupon/rule
        // keeps that path and takes the server's scheme and authority. A URL without a lowercase
        // scheme does not match and comes back unchanged. The server text is used as a regex
        // replacement, so it must contain no '$' or backslash.
        return url.replaceFirst(Regex("^[a-z]+://[^/]+"), server)
    }

    //登陆相关接口
    //密码登录接口
    const val loginByPhone = BASE_MIDDLE_URL_member + "login/v1/app/pwd"
    //微信登录接口
    const val loginByWeChat = BASE_MIDDLE_URL_member + "login/v1/app/wechat"
    //短信登录接口
    const val loginBySMS = BASE_MIDDLE_URL_member + "login/v1/app/sms"
    //闪验登录接口
    const val loginByFlash = BASE_MIDDLE_URL_member + "login/v1/flash/mobile"
    //余额 优惠券 抵豆数量接口
    const val accountYouhuiquanAndDidou = BASE_MIDDLE_URL_member + "customer/v1/account"


    //微服务 登陆相关接口
    //获取登陆验证码
    const val sendSMS = BASE_MIDDLE_URL_weblogic + "sms/v1/send/code"
    //获取图片验证码
    const val getImageKaptcha = BASE_MIDDLE_URL_weblogic + "kaptcha/v1/image/get/{account}"
    //校验图片验证码
    const val verifyImageKaptcha = BASE_MIDDLE_URL_weblogic + "kaptcha/v1/image/verify"
    //上传图片
    const val uploadFile = BASE_MIDDLE_URL_weblogic + "upload/v1/image/file"


    //主数据 获取省份信息
    const val queryProvince = BASE_MIDDLE_URL_weblogic + "area/v1/province/query"
    //主数据 按类型获取城市信息
    const val queryCityByType = BASE_MIDDLE_URL_weblogic + "area/v1/byType/query"
    //解析地址
    const val analysisAddress = BASE_MIDDLE_URL_member + "address/v1/analysis"
    //首页广告图
    const val queryHomeBanner = BASE_MIDDLE_URL_member + "home/v1/banner/query"
    //查询首页导航信息
    const val queryHomeNavigate = BASE_MIDDLE_URL_member + "home/v1/navigate/query"
    //查询首页金刚区
    const val queryHomeDiamondbooth = BASE_MIDDLE_URL_member + "home/mini/v1/diamondbooth/query"
    //查询首页的推荐商品
    const val queryHomeRecommendList = BASE_MIDDLE_URL_member + "home/v2/recommend/product/query"
    //查询首页的新品上架
    const val queryHomeNewGoodList = BASE_MIDDLE_URL_member + "home/v2/new/product/query"
    //搜索商品
    const val searchGoodsList = BASE_MIDDLE_URL_member + "home/v2/fullText/product/query"
    //搜索店铺
    const val searchShopList = BASE_MIDDLE_URL_member + "home/v2/fullText/shop/query"


    //首页新出店铺
    const val queryHomeNewShopList = BASE_MIDDLE_URL_member + "home/v1/new/shop/query"
    //查询首页的优店推荐
    const val queryHomeYouDianList = BASE_MIDDLE_URL_member + "home/v1/excellent/shop/query"
    //商品详情属性
    const val queryProductSku = BASE_MIDDLE_URL_member + "product/v1/sku/attr/{spuNo}"
    //商品详情信息
    const val queryProductInfo = BASE_MIDDLE_URL_member + "product/v1/detail/{spuNo}"
    //查询周边商城
    const val queryProductShopNearBy = BASE_MIDDLE_URL_member + "product/v1/shopNearBy/query/"
    //查询附近门店的商品
    const val queryProductDetail = BASE_MIDDLE_URL_member + "company/v1/nearBy/shop/product"
    //查询城市预售
    const val queryYuShou = BASE_MIDDLE_URL_member + "home/v1/book/query"
    //查询推荐品牌
    const val queryPinPaipList = BASE_MIDDLE_URL_member + "home/v1/recommend/company/query"
    //查询城市拼团
    const val queryPinTuan = BASE_MIDDLE_URL_member + "home/v1/group/query"

    //查询秒杀
    const val queryMiaoSha = BASE_MIDDLE_URL_member + "home/v1/seckill/query"
    //查询九宫格
    const val queryNine = BASE_MIDDLE_URL_member + "home/v1/nine/query"
    //查询购物车
    const val queryCarList = BASE_MIDDLE_URL_member + "cart/v1/query"
    //添加商品到购物车
    const val updateCarShopping = BASE_MIDDLE_URL_member + "cart/v1/update"
    //清空购物车
    const val clearCarShopping = BASE_MIDDLE_URL_member + "cart/v1/empty"
    //获取IM签名
    const val queryIMSign = BASE_MIDDLE_URL_member + "customer/v1/im/sign"
    //拼团订单详情
    const val queryPinTuanOrderInfo = BASE_MIDDLE_URL_member + "order/v1/group/info/{type}/{orderId}"
    //分类列表
    const val queryFenLeiList = BASE_MIDDLE_URL_member + "category/v1/query/{level}/{id}"
    //消息列表
    const val queryMessageList = BASE_MIDDLE_URL_member + "notice/v1/query"
    //营业点退货
    const val daoDianTuiKuan = BASE_MIDDLE_URL_member + "refund/v1/cargo/arrival/{refundId}"
    //查询快递公司物流信息
    const val queryWuLiuInfoByShipperCode = BASE_MIDDLE_URL_weblogic + "kd/v1/ocr/{shipperCode}"
    //查询分类
    const val queryCategory = BASE_MIDDLE_URL_member + "company/v1/category/query/{id}"
    //按分类查询商品列表
    const val newShopGoodsList = BASE_MIDDLE_URL_member + "company/v1/product/category/query"
    //点击专区获取里面的商品列表
    const val queryFenLeiGoodsList = BASE_MIDDLE_URL_member + "product/v3/category/query"
    //查询订单的商品列表
    const val goodsListOfOrder = BASE_MIDDLE_URL_member + "order/v1/product/query/{orderId}"
    //查询订单信息
    const val orderQuery = BASE_MIDDLE_URL_member + "order/v1/query"
    //查询订单数量
    const val orderTongji = BASE_MIDDLE_URL_member + "order/v1/census"
    //查询订单类型
    const val queryOrderType = BASE_MIDDLE_URL_member + "order/v1/model/{orderId}"
    //提交快递单号
    const val sendExpress = BASE_MIDDLE_URL_member + "refund/v1/cargo/deliver"


    //删除单个地址
    const val deleteAddress = BASE_MIDDLE_URL_member + "address/v1/delete/{id}"
    //获取单个地址的信息
    const val getAddress = BASE_MIDDLE_URL_member + "address/v1/get/{id}"
    //更新某个地址内容
    const val updateAddress = BASE_MIDDLE_URL_member + "address/v2/update"
    //更新订单的支付消息
    const val payMsg = BASE_MIDDLE_URL_member + "pay/v1/info"
    //查询订单的支付状态
    const val payStatus = BASE_MIDDLE_URL_member + "pay/v1/notify/status"
    //重新申请退货
    const val reapplyTuikuan = BASE_MIDDLE_URL_member + "refund/v1/reapply"
    //取消退货
    const val cancelRefund = BASE_MIDDLE_URL_member + "refund/v1/cancel/{refundId}"
    //退货退款详情
    const val cashAndGoodsRefundDetail = BASE_MIDDLE_URL_member + "refund/v1/cargo/detail/{refundId}"
    //查询退货订单
    const val queryRefund = BASE_MIDDLE_URL_member + "refund/v1/query"
    //查询店铺商品列表
    const val queryShopGoodsList = BASE_MIDDLE_URL_member + "product/v1/shop/query"
    //查询购物车
    const val queryCarListByShopId = BASE_MIDDLE_URL_member + "cart/v1/query/{shopId}"
    //通过tpad新接口id查询订单
    const val xianXiaOrderDetail = BASE_MIDDLE_URL_member + "order/v1/tpad/detail/{orderId}"
    //通过express新查询订单
    const val expressOrderDetail = BASE_MIDDLE_URL_member + "order/v1/online/detail/{orderId}"
    //退货最新金额查询
    const val cashRefundDetail = BASE_MIDDLE_URL_member + "refund/v1/cash/detail/{refundId}"
    //查询退货商品信息
    const val queryRefundProduct = BASE_MIDDLE_URL_member + "refund/v1/product/query/{refundId}"
    //查询商品分享
    const val shareProduct = BASE_MIDDLE_URL_member + "product/v1/share/{spuNo}"
    //查看店铺信息
    const val shopDetail = BASE_MIDDLE_URL_member + "shop/v1/detail/{id}"
    //查看店铺信息
    const val shopDetailInfo = BASE_MIDDLE_URL_member + "shop/v1/info/{id}"
    //查看店铺分类
    const val shopCategory = BASE_MIDDLE_URL_member + "shop/v1/category/query/{id}"
    //查询店铺列表
    const val queryShopList = BASE_MIDDLE_URL_member + "shop/v1/query"
    //修改头像
    const val updateUserAddress = BASE_MIDDLE_URL_member + "customer/v1/update/info"
    //修改昵称 性别 生日
    const val updateUserBaseInfo = BASE_MIDDLE_URL_member + "customer/v1/update/base"
    /**
     * Like its neighbours, this is the member prefix plus a relative path, giving
     * /market-api/customer/v1/change/password. It has no braced placeholder, so the path is used
     * exactly as written.
     */
    const val changePassword = BASE_MIDDLE_URL_member + "customer/v1/change/password"
    //添加地址
    const val addAddress = BASE_MIDDLE_URL_member + "address/v2/add"
    //获取个人信息
    const val getUserInfo = BASE_MIDDLE_URL_member + "customer/v1/info"
    //获取地址列表
    const val queryAddress = BASE_MIDDLE_URL_member + "address/v1/query"
    //到店订单详情
    const val daodianOrderDetail = BASE_MIDDLE_URL_member + "order/v1/offline/detail/{orderId}"
    //提交订单
    const val submitOrder = BASE_MIDDLE_URL_member + "order/v1/submit"
    //确认收获
    const val confirmGetGoods = BASE_MIDDLE_URL_member + "order/v1/confirm/{orderId}"
    //店铺客服列表
    const val shopKeFuList = BASE_MIDDLE_URL_member + "shop/v1/service/query/{shopId}"
    //查询店铺推荐商品列表
    const val queryShopRecommendGoodsList =
        BASE_MIDDLE_URL_member + "shop/v1/recommend/product/query/{shopId}"
    //提交校验接口
    const val verifyConfirm = BASE_MIDDLE_URL_member + "order/v1/confirm/verify"
    //提交校验接口 2
    const val orderConfirm = BASE_MIDDLE_URL_member + "order/v2/confirm"
    //取消订单
    const val orderCancel = BASE_MIDDLE_URL_member + "order/v1/cancel/{orderId}"
    //查询附属品
    const val queryAttachOrder = BASE_MIDDLE_URL_member + "order/v1/product/attach/query"
    //查询退货是否有附赠品
    const val queryAttachRefundOrder =
        BASE_MIDDLE_URL_member + "refund/v1/product/attach/query/{refundProductId}"
    //附赠品查询
    const val getGoodsZengPin = BASE_MIDDLE_URL_member + "order/v1/product/gift/query/{spuNo}"
    //附赠品查询
    const val getGoodsZengPinOrder = BASE_MIDDLE_URL_member + "order/v1/product/gift/query"
    //查询售后商品-赠品
    const val getRefundGoodsZengPin =
        BASE_MIDDLE_URL_member + "refund/v1/product/gift/query/{refundProductId}"
    //绑定手机接口
    const val bindPhone = BASE_MIDDLE_URL_member + "customer/v1/bind/mobile"
    //售后原因查询
    const val refundReason = BASE_MIDDLE_URL_member + "refund/v1/reason/query"
    //获取消息列表
    const val jpushOrderList = BASE_MIDDLE_URL_member + "jpush/v1/orderList/query"
    //更改订单状态
    const val changeOrderMessageStatus = BASE_MIDDLE_URL_member + "jpush/v1/status/change"
    //充值会员申请接口
    const val vipPrePare = BASE_MIDDLE_URL_member + "vip/v1/card/prepare"
    //发起退货申请
    const val applyRefund = BASE_MIDDLE_URL_member + "refund/v1/create"
    //查询会员卡
    const val queryVipCardDetailByCustomerId =
        BASE_MIDDLE_URL_member + "vipCard/v1/detail/{cardId}"

    //查询我的会员卡列表
    const val getMyVipList =
        BASE_MIDDLE_URL_member + "vipCard/v1/customer/query"

    //会员卡订单确认
    const val levelUpConfirm = BASE_MIDDLE_URL_member + "vipCard/v1/order/confirm"

    //查询可领取的会员卡详情
    const val queryCardDetailNoBuy = BASE_MIDDLE_URL_member + "vip/v1/cardDetail/query"

    //关注/取消关注店铺
    const val guanZhuShop = BASE_MIDDLE_URL_member + "customer/v1/shop/fork"

    //收藏/取消收藏商品
    const val collectGoods = BASE_MIDDLE_URL_member + "customer/v1/product/fork"

    //获取商品收藏列表
    const val queryCollectList = BASE_MIDDLE_URL_member + "product/v1/fork/query"

    //获取历史记录列表
    const val queryHistoryList = BASE_MIDDLE_URL_member + "product/v1/view/query"

    //清除历史记录列表
    const val deleteHistoryList = BASE_MIDDLE_URL_member + "product/v1/view/delete"

    //获取商品的最新评论列表
    const val productCommentList = BASE_MIDDLE_URL_member + "product/v1/comment/query"

    //获取商品的最新评论消息
    const val productCommentMsg = BASE_MIDDLE_URL_member + "product/v1/comment/detail/{spuNo}"


    //获取关注的店铺列表
    const val queryFollowShopList = BASE_MIDDLE_URL_member + "shop/v1/fork/query"


    //查询会员卡列表
    const val cardQueryList = BASE_MIDDLE_URL_member + "vipCard/v1/company/query/{companyId}"

    //更换手机号
    const val changePhone = BASE_MIDDLE_URL_member + "customer/v1/change/mobile"


    //反馈原因查询
    const val getFankuiReason = BASE_MIDDLE_URL_member + "feedback/v1/reason/query"

    //提交反馈评论
    const val postFankuiContent = BASE_MIDDLE_URL_member + "feedback/v1/create"

    //抵豆流水
    const val diDouList = BASE_MIDDLE_URL_member + "customer/v1/bean/flow"

    //阿里支付
    const val aliPay = BASE_MIDDLE_URL_member + "pay/v1/ali/prepare"
    //微信支付
    const val wxPay = BASE_MIDDLE_URL_member + "pay/v1/wx/prepare"
    //获取订单支付信息方式
    const val getOrderPayMothed = BASE_MIDDLE_URL_member + "order/v1/tpad/pay/detail/{orderId}"

    //确认订单可用优惠券查询
    const val confirmOrderCouponQuery = BASE_MIDDLE_URL_member + "coupon/v1/order/confirm"

    //可使用优惠券列表查询
    const val couponQuery = BASE_MIDDLE_URL_member + "coupon/v1/query"

    //评论商品接口
    const val productComment = BASE_MIDDLE_URL_member + "order/v1/product/comment"
    // 升级会员卡
    const val MyVipCardDetail = BASE_MIDDLE_URL_member + "vip/v1/myCardDetail/get"
    //新人优惠券
    const val customerNewCoupon = BASE_MIDDLE_URL_member + "coupon/v1/new/customer"
    // 查询物流信息
    const val queryWuLiuDetail = BASE_MIDDLE_URL_weblogic + "kd/v1/detail/query"
    // 查询物流公司列表
    const val queryWuLiuCompanyList = BASE_MIDDLE_URL_weblogic + "kd/v1/company/query"
    // 领取商家优惠卷
    const val receiveAllCoupon = BASE_MIDDLE_URL_member + "coupon/v1/company/all/receive"
    // 查询美容美发设备列表
    const val queryDegacaBindList = BASE_MIDDLE_URL_member + "vipCard/v1/degaca/equipment/query/{cardId}"
    // 查询美容美发服务列表
    const val queryDegacaBindFuWuList = BASE_MIDDLE_URL_member + "vipCard/v1/degaca/serve/query/{serialNumber}"
    //用户协议
    const val xieyiUrl = "http://h5.shop.example/pages/agreement/agreement?type=1"
    //隐私协议
    const val yinSiXieYiUrl = "http://h5.shop.example/pages/agreement/agreement?type=3"
}
