/*
 * Gathers the HTTP, WebSocket and page addresses the app uses into one singleton of string
 * constants. A few are absolute URLs: some are built from HOST, some are run through
 * BaseUrl.local, and some are fixed literals. Most are bare paths starting with "/" that carry no
 * host. Fields declared without an initializer get their values in the init block, and all other
 * fields get theirs from their own initializers. These run top to bottom on first access, so HOST
 * exists before anything below the init block reads it.
 */
package com.callemex.dxt.http

import com.callemex.dxt.api.BaseUrl
import com.callemex.dxt.utli.MainToken

/**
 * As a Kotlin object this has exactly one instance, created lazily the first time any member is
 * touched. All the strings are computed then, and only once, so later changes to anything they
 * read from are not picked up.
 */
object HttpApi {

    /**
     * Every val here without an initializer must be assigned exactly once in the init block below,
     * or the object does not compile. HOST comes first there because UPDATESTATUS, WEB_URL and
     * SHARE_URL interpolate it, and QUERYKD below the init block reads it too.
     */
    val  HOST:String //域名
    /**
     * Assigned in the init block, but nothing inside this object reads HOST2.
     */
    val  HOST2:String //域名
    /**
     * Holds HOST plus a query ending in "version_code=", so a caller appends the value directly.
     * For version 12 the result is HOST + "/dqlpapi/version/isRenewal?version_code=12".
     */
    val  UPDATESTATUS:String //检查更新接口
    /**
     * A fixed absolute URL ending in "ip=". It does not go through BaseUrl.local, so it stays the
     * same whatever the host setting is.
     */
    val  TAOBAOIP:String //获取ip
    val  IMIP:String //即时通讯地址
    /**
     * This and USERINFO are absolute HTTPS URLs with no query parameters attached. Callers must
     * add everything the request needs.
     */
    val  ACCESS_TOKEN:String //微信 access_token
    val  USERINFO:String //微信用户信息


    /**
     * Holds HOST plus a path ending in "article_id=". For article 7 a caller gets HOST +
     * "/dqlpapi/article/details?article_id=7".
     */
    val  WEB_URL:String //文章详情网址
    /**
     * An absolute URL with its own fixed query string. It goes through BaseUrl.local on its own
     * and does not depend on HOST.
     */
    val  ENT_HOME:String //企业版

    /**
     * From here on, most fields hold bare paths starting with "/" and carry no scheme or host.
     */
    val   SIGN_INFO:String // 签到

    val   GETFENI:String // 领取蜂币接口

    val   SIGN_BTN:String // 签到

    val   STORE_INFO:String // 门店信息

    val   JUDGEIDENT:String // 身份校验

    val   STAFF_LIST:String // 员工列表

    val   STORE_LOVE_DEL:String // 删除门店收藏

    val   VERSION:String // 检查更新

    val   GONGHUOSHANG:String // 供货商

    val   LIST_GOODS:String // 搜索接口

    val   RELATED:String // 相关商品接口

    val   HOME_LIST_GOODS:String // 商品列表接口

    val   LIST_BILL:String // 获取抬头列表

    val   LIMIT_GOODS:String // 秒杀商品

    val   INVOICENOTICE:String // 开发票须知接口

    val   CATEGORY_GOODS:String // 分类下的商品列表

    val   MYFANSLIST:String // 粉丝列表

    val   GETBANKINFO:String // 银行卡详情

    val   QUERY:String // 保修查询

    val   STOREIDS:String // 获取门店Ids

    val   MARGIN:String // 保证金信息

    val   COLLECT:String // 普通商品和分享商品的收藏功能

    val   SHARING_COLLECT:String // 收藏分享商品

    val   WECHATLOGIN:String // 微信登录

    val   QUICKLOGIN:String // 用户已登陆

    val   YIJIANLOGIN:String // 一键登录

    val   FORGETPASS:String // 忘记密码

    val   BINDWECHAT:String // 绑定微信

    /**
     * A page path with a trailing "goods_id=" rather than an API path, so the goods id is appended
     * directly.
     */
    val   XCX_GOODS:String // 小程序二维码上的商品ID

