/*
 * Holds app-wide constants and keeps session, login and location values in the default SPUtils
 * preference store. Each stored property pairs a private key with a getter that reads the
 * preference on every access, falling back to a fixed default, and a setter that writes it at
 * once, so values survive restarts and no copy is kept in memory. Login state is worked out from
 * the stored token rather than tracked on its own.
 */
package com.callemex.dxt

import com.blankj.utilcode.util.SPUtils

object Constans {
    const val WX_APPID = "WX_APPID_PLACEHOLDER"//微信appid
    //缓存变量
    /**
     * 用户id
     */
    private const val USER_ID = "userId"
    /**
     * Public key string with no accessor in this object, so callers use it directly as a key.
     */
    const val CHAT_INFO = "chatInfo";
    /**
     * Reads return an empty string, not null, when the key was never written.
     */
    var userId: String?
        get() = SPUtils.getInstance().getString(USER_ID, "")
        set(value) {
            // The !! makes assigning null throw NullPointerException; every setter here works the
            // same way, so clear a value by assigning an empty string.
            SPUtils.getInstance().put(USER_ID, value!!)
        }
    /**
     * IM SDK id
     */
    var IMSDKID: Int = 1400322175
        /**
         * Held in memory only and not persisted; the private setter means only code inside this
         * object can change it.
         */
        private set
    /**
     * 用户IM账号
     */
    private const val USER_IM_ACCOUNT = "userImAccount"
    var userImAccount: String?
        get() = SPUtils.getInstance().getString(USER_IM_ACCOUNT, "")
        set(value) {
            SPUtils.getInstance().put(USER_IM_ACCOUNT, value!!)
        }

    /**
     * 第一次打开开始页
     */
    private const val IS_FIRST = "isFirst"
    /**
     * Stored as text, not as a Boolean; when unset it reads as the string "false", so callers must
     * compare strings.
     */
    var isFirst: String?
        get() = SPUtils.getInstance().getString(IS_FIRST, "false")
        set(value) {
            SPUtils.getInstance().put(IS_FIRST, value!!)
        }
    /**
     * 用户token
     */
    private const val USER_TOKEN = "token"
    /**
     * isLogin counts any non-empty token as logged in, so assigning an empty string here is what
     * logs the user out.
     */
    var token: String?
        get() = SPUtils.getInstance().getString(USER_TOKEN, "")
        set(value) {
            SPUtils.getInstance().put(USER_TOKEN, value!!)
        }
    /**
     * openId
     */
    private const val USER_OPEN_ID = "openId"
    var openId: String?
        get() = SPUtils.getInstance().getString(USER_OPEN_ID, "")
        set(value) {
            SPUtils.getInstance().put(USER_OPEN_ID, value!!)
        }
    /**
     * 经度
     */
    private const val LONGITUDE = "longitude"
    /**
     * Coordinates are kept as strings; when unset, fixed default values are returned, so callers
     * cannot tell a missing location from a stored one.
     */
    var longitude: String?
        get() = SPUtils.getInstance().getString(LONGITUDE, "113.665413")
        set(value) {
            SPUtils.getInstance().put(LONGITUDE, value!!)
        }
    /**
     * 纬度
     */
    private const val LATITUDE = "latitude"
    var latitude: String?
        get() = SPUtils.getInstance().getString(LATITUDE, "34.757977")
        set(value) {
            SPUtils.getInstance().put(LATITUDE, value!!)
        }
    /**
     * 保存手机号
     */
    private const val PHONE = "phone"
    var phone: String?
        get() = SPUtils.getInstance().getString(PHONE, "")
        set(value) {
            SPUtils.getInstance().put(PHONE, value!!)
        }
    /**
     * 保存密码
     */
    private const val PASSWORD = "password"
    var password: String?
        get() = SPUtils.getInstance().getString(PASSWORD, "")
        set(value) {
            SPUtils.getInstance().put(PASSWORD, value!!)
        }

    /**
     * 保存公司id
     */
    private const val COMPANY_ID = "companyId"
    var companyId: String?
        get() = SPUtils.getInstance().getString(COMPANY_ID, "")
        set(value) {
            SPUtils.getInstance().put(COMPANY_ID, value!!)
        }
    /**
     * 保存搜索历史
     */
    private const val SEARCH_HISTORY = "searchHistory"
    var searchHistory: String?
        get() = SPUtils.getInstance().getString(SEARCH_HISTORY, "")
        set(value) {
            SPUtils.getInstance().put(SEARCH_HISTORY, value!!)
        }
    /**
     * 保存城市json
     */
    private const val CITY_JSON = "cityJson"
    var cityJson: String?
        get() = SPUtils.getInstance().getString(CITY_JSON, "")
        set(value) {
            SPUtils.getInstance().put(CITY_JSON, value!!)
        }
    /**
     * 定位城市code
     */
    private const val CITY_CODE = "cityCode"
    /**
     * Like the coordinates, the city code and name fall back to fixed defaults rather than to
     * empty strings.
     */
    var cityCode: String?
        get() = SPUtils.getInstance().getString(CITY_CODE, "410100")
        set(value) {
            SPUtils.getInstance().put(CITY_CODE, value!!)
        }
    /**
     * 定位城市name
     */
    private const val CITY_NAME = "cityName"
    var cityName: String?
        get() = SPUtils.getInstance().getString(CITY_NAME, "郑州市")
        set(value) {
            SPUtils.getInstance().put(CITY_NAME, value!!)
        }

    /**
     * 客服电话
     */
    const val KefuPhone = "4000000000"

    /**
     * 微信id
     */
    const val WECHAT_USERNAME  = "WECHAT_USERNAME_PLACEHOLDER"
    /**
     * 下拉刷新
     */
    val Refresh = 0
    /**
     * 上拉加载
     */
    var Loadmore = 1
        /**
         * Readable everywhere but writable only inside this object.
         */
        private set
    /**
     * Compile-time constants with the same values 0 and 1 as Refresh and Loadmore, for places that
     * need a constant expression.
     */
    const val refresh = 0
    const val loadmore = 1
    /**
     * 是否登录
     */
    val isLogin: Boolean
        get() = token != ""

}
