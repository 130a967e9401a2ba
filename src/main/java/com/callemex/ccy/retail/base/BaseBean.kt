/*
 * Models one server reply. BaseBean carries the status code, the message and the download or file
 * names, while its nullable data field holds a ResultBean whose many optional fields cover every
 * payload type, so each screen reads only the fields its call fills. ResultBean and its two nested
 * beans implement java.io.Serializable, but BaseBean itself does not. Many nullable ResultBean
 * fields have custom getters that turn a stored null into "" or "0", so those reads never yield
 * null even though the declared type stays nullable. The property id has no storage of its own and
 * reads and writes user_id.
 */
package com.callemex.ccy.retail.base

import java.io.Serializable

/**
 * 接口返回基类
 */
class BaseBean {
    /**
     * Starts at 0, and msg starts as empty text, so a fresh BaseBean holds these values until
     * something assigns new ones.
     */
    var code:Int=0
    var msg:String=""
    /**
     * Stays null when the reply carries no payload, so callers must null-check before reading
     * ResultBean fields.
     */
    var data:ResultBean?=null
    var down_link: String? = null
    var file: String = ""


    /**
     * Serializable so a whole result, with its nested UserinfoBean and list of ChoosefanliBean,
     * can pass through Java object serialization; that works only if the list object held in
     * choosefanli is itself serializable.
     */
    class ResultBean:Serializable {
        // 与 user_id 共用同一个值
        var id:String?
        set(value) {
            // id has no backing field: writing id = "42" stores "42" in user_id, so Java
            // serialization records the value once, under user_id, and id returns it again after
            // reading back.
            user_id = value
        }
        get() {
          return  user_id
        }

        var buy_info: String? = null

        var info: String? = null
        var live_link: String? = null
        /**
         * 淘宝ID
         */
        var num_iid: String? = null

        var city: String? = null
        var district: String? = null
        var province: String? = null

        var link: String? = null

        var userinfo: UserinfoBean? = null
        /**
         * 阿里妈妈个人中心跳转链接
         */
        var me_url: String? = null
        var search_link: String? = null
        /**
         * The getter maps a stored null to "", so id_card_no reads "" rather than null.
         * Serialization still writes the raw null, since it copies fields, not getter results. The
         * same holds for the other fields below that have "" getters.
         */
        var id_card_no: String? = null
            get() = field ?: ""
        var householder: String? = null
            get() = field ?: ""

        var orther_gold_num: String? = null
        get() = field ?: ""

        var sign_gold: String? = null

        var opening_bank: String? = null
        get() = field ?: ""
        var bank_card_number: String? = null
        get() = field ?: ""

        var key: String? = null

        var is_ali: String? = null

        var endtime: String? = null

        var today_total: String? = null

        var shareappintegral_des: String? = null

        var phone: String? = null

        var is_agent: String? = null


        var fangfa: String? = null

        var text: String?=null

        var money: String?=null

        var facade_photo: String? = null
        get() = field ?: ""

        var sell_info: String? = null

        var all_gold_num: String? = null

        var ali_account: String? = null
            get() = field ?: ""

        var id_positive: String?=null
        get() = field ?: ""

        var id_the_other_side: String?=null
        get() = field ?: ""

        var sign: String? = null


        var balance: String? = null

        var zan_integration: String? = null

        var gold_info: String? = null

        var zan_integration_des: String? = null

        /**
         * Defaults to "0" rather than "", so a missing count still reads as a number string. num,
         * the_team_recognized_the_total_number, shop_state and if_show use the same "0" default.
         */
        var total_number_of_fans: String?= null
        get() = field ?: "0"

        var able_score: String? = null

        var gold_total: String?=null

        var sign_gold_des: String? = null

        /**
         * Plain Int starting at 0, unlike the nullable String fields around it; is_sign follows
         * the same pattern.
         */
        var open = 0

        var upgrade_method: String? = null

        var password: String? = null

        var tb_nickname: String? = null

        var comment_gold_des: String? = null

        var num: String?= null
            get() = field ?: "0"

        var today: String? = null

        /**
         * Unlike the neighbouring getters, this one adds no default, so code can still return
         * null.
         */
        var code: String?= null
            get() = field

        var avatar: String? = null

        var nick_name: String? = null

        var shopurl: String? = null

        var is_sign = 0

        var nickName: String ?= null
            get() = field ?: ""