    /**
     * The only path in this group without a leading "/". Anything that joins it to a prefix gets a
     * different result than with the others.
     */
    val   XCX_HAIBAO:String // 小程序邀请海报二维码

    /**
     * Absolute, because it is built on HOST. The user value is appended after the trailing "u=".
     */
    val   SHARE_URL:String // 小程序分享的接口

    val   INT_GOODS:String // 积分的商品接口

    val   INT_CATE_GOODS:String // 根据分类来显示商品列表

    val    MEAL_DETAILS:String // 话费充值 卡劵详情

    val    CANCEL_ORDER:String // 用户取消订单

    val    SHARING_CANCEL_ORDER:String // 用户取消参与订单

    val   BIND_USER_CARD:String // 绑定用户会员卡

    val   BIND_USER:String // 绑定用欢太会员卡

    val    COUPON_RECEIVE:String // 领券

    val    MY_LISTS_COUPON:String // 我的优惠券列表

    val   ORDER_COUPON:String // 商品使用优惠券

    val    SPECIAL_COUPON:String // 特殊商品优惠券

    val   LISTS_COUPON:String  // 优惠券列表

    val   FEEDBACKLIST:String// 意见反馈

    /**
     * The only var in the object. Its string is fixed in the init block from whatever
     * MainToken.city holds at first access. If the city changes later, the URL does not follow
     * unless this field is reassigned.
     */
    var   DISTRICT:String // 高德地图 区域划分

    val   RECEIPT_ORDER:String //确认收货

    val   SHARING_RECEIPT_ORDER:String //参与订单确认收货

    val   CANCEL_REFUND:String  //撤回退款申请

    val   APPLY_REFUND:String   //申请售后

    val   SHARING_APPLY_REFUND:String   //参与订单申请售后

    val   FOURSECTIONS:String   //四个入口接口

    val   LIST_REFUND:String    // App端售后列表

    val    PAYQRCODE:String  //支付二维码

    val   SHARING_LIST_REFUND:String   //参与订单App端售后列表

    val   LIST_COMMENT:String   //评论列表

    val   SHARING_LIST_COMMENT:String   //分享商品评论列表

    val   BASK_LIST_COMMENT:String   //晒图列表

    val   STORELIST:String   //门店列表

    val   NEARSTORELIST:String   //附近门店列表

    val   LOGISTICSMESSAGELIST:String   //物流消息列表

    val   SHARINGLIST:String   //分享商品列表

    val   GOSTORELIST:String   //跳转附近门店

    val   STOREDETAIL:String   //门店详情

    val    CASHDETAILS:String  //提现明细

    val   RECHARGE_RECORD:String   //充值纪录

    val   GETSTATUS:String  //获取门店状态

    /**
     * Holds the same path string as CATEGORY_GOODS, so both reach one endpoint.
     */
    val   CATEGORY_DXT:String  //分类接口【点心堂】

    val   USER_CARD_STATE:String  //判断用户是否有会员卡或者绑定过会员卡 【点心堂】

    val   USER_CARD_STATE_ENT:String  //判断用户是否有会员卡或者绑定过会员卡 【企业】

    /**
     * Ends in "number=", so the value to check is appended directly.
     */
    val   XIAOMI:String  //小米手机版本检查

    val   GOCASH:String  //提现

    val   MONEY:String  //钱包

    val   CART_LIST:String  //购物车列表

    val  AUTHCENTER:String  //认证中心

    val  PHONES:String  //充值中心

    val INCOME:String //获取我的团队收益

    val UPLOAD_IMAGE:String //上传注册资料图片

    val ORDER_COMMENT:String //普通订单评论接口

    val SHARING_ORDER_COMMENT:String //参与订单评论接口

    /**
     * Holds the same path as ORDER_COMMENT, so the two are interchangeable.
     */
    val ORDER_COMMENT2:String //普通订单评论接口

    /**
     * Holds the same path as SHARING_ORDER_COMMENT, so the two are interchangeable.
     */
    val SHARING_ORDER_COMMENT2:String //参与订单评论接口

    val DRYINGLIKE:String //点赞接口

    val DRYINGADD:String //评论接口

    val DRYINGDETAIL:String //晒图详情

