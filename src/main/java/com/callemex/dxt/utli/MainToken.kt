/*
 * Keeps the signed-in user's session, profile, location and search history in one singleton, most
 * of it persisted through SpUtils string and boolean keys on the application context. Each
 * persisted property goes to storage on every get and set, so its value survives restarts and is
 * never cached in memory. The plain fields declared further down live only as long as the process.
 * The three history lists and the store_state list are stored as JSON strings that Gson parses and
 * rewrites whole on each change. Login state is derived from the TOKEN key, and logout blanks that
 * key along with a subset of profile and store values.
 */
package com.callemex.dxt.utli

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.SpUtils
import com.callemex.dxt.App
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.LocationStore

/**
 * Being an object, one instance is shared process-wide. Every persisted member calls
 * App.getApplication()!!, so none of them may be touched before that returns non-null, or a
 * NullPointerException is thrown.
 */
object MainToken {


    /**
     * Pattern for each SpUtils-backed property: the getter reads the key fresh, with an
     * empty-string default unless noted, and the setter writes it. Passing null to any setter
     * throws NullPointerException from the !!, so clear a value by assigning an empty string
     * instead.
     */
    var userId: String?
        //用户ID
        get() = SpUtils.getInstance(App.getApplication()!!).getString("userId", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("userId", city!!)
        }

    var yqm: String?
        //邀请码
        get() = SpUtils.getInstance(App.getApplication()!!).getString("yqm", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("yqm", city!!)
        }

    var isStore: String?
        //是否商家
        get() = SpUtils.getInstance(App.getApplication()!!).getString("isStore", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("isStore", city!!)
        }