        var dianmoney: String? = null

        var slide_name: String? = null

        var img_url: String? = null

        var agent_phone: String? = null

        var token:String?=null
            get() = field ?: ""


        var last_total: String? = null

        var avatarUrl: String? = null
            get() = field ?: ""


        var comment_num: String? = null

        var min_money: String? = null

        var friend_url: String? = null

        var cur_gold_num: String? = null


        var qrcode: String? = null

        var mailbox: String?=null
            get() = field ?: ""

        var invitation: String?=null
            get() = field ?: ""

        /**
         * Non-null with an "" default, so callers never see null here; file below works the same
         * way.
         */
        var adurl: String = ""

        var qq: String? = null

        /**
         * Null, not an empty list, when unset, so callers must check before iterating.
         */
        var choosefanli: List<ChoosefanliBean>? = null

        var the_team_recognized_the_total_number: String?= null
            get() = field ?: "0"

        var mobile: String?= null
            get() = field ?: ""

        var payPass:String?= null
            get() = field ?: ""

        var shop_state: String?= null
            get() = field ?: "0"

        var name: String? = null

        var today_num: String? = null

        var invite_code: String? = null

        var acc_gold: String? = null

        var url: String? = null

        var if_show:String?= null
            get() = field ?: "0"
        var fanli_money: String? = null

        var gold: String? = null

        var last_gold_num: String? = null

        var is_shop: String? = null

        var realname: String? = null
            get() = field ?: ""

        var title: String? = null

        var max_recognize: String? = null

        var total: String? = null

        var comment_gold: String? = null

        var pic: String? = null

        var shop_name: String? = null

        var file: String=""

        var pic_url: String? = null

        var comment_integral_des: String? = null

        var market_value_today: String? = null

        var shop_id: String? = null

        var weixin_name: String? = null

        var wx_unionid: String?=null
            get() = field ?: ""

        var user_id: String? = null

        var type: String? = null

        var zan_num: String? = null


        /**
         * Serializable because ResultBean holds it in userinfo; otherwise serializing a ResultBean
         * with userinfo set would fail with NotSerializableException.
         */
        class UserinfoBean:Serializable {
            /**
             * Typed Any?, so any value type can be held, and a reader must check its runtime type
             * before use; pdd_url, leap_text, alipay and realname are typed the same way. These
             * fields also take part in ResultBean serialization, which succeeds only when the held
             * object is serializable.
             */
            var wx_openid: Any? = null

            var pdd_url: Any? = null

            var tb_openid: String? = null

            /**
             * The numeric counters in this class start at 0 rather than null, so reads give 0 when
             * unset.
             */
            var is_agent: Int = 0

            var gold: Int = 0

            var ali_account: String? = null

            var sex: String? = null

            var unionid: String? = null

            var ready_rebate: Int = 0

            var leap_text: Any? = null

            var active_time: String? = null

            var bank_card_number: String? = null

            var etc: Int = 0

            var city: String? = null

            var level: String? = null

            var avatar: String? = null

            var pid: String? = null
            var p_1: String? = null
            var p_2: String? = null
            var p_id: String? = null

            var fans: Int = 0

            var fans_order_num: String? = null

            var password: String? = null

            var me_url: String? = null

            var id: String? = null

            var gold_total: String? = null

            var emw_pic_url: String? = null

            var is_lock: String? = null

            var all_balance_s: Int = 0

            var balance_s: Int = 0

            var integral_s: Int = 0

            var all_able_score: String? = null

            var alipay: Any? = null

            var realname: Any? = null

            var name: String? = null

            var order_num: String? = null

            var all_integral_s: Int = 0

            var wait_gold: Int = 0


            var address: String? = null

            var able_score: Int = 0

            var status: String? = null

            var tb_nickname: String? = null

            var householder: String? = null
            var nick_name: String? = null
            var province: String? = null
            var district: String? = null
            var token: String? = null
            var phone: String? = null
            var account_gold:Int=0
            var add_time:String?=null
            var opening_bank:String?=null
            var grade_name:String?=null
            var red_if:String?=null
        }

        /**
         * Also Serializable, since ResultBean holds a list of them.
         */
        class ChoosefanliBean:Serializable {


            var info: String? = null

            var userfanli: String? = null

            var rangli: String? = null

            /**
             * Int flag starting at 0, unlike the nullable String fields beside it.
             */
            var choose = 0
        }
    }
}