    val REPLYLIST:String //评论回复列表

    val DRYINGDELETE:String //删除一条晒图

    val DRYINGREPORT:String //举报晒图

    val ENTERPRISE_APPLICATION:String //企业申请

    val DRYINGBLOCK:String // 拉入黑名单

    val DRYINGDISLIKE:String // 减少类似此类微博

    val LOGIN:String // 登录接口

    val LOGOUTIM:String // 登出接口

    val INVITATION:String // 邀请码

    val SHARING_SETTING:String // 分销设置

    val STORE_REFUND:String // 门店退款列表

    val MYCOLLECT:String // 门店我的收藏

    /**
     * Runs once, when the object is first initialized. Statements execute in order, so a val
     * assigned here cannot be read before its own assignment line without a compile error. That is
     * why HOST and HOST2 are set before the strings that build on HOST.
     */
    init {
        HOST = BaseUrl.local("http://api.shop.example")
        HOST2 = BaseUrl.local("http://shop.example")
        // String templates are evaluated right here. The current HOST text is copied into the new
        // string, and later code sees only that result.
        UPDATESTATUS = "$HOST/dqlpapi/version/isRenewal?version_code="

        // TAOBAOIP, ACCESS_TOKEN and USERINFO are plain literals. Unlike HOST, IMIP and ENT_HOME
        // they are not passed through BaseUrl.local.
        TAOBAOIP = "http://ip.taobao.com/service/getIpInfo.php?ip="
        IMIP = BaseUrl.local("ws://203.0.113.10:8282/")
        ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token"
        USERINFO = "https://api.weixin.qq.com/sns/userinfo"
        WEB_URL = "$HOST/dqlpapi/article/details?article_id="
        ENT_HOME = BaseUrl.local("http://enterprise.shop.example/shops/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage")
        // Plain relative path. Nothing in this object adds a host to this string or any of the
        // similar ones that follow.
        SIGN_INFO = "/dqlpapi/nmall/Insign/index"
        GETFENI= "/dqlpapi/dxt/getfeni"
        SIGN_BTN = "/dqlpapi/nmall/Insign/sign"
        STORE_INFO = "/dqlpapi/store.index/index"
        JUDGEIDENT = "/dqlpapi/store.index/judgeIdent"
        STAFF_LIST = "/dqlpapi/store.Staff/lists"
        STORE_LOVE_DEL = "/dqlpapi/user.collect/delete"
        VERSION = "/dqlpapi/version/isRenewal?version_code"
        GONGHUOSHANG = "/xlsapi/shouye/gonghuoshang"
        LIST_GOODS ="/dqlpapi/goods/lists"
        RELATED ="/dqlpapi/cart/related"
        HOME_LIST_GOODS = "/dqlpapi/goods/nearLists"
        LIST_BILL = "/dqlpapi/user.orderinvoice/getList"
        LIMIT_GOODS = "/dqlpapi/flashsale/goodsList"
        INVOICENOTICE = "/dqlpapi/invoice/invoiceNotice"
        CATEGORY_GOODS = "/dqlpapi/category/index"
        MYFANSLIST = "/dqlpapi/user.team/myFansList"
        GETBANKINFO = "/dqlpapi/user/getBankInfo"
        QUERY = "/dqlpapi/user.warranty/query"
        STOREIDS = "/dqlpapi/location/storeIds"
        MARGIN = "/dqlpapi/store.index/margin"
        COLLECT = "/dqlpapi/goods/collect"
        SHARING_COLLECT = "/dqlpapi/sharing.goods/collect"
        WECHATLOGIN = "/dqlpapi/user/wechatLogin"
        QUICKLOGIN = "/dqlpapi/user/quickLogin"
        YIJIANLOGIN = "/dqlpapi/user/oauth"
        FORGETPASS = "/dqlpapi/user/forgetPass"
        BINDWECHAT = "/dqlpapi/user/bindWechat"
        // Starts with "/pages/", so it names an app page rather than an API path.
        XCX_GOODS = "/pages/goods/index?goods_id="
        XCX_HAIBAO = "pages/index/index?uid="
        // Needs HOST already assigned; that is the case because HOST is set at the top of this
        // block.
        SHARE_URL = "$HOST/mobile/user/come_on?u="
        INT_GOODS = "/dqlpapi/nmall/Egoods/index"
        INT_CATE_GOODS = "/dqlpapi/nmall/index/goodsList"
        MEAL_DETAILS = "/dqlpapi/Mobilecard/meal_details"
        CANCEL_ORDER = "/dqlpapi/user.order/cancel"
        SHARING_CANCEL_ORDER = "/dqlpapi/sharing.order/cancel"
        BIND_USER_CARD = "/dqlpapi/Nmall/index/bind_user_card"
        BIND_USER = "/dqlpapi/Nmall/index/bind_user"
        COUPON_RECEIVE = "/dqlpapi/user.coupon/receive"
        MY_LISTS_COUPON = "/dqlpapi/user.coupon/lists"
        ORDER_COUPON = "/dqlpapi/order/coupon"
        SPECIAL_COUPON = "/dqlpapi/dxt/special_coupon"
        LISTS_COUPON ="/dqlpapi/coupon/lists"
        FEEDBACKLIST ="/dqlpapi/user/feedbackList"
        // MainToken.city is read at this exact moment and spliced in as the keywords value. The
        // query also fixes the district depth at 3 and carries its own key parameter, so the whole
        // URL is absolute and independent of HOST.
        DISTRICT  ="https://restapi.amap.com/v3/config/district?keywords=" +
                "${MainToken.city}&subdistrict=3&key=YOUR_AMAP_KEY"
        RECEIPT_ORDER = "/dqlpapi/user.order/receipt"
        SHARING_RECEIPT_ORDER = "/dqlpapi/sharing.order/receipt"
        CANCEL_REFUND = "/dqlpapi/user.refund/cancel"
        APPLY_REFUND = "/dqlpapi/user.refund/apply"
        SHARING_APPLY_REFUND = "/dqlpapi/sharing.refund/apply"
        FOURSECTIONS = "/dqlpapi/index/section"
        LIST_REFUND = "/dqlpapi/user.refund/lists"
        PAYQRCODE ="/dqlpapi/store.order/payQrcode"
        SHARING_LIST_REFUND = "/dqlpapi/sharing.refund/lists"
        LIST_COMMENT = "/dqlpapi/comment/lists"
        SHARING_LIST_COMMENT = "/dqlpapi/sharing.comment/lists"
        BASK_LIST_COMMENT = "/dqlpapi/comment/dryingList"
        STORELIST ="/dqlpapi/Nearstore/StoreList"
        NEARSTORELIST ="/dqlpapi/nearstore/lists"
        LOGISTICSMESSAGELIST ="/dqlpapi/user.message/logisticsList"
        SHARINGLIST = "/dqlpapi/sharing.goods/lists"
        GOSTORELIST ="/dqlpapi/Nearstore/goStoreList"
        STOREDETAIL ="/dqlpapi/Nearstore/storeDetail"
        CASHDETAILS ="/dqlpapi/user.wallet/cashDetails"
        RECHARGE_RECORD ="/dqlpapi/Mobilecard/Recharge_record"
        GETSTATUS ="/dqlpapi/store/getStatus"
        // Same path string as CATEGORY_GOODS, assigned again under a second name.
        CATEGORY_DXT ="/dqlpapi/category/index"
        USER_CARD_STATE ="/dqlpapi/Nmall/index/user_card_state"
        USER_CARD_STATE_ENT ="/dqlpapi/nmall/Eindex/user_card_state"
        // The value is appended after "number=". For example, passing 10 gives
        // "/dqlpapi/version/judgeByNumber?number=10".
        XIAOMI ="/dqlpapi/version/judgeByNumber?number="
        GOCASH = "/dqlpapi/user.wallet/goCash"
        MONEY ="/dqlpapi/user.wallet/index"
        CART_LIST ="/dqlpapi/cart/lists"
        AUTHCENTER ="/dqlpapi/store/authcenter"
        PHONES ="/dqlpapi/Mobilecard/index"
        INCOME =  "/dqlpapi/user.team/income"
        UPLOAD_IMAGE = "/dqlpapi/upload/image"
        ORDER_COMMENT = "/dqlpapi/user.comment/order"
        SHARING_ORDER_COMMENT = "/dqlpapi/sharing.comment/order"
        // Identical to ORDER_COMMENT set earlier in this block.
        ORDER_COMMENT2 = "/dqlpapi/user.comment/order"
        // Identical to SHARING_ORDER_COMMENT set earlier in this block.
        SHARING_ORDER_COMMENT2 = "/dqlpapi/sharing.comment/order"
        DRYINGLIKE = "/dqlpapi/user.comment/dryingLike"
        DRYINGADD = "/dqlpapi/user.comment/dryingAdd"
        DRYINGDETAIL ="/dqlpapi/comment/dryingDetail"
        REPLYLIST = "/dqlpapi/comment/replyList"
        DRYINGDELETE ="/dqlpapi/user.comment/dryingDelete"
        DRYINGREPORT ="/dqlpapi/user.comment/dryingreport"
        ENTERPRISE_APPLICATION ="/dqlpapi/focus/enterprise_application"
        DRYINGBLOCK ="/dqlpapi/user.comment/dryingBlock"
        DRYINGDISLIKE ="/dqlpapi/user.comment/dryingDislike"
        LOGIN ="/dqlpapi/user/login_app"
        // Lives under the "/together" prefix rather than "/dqlpapi", so it goes to a different
        // part of the server's path space.
        LOGOUTIM = "/together/easemob/disconnectUser"
        INVITATION = "/dqlpapi/user/register_one"
        SHARING_SETTING = "/dqlpapi/sharing.setting/getAll"
        STORE_REFUND = "/dqlpapi/store.refund/lists"
        // This is the last assignment in the init block. After it, the initializers declared below
        // run in file order, and each of them can already use HOST.
        MYCOLLECT = "/dqlpapi/user.collect/myCollect"
    }


