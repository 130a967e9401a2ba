/*
 * Holds app-wide settings in one Kotlin object: third-party app identifiers, payment type codes,
 * storage directories, a sharing scope string, chat and conference key strings, and a repeat-tap
 * guard. Most entries are mutable vars, so any caller can reassign one at runtime and every later
 * reader sees the new value. onClickTime is the only method, and it keeps its state in lastTime.
 */
package com.callemex.dxt.utli

import android.os.Environment
import com.callemex.ccyui.utli.Logger
import java.io.File

object Constants {

    /**
     * Time in milliseconds of the previous onClickTime call, shared by every caller rather than
     * kept per view; starting at 0 means the first call compares against a very large gap and
     * returns false.
     */
    var lastTime: Long = 0


    var WX_ID = "YOUR_WX_APP_ID"
    var WX_XCXID = "YOUR_WX_MINI_PROGRAM_ID"
    var APPSECRET = "YOUR_WX_APP_SECRET"
    var QQAPPID = "YOUR_QQ_APP_ID"
    var APP = "app"
    var URL = "url"
    var H5 = "h5"
    var CATE = "cate"
    var DETAIL = "detail"
    var Alipay = "30"
    var StorePay = "60"
    var WechatPay = "20"//微信
    var UnionPay = "40"//银联
    var BankPay = "50"//卡
    var Balance = "10"//余额
    // The same pay types under the lower-case names the pay screens read (JVM names kept apart
    // from the getters above).
    @get:JvmName("alipayType") val alipay get() = Alipay
    /**
     * Each getter reads the matching var when called, so reassigning Alipay or the others also
     * changes what these return.
     */
    @get:JvmName("storePayType") val storePay get() = StorePay
    @get:JvmName("wechatPayType") val wechatPay get() = WechatPay
    @get:JvmName("unionPayType") val unionPay get() = UnionPay
    @get:JvmName("bankPayType") val bankPay get() = BankPay
    @get:JvmName("balanceType") val balance get() = Balance
    var MCH_ID = "YOUR_MCH_ID"
    var API_KEY = "YOUR_API_KEY"

    /**
     * Each File is built once, when Constants is first accessed, from the external storage root at
     * that moment; creating the File object does not create the directory on disk.
     */
    val AUDIO_DIR = File(Environment.getExternalStorageDirectory(), "audio")
    val IMAGE_DIR = File(Environment.getExternalStorageDirectory(), "image")
    val VIDEO_DIR = File(Environment.getExternalStorageDirectory(), "video")




    /*
     *新浪微博
     */
    var APP_KEY = "YOUR_WEIBO_APP_KEY"
    var REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
    /**
     * The pieces are joined at initialization into one comma-separated string with no spaces.
     */
    var SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write"


    var NEW_FRIENDS_USERNAME = "item_new_friends"
    var GROUP_USERNAME = "item_groups"
    var CHAT_ROOM = "item_chatroom"
    var ACCOUNT_REMOVED = "account_removed"
    var ACCOUNT_CONFLICT = "conflict"
    var ACCOUNT_FORBIDDEN = "user_forbidden"
    var ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password"
    var ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device"
    var CHAT_ROBOT = "item_robots"
    var MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype"
    var ACTION_GROUP_CHANAGED = "action_group_changed"
    var ACTION_CONTACT_CHANAGED = "action_contact_changed"


    // Returns true when called again within 400 ms of the previous call
    fun onClickTime(): Boolean {

        Logger.e("aaaaaa", "lastTime == " + lastTime + " ")
        Logger.e("aaaaaa", "System.currentTimeMillis() == " + System.currentTimeMillis() + " ")

        // lastTime is updated in both branches, so taps spaced 300 ms apart keep returning true.
        // For example, with lastTime 1000, a call at 1300 gives 300 < 400, returns true and sets
        // lastTime to 1300; a call at 1800 then gives 500 and returns false.
        if (System.currentTimeMillis() - lastTime < 400) {
            lastTime = System.currentTimeMillis()
            return true
        } else {
            lastTime = System.currentTimeMillis()

            return false;

        }
    }

    var EXTRA_CONFERENCE_ID = "confId"
    var EXTRA_CONFERENCE_PASS = "password"

    var EXTRA_CONFERENCE_INVITER = "inviter"
    var EXTRA_CONFERENCE_IS_CREATOR = "is_creator"
    var EXTRA_CONFERENCE_GROUP_ID = "group_id"

    public var MSG_ATTR_CONF_ID = "conferenceId"
    /**
     * This copies EXTRA_CONFERENCE_PASS once at initialization, so reassigning
     * EXTRA_CONFERENCE_PASS later leaves this value unchanged.
     */
    public var MSG_ATTR_CONF_PASS = EXTRA_CONFERENCE_PASS

    public var MSG_ATTR_EXTENSION = "msg_extension"//消息的extension

    public var EM_CONFERENCE_OP = "em_conference_op"
    public var EM_CONFERENCE_ID = "em_conference_id"
    public var EM_CONFERENCE_PASSWORD = "em_conference_password"
    public var EM_CONFERENCE_TYPE = "em_conference_type"
    public var EM_MEMBER_NAME = "em_member_name"

    public var OP_INVITE = "invite"
    public var OP_REQUEST_TOBE_SPEAKER = "request_tobe_speaker"
    public var OP_REQUEST_TOBE_AUDIENCE = "request_tobe_audience"



}