    /**
     * Defaults to "1" rather than empty when nothing has been stored yet.
     */
    var versionCode: String?
        //应用版本
        get() = SpUtils.getInstance(App.getApplication()!!).getString("versionCode", "1")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("versionCode", city!!)
        }

    var face: String?
        //用户头像
        get() = SpUtils.getInstance(App.getApplication()!!).getString("face", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("face", city!!)
        }

    var userName: String?
        //用户名
        get() = SpUtils.getInstance(App.getApplication()!!).getString("userName", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("userName", city!!)
        }

    var district2: String?
        //区域id
        get() = SpUtils.getInstance(App.getApplication()!!).getString("district2", "")
        set(city) {

            SpUtils.getInstance(App.getApplication()!!).putString("district2", city!!)
        }
    var site1_id: String?
        //城市ID
        get() = SpUtils.getInstance(App.getApplication()!!).getString("site1_id", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("site1_id", city!!)
        }

    var site2_id: String?
        //省份ID
        get() = SpUtils.getInstance(App.getApplication()!!).getString("site2_id", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("site2_id", city!!)
        }


    var site3: String?
        //国家
        get() = SpUtils.getInstance(App.getApplication()!!).getString("site3", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("site3", city!!)
        }
    var site2: String?
        //省份
        get() = SpUtils.getInstance(App.getApplication()!!).getString("site2", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("site2", city!!)
        }
    var site1: String?
        //城市
        get() = SpUtils.getInstance(App.getApplication()!!).getString("site1", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("site1", city!!)
        }
    var district: String?
        //区域
        get() = SpUtils.getInstance(App.getApplication()!!).getString("district", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("district", city!!)
        }
    var province: String?
        //省级
        get() = SpUtils.getInstance(App.getApplication()!!).getString("province", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("province", city!!)
        }
    /**
     * Only the getter strips 市, and String.replace removes every occurrence, not just a trailing
     * one: a stored "X市" reads back as "X". The full value stays in storage.
     */
    var city: String?
        //城市名，读取时去掉"市"
        get() =
            SpUtils.getInstance(App.getApplication()!!).getString("city", "")!!.replace("市", "")
        set(city) {

            SpUtils.getInstance(App.getApplication()!!).putString("city", city!!)
        }

    /**
     * userType and memberState default to "0", and memberName defaults to a non-empty label, so a
     * fresh install never reads empty for these three.
     */
    var userType: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("userType", "0")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("userType", face!!)
        }

    var memberName: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("memberName", "普通会员")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("memberName", face!!)
        }

    var memberState: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("memberState", "0")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("memberState", face!!)
        }

    var phone: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("phone", "")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("phone", face!!)
        }

    /**
     * lng and lat default to the string "0.0", so code that parses them as numbers gets zero
     * before any location has been saved.
     */
    var lng: String?
        /**
         * 经度
         */
        get() = SpUtils.getInstance(App.getApplication()!!).getString("lng", "0.0")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("lng", face!!)
        }

    var address: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("address", "")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("address", face!!)
        }

    var wechat: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("wechat", "")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("wechat", face!!)
        }

    /**
     * isPayPass treats any non-empty value stored here as a password being set.
     */
    var payPass: String?
        //支付密码
        get() = SpUtils.getInstance(App.getApplication()!!).getString("payPass", "")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("payPass", face!!)
        }

    var nickName: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("nickName", "")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("nickName", face!!)
        }

    var chong_tel: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("chong_tel", "")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("chong_tel", face!!)
        }

    var lat: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("lat", "0.0")
        set(face) {
            SpUtils.getInstance(App.getApplication()!!).putString("lat", face!!)
        }

    /**
     * Reads TOKEN with an empty default; both sides of the Logger.LOG_ENABLE check use the same
     * key and default.
     */
    fun getToken(): String? {
        val token: String?
        if (Logger.LOG_ENABLE) {
            token = SpUtils.getInstance(App.getApplication()!!).getString("TOKEN", "")
        } else {
            token = SpUtils.getInstance(App.getApplication()!!).getString("TOKEN", "")
        }
        return token
    }

    /**
     * Null throws because of the !!; logout writes an empty string to TOKEN directly instead.
     */
    fun setToken(token: String?) {
        SpUtils.getInstance(App.getApplication()!!).putString("TOKEN", token!!)
    }

    // Kotlin callers use both the property and the getter form of these values.
    var token: String?
        @JvmName("token") get() = getToken()
        @JvmName("token") set(value) = setToken(value)
    @JvmName("enterpriseId") fun getEnterprise_id() = enterprise_id
    @JvmName("latValue") fun getLat() = lat
    @JvmName("lngValue") fun getLng() = lng
    @JvmName("storeIdValue") fun getStore_id() = store_id
    @JvmName("memberStateValue") fun getMemberState() = memberState
    @JvmName("memberNameValue") fun getMemberName() = memberName
    @JvmName("district2Value") fun getDistrict2() = district2
    @JvmName("userIdValue") fun setUserId(v: String?) { userId = v }
    @JvmName("userNameValue") fun setUserName(v: String?) { userName = v }
    @JvmName("faceValue") fun setFace(v: String?) { face = v }
    @JvmName("yqmValue") fun setYqm(v: String?) { yqm = v }
    @JvmName("phoneValue") fun setPhone(v: String?) { phone = v }
    @JvmName("payPassValue") fun setPayPass(v: String?) { payPass = v }
    @JvmName("wechatValue") fun setWechat(v: String?) { wechat = v }
    /**
     * kefu takes a non-null String and writes an in-memory field, so the value is lost when the
     * process ends. The same holds for the enterprise and ent_chatId setters below.
     */
    @JvmName("kefuValue") fun setKefu(v: String) { kefu = v }
    @JvmName("addressValue") fun setAddress(v: String?) { address = v }
    @JvmName("userTypeValue") fun setUserType(v: String?) { userType = v }
    @JvmName("realNameValue") fun setRealName(v: String?) { realName = v }
    @JvmName("idCodeValue") fun setId_code(v: String?) { id_code = v }
    @JvmName("aliAccountValue") fun setAli_account(v: String?) { ali_account = v }
    @JvmName("cityValue") fun setCity(v: String?) { city = v }
    /**
     * Shares the JVM name district2Value with getDistrict2; the differing parameter lists keep the
     * two signatures distinct.
     */
    @JvmName("district2Value") fun setDistrict2(v: String?) { district2 = v }
    @JvmName("districtValue") fun setDistrict(v: String?) { district = v }
    /**
     * isLogin, history, historyStore and historyStie are recomputed from storage on every read.
     */
    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLogin()
    val history: List<String>
        @JvmName("historyValue") get() = getHistory()
    val historyStore: List<String>
        @JvmName("historyStoreValue") get() = getHistoryStore()
    val historyStie: List<String>
        @JvmName("historyStieValue") get() = getHistoryStie()
    @JvmName("versionCodeValue") fun getVersionCode() = versionCode
    @JvmName("faceGet") fun getFace() = face
    @JvmName("userIdGet") fun getUserId() = userId
    @JvmName("latSet") fun setLat(v: String?) { lat = v }
    @JvmName("lngSet") fun setLng(v: String?) { lng = v }
    @JvmName("enterpriseIdSet") fun setEnterprise_id(v: String) { enterprise_id = v }
    @JvmName("enterpriseId2Set") fun setEnterprise_id2(v: String) { enterprise_id2 = v }
    @JvmName("entChatIdSet") fun setEnt_chatId(v: String) { ent_chatId = v }
    @JvmName("enterpriseNameSet") fun setEnterprise_name(v: String?) { enterprise_name = v }

    /**
     * True for any token other than exactly the empty string. The blank TOKEN written by logout is
     * what marks the signed-out state.
     */
    fun isLogin(): Boolean {
        return getToken().equals("").not()
    }

    /**
     * Same test as isLogin, applied to the stored payPass value.
     */
    fun isPayPass(): Boolean {
        return payPass.equals("").not()
    }


    /**
     * 添加历史记录,最新的放在最前
     */
    fun addHistory(key: String) {
        // Gson returns null for the empty default, which is why the null check below creates a
        // fresh list.
        var s1: String? = SpUtils.getInstance(App.getApplication()!!).getString("HISTORY", "")
        var list: MutableList<String>? =
            Gson().fromJson<List<String>>(s1, object : TypeToken<List<String?>?>() {}.type) as MutableList<String>?
        if (list == null) {
            list = ArrayList()
        }
        // Removing first and then inserting at index 0 moves a repeated key to the front instead
        // of duplicating it. For example, stored ["a","b","c"] plus "b" becomes ["b","a","c"], and
        // ["a","b","c"] plus "d" becomes ["d","a","b","c"].
        list!!.remove(key)
        // An empty key inserts nothing but still removes any stored empty entry. Nothing trims the
        // list, so it grows by one for each new distinct key.
        if (key.equals("").not()) {
            list!!.add(0, key)
        }
        // The whole list is rewritten as one JSON string on every call.
        var json = Gson().toJson(list)
        SpUtils.getInstance(App.getApplication()!!).putString("HISTORY", json)
    }

    /**
     * Same move-to-front logic as addHistory, kept under the HISTORYSTORE key.
     */
    fun addHistoryStore(key: String) {
        var s1: String? = SpUtils.getInstance(App.getApplication()!!).getString("HISTORYSTORE", "")
        var list: MutableList<String>? =
            Gson().fromJson<List<String>>(s1, object : TypeToken<List<String?>?>() {}.type) as MutableList<String>?
        if (list == null) {
            list = ArrayList()
        }
        list!!.remove(key)
        if (key.equals("").not()) {
            list!!.add(0, key)
        }
        var json = Gson().toJson(list)
        SpUtils.getInstance(App.getApplication()!!).putString("HISTORYSTORE", json)
    }


    /**
     * Same logic again, stored under HISTORYSTIE, which is the key getHistoryStie reads back.
     */
    fun addHistorySite(key: String) {
        var s1: String? = SpUtils.getInstance(App.getApplication()!!).getString("HISTORYSTIE", "")
        var list: MutableList<String>? =
            Gson().fromJson<List<String>>(s1, object : TypeToken<List<String?>?>() {}.type) as MutableList<String>?
        if (list == null) {
            list = ArrayList()
        }
        list!!.remove(key)
        if (key.equals("").not()) {
            list!!.add(0, key)
        }
        var json = Gson().toJson(list)
        SpUtils.getInstance(App.getApplication()!!).putString("HISTORYSTIE", json)
    }


    /**
     * Parses HISTORY back into a list, newest first; an empty stored string gives an empty list.
     */
    fun getHistory(): List<String> {
        var s1: String? = SpUtils.getInstance(App.getApplication()!!).getString("HISTORY", "")

        return Gson().fromJson<List<String>>(s1, object : TypeToken<List<String?>?>() {}.type) ?: ArrayList();
    }


    fun getHistoryStore(): List<String> {
        var s1: String? = SpUtils.getInstance(App.getApplication()!!).getString("HISTORYSTORE", "")
        return Gson().fromJson<List<String>>(s1, object : TypeToken<List<String?>?>() {}.type) ?: ArrayList();
    }

    fun getHistoryStie(): List<String> {
        var s1: String? = SpUtils.getInstance(App.getApplication()!!).getString("HISTORYSTIE", "")
        return Gson().fromJson<List<String>>(s1, object : TypeToken<List<String?>?>() {}.type) ?: ArrayList();
    }

    var ali_account: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("ali_account", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("ali_account", city!!)
        }
    var store_user_name: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("store_user_name", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("store_user_name", city!!)
        }
    /**
     * store_user_id and store_id default to "0" when absent. logout writes empty strings to them,
     * so after logout they read "" rather than "0".
     */
    var store_user_id: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("store_user_id", "0")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("store_user_id", city!!)
        }

    var store_id: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("store_id", "0")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("store_id", city!!)
        }

    var id_code: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("id_code", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("id_code", city!!)
        }

    var realName: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("realName", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("realName", city!!)
        }

    var enterprise_name: String?
        get() = SpUtils.getInstance(App.getApplication()!!).getString("enterprise_name", "")
        set(city) {
            SpUtils.getInstance(App.getApplication()!!).putString("enterprise_name", city!!)
        }
    /**
     * From here on, fields other than sharing_tab and store_state are plain in-memory values with
     * no SpUtils key. They start from these initializers in each new process and are shared by
     * whoever sets them.
     */
    var enterprise_url: String = ""
    var enterprise_face: String = ""
    var enterprise_id: String = ""
    var ent_chatId:String = ""
    var enterprise_id2: String = ""
    var xiaomi: Boolean = true
    /**精选店铺详情*/
    var store_name: String = ""
    var store_url: String = ""
    var store_logo: String = ""

    /**加入专属分类详情*/
    var locationStore: LocationStore.DataBean = LocationStore.DataBean()

    /**
     * giftDate, goodsDate, second and first hold bean objects in memory. Because the object is a
     * singleton, mutating these lists changes what every other reader of them sees.
     */
    var giftDate: ArrayList<CateBean.DataBean> = arrayListOf()
    var goodsDate: GoodsListBean.DataBeanX.ListBean.DataBean = GoodsListBean.DataBeanX.ListBean.DataBean()
    var kefu: String = ""//客服电话

    /*选择二级分类*/
    var second: ArrayList<Cate2Bean.DataBean.ListBean.ChildBean> = arrayListOf()
    var first: Cate2Bean.DataBean.ListBean = Cate2Bean.DataBean.ListBean()
    var logo: String = ""
    var shantu: String = ""
    var serial: String = ""
    var DXP_ID: String = "4"
    var intName: String = "迪豆"
    //分享
    var sharing_tab: Boolean?
        get() = SpUtils.getInstance(App.getApplication()!!).getBoolean("sharing_tab", false)
        set(face) {
            // Uses SpUtils' boolean storage with a false default; assigning null throws from the
            // !!.
            SpUtils.getInstance(App.getApplication()!!).putBoolean("sharing_tab", face!!)
        }


    var POSITION:Int = 0
    /**是否打开IM首页*/
    var openIM:Boolean = false
    // 读取时总是从本地缓存解析
    var store_state: ArrayList<LocationStore.DataBean.ListBean>? = null
    get() {
        val s = SpUtils.getInstance(App.getApplication()!!).getString("store_state", "")
        val list = Gson().fromJson<ArrayList<LocationStore.DataBean.ListBean>>(s,
            object : TypeToken<ArrayList<LocationStore.DataBean.ListBean>>() {}.type)
        // Gson returns null for an empty or missing value, and this branch turns that into a new
        // empty list, so callers never receive null.
        return if (list==null){
            ArrayList()
        }else{
            list
        }
    }
    /**
     * 添加已加入专属分类活动(本地缓存)
     */
    fun addStoreState2(key: LocationStore.DataBean.ListBean) {
        // Reads the key directly rather than through the store_state property, so the parsed list
        // can be cast to a mutable list and edited.
        val s1 = SpUtils.getInstance(App.getApplication()!!).getString("store_state", "")
        var list = Gson().fromJson<List<LocationStore.DataBean.ListBean>>(s1,
            object : TypeToken<List<LocationStore.DataBean.ListBean?>?>() {}.type) as MutableList<LocationStore.DataBean.ListBean>?
        if (list == null) {
            list = ArrayList()
        }
        // remove drops the first element equal to key under ListBean's own equals. The key is then
        // put at index 0, so the newest entry comes first.
        list.remove(key)
        if (key.equals("").not()) {
            list.add(0, key)
        }
        val json = Gson().toJson(list)
        SpUtils.getInstance(App.getApplication()!!).putString("store_state", json)
        // Logs the list as re-read through the store_state getter, which reflects the write just
        // above.
        Logger.e("jjjjkkkkk","sssssss == "+ Gson().toJson(store_state))
    }

    fun setLocationStore(){
        // Persists the current in-memory locationStore as JSON under the locationStore key.
        // Changes to that field are not saved until this runs.
        SpUtils.getInstance(App.getApplication()!!).putString("locationStore", Gson().toJson(locationStore))
    }

    /**重置清除*/
    fun logout() {
        // Writes empty strings rather than removing keys, so the getters return "" afterwards and
        // isLogin becomes false.
        SpUtils.getInstance(App.getApplication()!!).putString("TOKEN", "")
        SpUtils.getInstance(App.getApplication()!!).putString("face", "")
        SpUtils.getInstance(App.getApplication()!!).putString("AGENT", "0")
        SpUtils.getInstance(App.getApplication()!!).putString("userId", "")
        SpUtils.getInstance(App.getApplication()!!).putString("yqm", "")
        SpUtils.getInstance(App.getApplication()!!).putString("phone", "")
        // store_name is in-memory, and the rest go through their setters. Keys not touched here,
        // such as userName, nickName, payPass, city and the history lists, keep their values after
        // logout.
        store_id = ""
        store_name = ""
        store_user_id = ""
        realName = ""
        id_code = ""
        ali_account = ""
    }

}