    //原验证码
    val SEND_SMS = "/xlsapi/login/send_sms"


    //验证码
    val YANZHENG_CODE = "/xlsapi/login/yanzheng_code"


    //注册
    val REGISTER = "/dqlpapi/user/register_three"

    //获取广告
    val GETBANNER = "/together/cate/getBanner"

    //会员卡
    val INTEGRAL_CARD = "/dqlpapi/Nmall/index/integral_card"

    //会员卡 企业版
    val INTEGRAL_CARD_ENT = "/dqlpapi/nmall//Eindex/Scorecard_List"

    //快递查询
    val QUERYKD = "$HOST/dqlpapi/Nmall/index/queryKD?type=1"
    //服务说明
    val SERVICE_DESCRIPTION = "/dqlpapi/focus/serviceNote"

    //广告位详情跳转商品
    val GETADVERTISEMENT = "/dqlpapi/nmall/index/ad"

    //话费充值分类
    val GETCATE = "/together/cate/getCate"

    //充值分类
    val CHONG_GETCATE = "/dqlpapi/Mobilecard/Bill_List"

    //充值号码 运营商所在地区
    val GET_MOBILE_AREA = "/dqlpapi/Mobilecard/get_mobile_area"

    //话费充值支付
    val RECHARGE_PAYMENT = "/dqlpapi/Mobilecard/Recharge_payment"

