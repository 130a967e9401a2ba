/*
 * Collects helpers used across the app: input checks, installed-package lookups, server response
 * dispatch, request header and body building, image loading and decoding, search-history and city
 * lookups, and a coordinate conversion. Response handling is driven by the code field of a parsed
 * BaseM. Success is reported through OnParsingReturnListener, while login and binding problems are
 * broadcast as EventBus events. Several helpers share state through Constans: the token feeds the
 * headers and is cleared on code "109", and the search history and city JSON are cached there as
 * strings.
 */
package com.callemex.dxt.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.jpush.android.api.JPushInterface

import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.CityM
import com.callemex.dxt.event.EventUnLogin
import com.callemex.dxt.event.NoBindingPhoneEvent
import com.callemex.dxt.event.RequestErrorEvent

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class CommonTools {

    companion object {
        /**
         * true  表示为空
         *
         * @param str
         * @return
         */
        fun isEmpty(str: String):Boolean{
            // TextUtils.isEmpty covers the empty string. The literal text "null" in any case, for
            // example "NULL", also counts as empty.
            return TextUtils.isEmpty(str) || str.equals("null", ignoreCase = true)
        }

        /**
         * 对手机号进行验证
         *
         * @param mobile
         * @return
         */
        fun isMobileNumber(mobile: String): Boolean {
            var flag = false
            // Anything that is not exactly 11 characters is rejected before the regex runs. The
            // pattern then needs one of the listed prefixes followed by exactly eight digits, so a
            // 166 prefix plus eight digits passes.
            if (mobile.length != 11) {
                return false
            }
            val regex =
                "^(13[0-9]|14[579]|15[0-3,5-9]|17[0135678]|18[0-9]|166|198|199|(147))\\d{8}$" // 验证手机号
            val p = Pattern.compile(regex)
            val m = p.matcher(mobile)
            flag = m.matches()

            return flag
        }

        /**
         * 根据包名检查设备中是否安装微信
         *
         * @param context
         * @return false or true
         */
        fun isWeixinAvilible(context: Context): Boolean {
            val packageManager = context.packageManager// 获取packagemanager
            // Scans every installed package for an exact name match and stops at the first hit.
            // Passing flags 0 loads no extra package details.
            val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn == "com.tencent.mm") {
                        return true
                    }
                }
            }
            return false
        }

        //判断QQ是否可用
        fun isQQClientAvailable(context: Context): Boolean {
            val packageManager = context.packageManager
            // This is the same scan as isWeixinAvilible, with a different fixed package name.
            val pinfo = packageManager.getInstalledPackages(0)
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn == "com.tencent.mobileqq") {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 根据包名检查设备中应用是否安装
         *
         * @param context
         * @return false or true
         */
        fun isAvilible(context: Context, packageName: String): Boolean {
            val packageManager = context.packageManager// 获取packagemanager
            val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
            // All package names are copied into a list before membership is checked, so the whole
            // list is always walked.
            val pName = ArrayList<String>()

            if (pinfo != null) {
                for (i in pinfo.indices) {
                    pName.add(pinfo[i].packageName)
                }
            }
            return pName.contains(packageName)
        }

        /**
         * 解析服务器返回数据
         *
         * @param string
         * @param parsingReturnListener
         */
        fun parsingReturnData(
            string: String,
            parsingReturnListener: OnParsingReturnListener
        ) {
            // Only the code and msg fields of BaseM are used. onParsingSuccess fires only for
            // codes "200" and "201", so callers get no callback for any other code.
            val m = Gson().fromJson(string, BaseM::class.java)
            // A code that is not listed, for example "500", only shows msg as a short toast. Code
            // "100" is accepted silently.
            when (m.code) {
                "200" -> //请求成功
                    parsingReturnListener.onParsingSuccess()
                "201" -> {
                    parsingReturnListener.onParsingSuccess()//请求成功
                    ToastUtils.showLong(m.msg)//并且提醒用户
                }

                "112" -> {//未登录，跳转登录界面
                    // Codes "112" and "113" both post RequestErrorEvent carrying the code and
                    // leave the reaction to subscribers.
                    EventBus.getDefault().post(RequestErrorEvent(m.code))
                }
                "100" -> {//非法请求  非法参数

                }
                "109" -> {//未登录或登录已过期，跳转登录界面
                    // Code "109" signals logout through EventUnLogin and clears the stored token,
                    // so the next getHeardsMap call sends an empty token.
                    EventBus.getDefault().post(EventUnLogin())
                    Constans.token = ""
                    ToastUtils.showShort(m.msg)
                }
               "108"->{
                  // Code "108" posts NoBindingPhoneEvent and shows no toast.
                  EventBus.getDefault().post(NoBindingPhoneEvent())
              }
              "113"->{
                  EventBus.getDefault().post(RequestErrorEvent(m.code))
              }
                else -> ToastUtils.showShort(m.msg)
            }
        }


        interface OnParsingReturnListener {
            //解析请求数据成功  并且业务名正确
            fun onParsingSuccess()
        }


        /**
         * 添加请求头信息
         */
        fun getHeardsMap(): MutableMap<String, String> {
            val header = HashMap<String, String>()
            // The current token is read on every call. The !! means Constans.token must be
            // non-null before any header is built, though an empty string is accepted.
            header["token"] = Constans.token!!
            header["version"] = AppUtils.getAppVersionName()
            // The registration ID comes from the push SDK and is sent as jpushId.
            val registrationID = JPushInterface.getRegistrationID(MyApp.context)
            header["jpushId"] = registrationID
            header["source"] = "2"
            return header
        }

        // The Kotlin callers read the headers as a property; it builds a new map on each read.
        val heardsMap: MutableMap<String, String>
            @JvmName("heardsMap") get() = getHeardsMap()


        fun getBodyMapForParams(paramsMap: Map<String, Any?>): MutableMap<String, MutableMap<String, Any>> {
            val bodyMap = HashMap<String, MutableMap<String, Any>>()
            // Wraps the given map under the single key "params". The map itself is stored, so
            // later changes to it show up in the body.
            bodyMap["params"] = paramsMap as MutableMap<String, Any>
            return bodyMap
        }


        fun getBodyMapForParamsAndPage(
            paramsMap: Map<String, Any?>,
            pageMap: MutableMap<String, Any>
        ): MutableMap<String, MutableMap<String, Any>> {
            val bodyMap = HashMap<String, MutableMap<String, Any>>()
            // Empty params are left out entirely, while "page" is always present. For example,
            // empty params with a page map give a body whose only key is "page".
            if (!paramsMap.isEmpty())
                bodyMap["params"] = paramsMap as MutableMap<String, Any>
            bodyMap["page"] = pageMap
            return bodyMap
        }


        /**
         * base64字符串变成bitmap
         * @param string
         * @return
         */
        fun stringtoBitmap(string: String): Bitmap? {
            //将字符串转换成Bitmap类型
            var bitmap: Bitmap? = null
            try {
                val bitmapArray: ByteArray
                // Undecodable base64 throws an exception that is caught here, so the method
                // returns null for it. It also returns null when the decoded bytes are not an
                // image.
                bitmapArray = Base64.decode(string, Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bitmap
        }


        /**
         * 圆角图片
         */
        fun showGlideRoundedImage(context: Context, url: String, image: RoundedImageView) {
            var u = url
            if (u != "") {
                // A value holding several comma-joined URLs is cut at the first ",http", so for
                // "A,httpB" only "A" is loaded. An empty string is passed to Glide unchanged.
                val s = u.split(",http")
                u = s[0]
            }
                val options =  RequestOptions()
                    .placeholder(R.mipmap.icon_no_pic)//占位图
                    .error(R.mipmap.icon_no_pic)
                    .fitCenter()
                    .skipMemoryCache(false)//使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存最终的图片
                Glide.with(context)
                    .load(u)
                    .apply(options)
                    .into(image)
        }

        /**
         * 普通图片
         */
        fun showGlideImage(context: Context, url: String, image: ImageView) {
            var u = url
            if (u != "") {
                // Uses the same URL trimming and request options as showGlideRoundedImage, but for
                // a plain ImageView.
                val s = u.split(",http")
                u = s[0]
            }
                val options =  RequestOptions()
                    .placeholder(R.mipmap.icon_no_pic)//占位图
                    .error(R.mipmap.icon_no_pic)
                    .fitCenter()
                    .skipMemoryCache(false)//使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存最终的图片
                Glide.with(context)
                    .load(u)
                    .apply(options)
                    .into(image)
        }

        /**
         * 保存搜索历史
         */
        fun addSearchHistory(list: List<String>) {
                // The whole stored history is replaced by this list's JSON, so callers must pass
                // the full history each time, not just one new entry.
                Constans.searchHistory = Gson().toJson(list)
        }

        /**
         * 获取搜索历史
         */
        fun getSearchHistoryList(): List<String> {
            // An empty stored string means there is no history yet, so an empty list is returned
            // without parsing.
            if (Constans.searchHistory == ""){
                return  emptyList()
            }
            // The TypeToken keeps the List<String> element type for Gson, which type erasure would
            // otherwise lose.
            val type = object : TypeToken<List<String>>() {}.type//解析类型
            return Gson().fromJson(Constans.searchHistory, type)
        }

        /**
         * 获取城市列表
         */
        fun getCityList(): List<CityM> {
            // The asset is read only when the cached JSON is null or empty. The list is still
            // reparsed from the cached string on every call.
            if (Constans.cityJson == null || Constans.cityJson!!.isEmpty()) {
                Constans.cityJson = ReadAssetUtil.getJson(MyApp.context, "city.json")
            }
            return JsonUtils.parseArray(Constans.cityJson,object : TypeToken<List<CityM>>() {})
        }


        /**
         * 根据城市名字获得城市code 商圈code
         */
        fun getCityCodeByName(cityName: String): String {
            val cityList = getCityList()
            // Only the nested areaArr entries are searched, not the top-level CityM items. The
            // first name match wins and its id is returned as text; an empty string is returned
            // when nothing matches.
            for (i in cityList.indices) {
                val areaArr = cityList[i].areaArr!!
                for (j in areaArr.indices) {
                    if (cityName == areaArr[j].name) {
                        return areaArr[j].id.toString()
                    }
                }
            }
            return ""
        }

        /**
         * 根据城市名字获得城市对象
         */
        fun getCityByName(cityName: String): CityM.AreaArrBean {
            val cityList = getCityList()
            for (i in cityList.indices) {
                val areaArr = cityList[i].areaArr!!
                for (j in areaArr.indices) {
                    if (cityName == areaArr[j].name) {
                        return areaArr[j]
                    }
                }
            }
            // When no name matches, a fixed AreaArrBean is returned, so this method never returns
            // null.
            return CityM.AreaArrBean(410100, "Z", "郑州市", "郑州", "113.665413", "34.757977", 2)
        }


        /**
         * 空图布局样式一
         */
        fun getEmptyView(context: Context?): View {
            // Inflating with a null parent means the root's layout_* attributes are not applied
            // until the view is attached.
            val iv = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
            return iv
        }

        fun getEmptyView(context: Context?,resId: Int): View {
            val iv = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
            // Only the image in iv_empty_bg is swapped. The rest of the layout is the same as in
            // the one-argument version.
            iv.findViewById<ImageView>(R.id.iv_empty_bg).setImageResource(resId)
            return iv
        }


        /**将高德地图转百度地图坐标*/
        fun GCJ2BD(bd: LatLng): LatLng {
            // Longitude is treated as x and latitude as y. The point becomes a radius and an
            // angle, each nudged by a small sine or cosine term, and fixed offsets are then added
            // to longitude and latitude.
            val x = bd.longitude
            val y = bd.latitude
            val z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0)
            val theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0)
            val gg_lng = z * Math.cos(theta) + 0.0065
            val gg_lat = z * Math.sin(theta) + 0.006
            // LatLng takes latitude first, so the results are passed in that order.
            return LatLng(gg_lat, gg_lng)
        }

        /**
         * 根据图片地址获取图片宽高
         */
        @Throws(IOException::class)
        fun getImgWH(urls: String): Array<Int> {
            // This is a blocking network request, so it must run off the main thread; Android
            // throws NetworkOnMainThreadException otherwise.
            val url = URL(urls)
            val connection = url.openConnection() as HttpURLConnection
            connection.apply {
                doInput = true
                connect()
            }
            val inputStream = connection.inputStream
            try {
                // The whole image is decoded just to read its size. The bitmap is recycled before
                // returning, and the finally block closes the stream and disconnects even if
                // decoding throws.
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val array = arrayOf(bitmap.width, bitmap.height)
                bitmap.recycle()
                return array
            } finally {
                inputStream.close()
                connection.disconnect()
            }
        }
    }
}