    //获取热搜词汇
    val HOT_SEARCH = "/dqlpapi/focus/hot_search"

    //热销品牌
    val BRAND = "/dqlpapi/index/brand"
    //限时时间接口
    val FLASHSALE_TIME = "/dqlpapi/flashsale/index"

    //获取银行卡列表
    val GETBANKLIST = "/dqlpapi/user/getBankList"

    //获取积分详情
    val INT_DETAILS = "/dqlpapi/nmall/index/details"

    // 获取分类
    val GETCATEGORY = "/dqlpapi/nmall/index/getCateList"



    //短信验证码
    val SEND_CODE = "/dqlpapi/user/register_two"
    //短信验证码
    val SEND_CODE2 = "/together/Api/send_validate_code"

    //注册第四步
    val REGISTER_FOUR = "/dqlpapi/user/register_four"

    //验证码登录
    val CODE_LOGIN = "/xlsapi/login/code_login"

    //获取配置文章
    val NAV = "/dqlpapi/article/lists"

    //商品详情
    val DETAILS = "/dqlpapi/goods/detail"

    //分享商品详情
    val SHARING_DETAILS = "/dqlpapi/sharing.goods/detail"

    //分享活动详情
    val SHARING_ACTIVE = "/dqlpapi/sharing.active/detail"


    //门店订单列表
    val STORE_ORDER_LIST = "/dqlpapi/store.order/lists"
    //跳转参加活动
    val SHARING_GO = "/dqlpapi/active/index"

    //收货地址编辑 编辑
    val ADDRESS_EDIT = "/dqlpapi/address/edit"
    //门店收货地址编辑 编辑
    val STORE_ADDRESS_EDIT = "/dqlpapi/store.address/edit"





    //收货地址编辑 删除
    val ADDRESS_DELETE = "/dqlpapi/address/delete"

    //门店收货地址编辑 删除
    val STORE_ADDRESS_DELETE = "/dqlpapi/store.address/delete"


    //用户的默认收货地址设置
    val AREA_SETDEFAULT = "/dqlpapi/address/setDefault"

    //门店默认收货地址设置
    val STORE_AREA_SETDEFAULT = "/dqlpapi/store.address/setDefault"




    //员工添加 门店
    val STAFF_ADD = "/dqlpapi/store.staff/add"

    //员工删除 门店
    val STAFF_DEL = "/dqlpapi/store.staff/delete"


    // 门店商品列表
    val STORE_GOODS_LIST = "/dqlpapi/store.goods/lists"



    // 发放优惠券 /dqlpapi/dxt/issue_coupons
    val ISSUE_COUPONS = "/dqlpapi/dxt/issue_coupons"



    //获取店铺信息
    val GETINFO = "/dqlpapi/dxt/getinfo"


    //获取 店铺门店类型
    val GET_STORE_TYPE = "/dqlpapi/dxt/get_store_type"


    //查询 礼品卡
    val SEARCH_FOR_GIFT_CERTIFICATES = "/dqlpapi/dxt/Search_for_gift_certificates"


    //获取门店收款方式
    val GET_STOREPAYMENT = "/dqlpapi/dxt/get_storepayment"

    //获取我喜欢的
    val I_LOVE = "/App/my/I_love"

    //获取我的足迹
    val MYFOOTER = "/App/my/myfooter"

    //删除我的足迹
    val DEL_FOOT_GOODS = "/App/my/del_foot_goods"

    //保存用户信息
    val SAVEUSERINFO = "/dqlpapi/user/saveUserInfo"

    //第三方绑定已存在账号
    val BINDACCOUNT = "/dqlpapi/user/bindAccount"
    //检验验证码和用户输入手机号匹配
    val CHECK_VALIDATE_CODE = "/together/api/check_validate_code"
    //获取用户信息
    val GETUSERINFO = "/dqlpapi/user.index/getUserInfo"


    //微信支付（有中转）
    val WECHATPAY = "http://pay.vendor.example/Hulk.php"

    //清空喜欢 商品
    val DEL_LOVE_IT_ALL = "/App/my/del_love_it_all"



    //收藏商品和店铺
    val FAVORITESGOODSORSHOP = "/xlsapi/Member/FavoritesGoodsorshop"

    //商品收藏列表
    val MYCOLLECTION = "/dqlpapi/goods/collectList"

    //取消收藏
    val CANCELFAVORITES = "/dqlpapi/Member/cancelFavorites"


    //用户地址添加
    val ADDMEMBERADDRESS = "/dqlpapi/address/add"

    //门店地址添加
    val StORE_ADDMEMBERADDRESS = "/dqlpapi/store.address/add"



    //加入购物车
    val addcart = "/dqlpapi/cart/add"
    //购物车结算
    val JSCART = "/dqlpapi/order/cart"
    //删除购物车
    val DELETE = "/dqlpapi/cart/delete"

    //积分兑换
    val SCORE_EXCHANGE = "/dqlpapi/nmall/Eindex/duihuan"

    //积分兑换记录
    val SCORE_LOG = "/dqlpapi//nmall/Eindex/score_log"

    //减少购物车
    val SUBCART = "/dqlpapi/cart/sub"

    //立即购买
    val BUYNOW = "/dqlpapi/order/buyNow"

    //分享活动产生的order
    val SHARINGBUYNOW = "/dqlpapi/sharing.order/checkout"
    //订单列表
    val ORDER_LISTS = "/dqlpapi/user.order/lists"
    //分享订单列表
    val SHARING_ORDER_LISTS = "/dqlpapi//sharing.order/lists"

    //积分订单列表
    val INT_ORDER_LISTS = "/dqlpapi/Nmall/index/order_list"

    //购买积分卡
    val PURCHASE_SCORE_CARD ="/dqlpapi/Nmall/index/Scorecard_Purchase"
    //购买积分卡
    val PURCHASE_SCORE_CARD_ENT ="/dqlpapi/Nmall/Eindex/Scorecard_Purchase"

    // 发送意见
    val SUBFEEDBACK = "/dqlpapi/user/subFeedback"


    // ifok 沟通列表
    val IFOK_PRODUCTIDS = "/tool/eshangapi/ifok_productids"

    // 获取ifok 商品列表
    val FINDPRODUCTLIST = "/tool/eshangapi/findProductList"

    // 添加发票抬头
    val BILL_HEAD_ADD = "/dqlpapi/invoice/add"


    //发货并处理门店换货
    val STORE_DELIVERY = "/dqlpapi/store.order/delivery"

    //立即支付
    val GOPAY = "/dqlpapi/order/goPay"

    //参与订单支付
    val SHARING_GOPAY = "/dqlpapi/sharing.order/pay"

    //发货
    val REFUND_DELIVERY = "/dqlpapi/user.refund/delivery"

    //参与订单发货
    val SHARING_REFUND_DELIVERY = "/dqlpapi/sharing.refund/delivery"


    //同意申请
    val AUDIT = "/dqlpapi/store.refund/audit"

    //收货
    val RECEIPT = "/dqlpapi/store.refund/receipt"


    //订单详情
    val ORDER_DETAIL = "/dqlpapi/user.order/detail"

    //门店订单详情
    val STORE_ORDER_DETAIL = "/dqlpapi/store.order/detail"

    //核销
    val CHARGEOFF = "/dqlpapi/store.order/chargeOff"

    //门店用户选择换货，待客户付款时点击付款后的支付
    val STORE_PAY= "/dqlpapi/store.order/pay"



    //参与订单详情
    val SHARING_ORDER_DETAIL = "/dqlpapi/sharing.order/detail"

    //退款详情
    val REFUND_DETAIL = "/dqlpapi/user.refund/detail"

    //参与退款详情
    val SHARINGF_REFUND_DETAIL = "/dqlpapi/sharing.refund/detail"

    //门店退款订单详情
    val STORE_REFUND_DETAIL = "/dqlpapi/store.refund/detail"

    //门店物流信息
    val EXPRESSLIST = "/dqlpapi/store.order/expressList"


    //个人中心
    val INDEX = "/dqlpapi/user.index/detail"
    // 我的订单
    val MYORDERLIST = "/xlsapi/order/myorderlist"
    //获取收货地址列表
    val MEMBERADDRESS = "/dqlpapi/address/lists"
    //获取门店收货地址列表
    val STORE_ADDRESS = "/dqlpapi/store.address/lists"
    //抬头列表
    val HEAD_LIST = "/dqlpapi/invoice/lists"
    //设置默认发票抬头
    val SETDEFAULT = "/dqlpapi/invoice/setDefault"
    //删除抬头
    val BILL_DELETE = "/dqlpapi/invoice/delete"
    //默认收货地址
    val DEFAULT_ADDRESS = "/dqlpapi/user/default_address"

    //省市区县三级接口
    val SHENGC = "/together/api/area"

    /**
     * Holds the same "/together/api/area" string as SHENGC and QV. Nothing in this object tells
     * the three apart.
     */
    val SHI = "/together/api/area"

    /**
     * Equal to SHI and SHENGC, so switching between these three constants does not change the
     * request path.
     */
    val QV = "/together/api/area"
}
