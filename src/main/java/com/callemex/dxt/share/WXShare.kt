/*
 * Wraps the WeChat OpenSDK for one Activity. A lazily created singleton registers the app id. Each
 * share method then builds a WXMediaMessage around a webpage, image or mini-program object, wraps
 * it in a SendMessageToWX.Req, stores that in mReq and sends it, so reData can resend the latest
 * one. Companion helpers do two other jobs: they launch chooser intents that pass lists of image
 * URIs straight to other apps' share screens, and they turn bitmaps into the byte arrays used as
 * message thumbnails. SDK callbacks reach the caller only through handleIntent.
 */
package com.callemex.dxt.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.widget.Toast

import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.utli.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

/**
 * The private constructor means instances come only from getInstance. The Activity kept here is
 * used for toasts and resource lookups.
 */
class WXShare private constructor(private val mContext: Activity) {

    /**
     * Created once with the app id; every send and handleIntent below goes through this object.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(mContext, Constants.WX_ID)
    /**
     * Holds the most recent outgoing request. It is null until a share method runs, and each share
     * method replaces it.
     */
    private var mReq: SendMessageToWX.Req? = null

    /**
     * Registration runs before any request is sent. The install check may show a toast, and its
     * Boolean result is discarded here.
     */
    init {
        api.registerApp(Constants.WX_ID)
        ChechVersionIsSupport()
    }


    /**
     * 重新发送上一次的分享请求
     */
    fun reData() {
        // Resends the request exactly as the last share call built it, including its scene and any
        // transaction tag.
        api!!.sendReq(mReq)
    }
    companion object {
        private var wxShare: WXShare? = null
        fun getInstance(context: Activity): WXShare {
            // Later calls return the existing instance even if a different Activity is passed, so
            // the context kept is the one from the first call.
            if (wxShare == null) {
                wxShare = WXShare(context)
            }
            return wxShare!!
        }

        /**
         * Puts every URI in EXTRA_STREAM and names an explicit timeline-share activity as the
         * target. The caption travels in the Kdescription extra. NEW_TASK is added on both the
         * intent and the chooser so a non-Activity context can start them.
         */
        fun shareImagesH(mContext: Context, imageUris: ArrayList<Uri>, text: String) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            intent.type = "image/*"
            //分享图片到朋友圈
            intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            intent.putExtra("Kdescription", text)
            //分享多图
            mContext.startActivity(Intent.createChooser(intent, "分享图片").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Same multi-image intent as shareImagesH, but without a caption and aimed at a different
         * activity in the same package.
         */
        fun shareImages(mContext: Context, imageUris: ArrayList<Uri>) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            intent.type = "image/*"
            intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            mContext.startActivity(Intent.createChooser(intent, "分享图片").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Same pattern, aimed at an explicit activity in another package.
         */
        fun shareImagesQQ(mContext: Context, imageUris: ArrayList<Uri>) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            intent.type = "image/*"
            intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            mContext.startActivity(Intent.createChooser(intent, "分享图片").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Only the package is fixed, so any activity in that package that accepts multiple images
         * can receive the intent.
         */
        fun shareImagesWB(mContext: Context, imageUris: ArrayList<Uri>) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            intent.type = "image/*"
            intent.setPackage("com.sina.weibo");
            mContext.startActivity(Intent.createChooser(intent, "分享图片").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * The system chooser offers every app that handles ACTION_SEND_MULTIPLE for images. Unlike
         * the helpers above, no NEW_TASK flag is added.
         */
        fun shareImagesSys(mContext: Context, imageUris: ArrayList<Uri>) {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            intent.type = "image/*"
            mContext.startActivity(Intent.createChooser(intent, "多文件分享"))
        }

        /**
         * First encodes as PNG. If the byte count is above maxkb, it re-encodes as JPEG at quality
         * 100, then 90, and so on, stopping once the bytes fit or options reaches 10. Example: if
         * a bitmap never fits, the last encoding tried is quality 20, because options drops to 10
         * after that pass and the loop ends. maxkb is compared directly with the array size in
         * bytes.
         */
        fun bitmap2Bytes(bitmap: Bitmap, maxkb: Int): ByteArray {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            var options = 100
            while (baos.toByteArray().size > maxkb && options != 10) {
                // The reset empties the stream so it holds only the newest encoding.
                baos.reset()
                //这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                options -= 10
            }
            return baos.toByteArray()
        }

        /**
         * Bitmap转换为ByteArray
         * @param bmp
         * @param needRecycle
         * @return
         */
        fun bmpToByteArray2(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            // Lossless PNG at full size, with no size limit. The source is recycled only after
            // compress has written the bytes, so callers must not touch it afterwards when
            // needRecycle is true.
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            if (needRecycle) {
                bmp.recycle()
            }
            val result = output.toByteArray()
            try {
                // Closing a ByteArrayOutputStream has no effect; the bytes were already copied
                // into result.
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Takes a square from the top-left corner whose side is the shorter of width and height,
         * then encodes it as JPEG at quality 100. Example: a 400x300 bitmap gives the left 300x300
         * part; a 200x500 bitmap gives the top 200x200.
         */
        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            var i: Int
            var j: Int
            if (bmp.height > bmp.width) {
                i = bmp.width
                j = bmp.width
            } else {
                i = bmp.height
                j = bmp.height
            }

            // RGB_565 has no alpha channel, so transparent source pixels come out opaque in the
            // JPEG.
            val bmpCompressed = Bitmap.createBitmap(i, j,
                    Bitmap.Config.RGB_565)
            val canvas = Canvas(bmpCompressed)
            while (true) {
                // The source and destination rects are identical, so pixels are copied one to one
                // from the top-left with no scaling.
                canvas.drawBitmap(bmp, Rect(0, 0, i, j), Rect(0, 0, i, j), null)
                if (needRecycle) bmp.recycle()

                val output = ByteArrayOutputStream()
                bmpCompressed.compress(Bitmap.CompressFormat.JPEG, 100, output)
                // The square copy is recycled straight after encoding; only the byte array leaves
                // this method.
                bmpCompressed.recycle()

                val result = output.toByteArray()
                try {
                    output.close()
                    return result
                } catch (e: Exception) {
                    i = bmp.height
                    j = bmp.height
                }
            }
        }
    }

    /**
     * 网页分享
     *
     * @param option 分享方式（0：分享到朋友圈  1：分享给好友）
     * @param url    分享链接地址
     * */
    fun shareWX(option: Int, url: String) {
        ChechVersionIsSupport()
        Logger.e("HttpClient", "key==" + url)

        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val mMediaMessage = WXMediaMessage(webPage)
        mMediaMessage.title = "悦购新零售 好货身边淘"
        mMediaMessage.description = "悦购集团旗下新零售平台，携全国3000家门店帮你发现发现身边好货。"

        val thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo2)
        // The bundled logo2 resource is encoded as a full-size PNG, and the decoded bitmap is
        // recycled inside bmpToByteArray2.
        mMediaMessage.thumbData = bmpToByteArray2(thumb, true)

        mReq = SendMessageToWX.Req()
        Logger.e("HttpClient", "key==" + url)
        mReq!!.message = mMediaMessage
        // An option other than 0 or 1 leaves scene as the Req constructor set it. No transaction
        // tag is set in this overload.
        if (option == 1) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneSession
        } else if (option == 0) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        api!!.sendReq(mReq)
    }


    /**
     * 网页分享
     *
     * @param type   分享方式（0：分享到朋友圈  1：分享给好友）
     * @param url    分享链接地址
     * @param title  分享标题内容
     * @param txt    分享内容
     * @param bmp    分享图片
     * */
    fun shareWX(type: Int, title: String, url: String, txt: String, bmp: Bitmap) {
        ChechVersionIsSupport()
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = txt

        // Scales to exactly 300x300 whatever the aspect ratio. bitmap2Bytes then shrinks the
        // result against a limit of 300.
        val bmpCompressed = Bitmap.createScaledBitmap(bmp, 300, 300, true)

        msg.thumbData = bitmap2Bytes(bmpCompressed, 300)
        mReq = SendMessageToWX.Req()
        // Tags the request with "webpage" followed by the current millisecond clock.
        mReq!!.transaction = buildTransaction("webpage")
        mReq!!.message = msg
        if (type == 1) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneSession
        } else if (type == 0) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        api!!.sendReq(mReq)

    }

    /**
     * 网页分享
     *
     * @param type   分享方式（0：分享到朋友圈  1：分享给好友）
     * @param url    分享链接地址
     * @param title  分享标题内容
     * @param txt    分享内容
     * @param img    分享图片
     * */
    fun shareWX(type: Int, title: String, url: String, txt: String, img: String) {
        ChechVersionIsSupport()
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = txt

        mReq = SendMessageToWX.Req()

        mReq!!.message = msg
        mReq!!.transaction = buildTransaction("img")
        if (type == 1) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneSession
        } else if (type == 0) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        api!!.sendReq(mReq)

    }

    /**
     * A null type gives just the millisecond clock as text; otherwise the type is used as a
     * prefix. Two calls with the same type in the same millisecond return equal strings.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString()
        else type + System.currentTimeMillis()
    }

    /**
     * 网页分享
     *
     * @param option 分享方式（0：分享到朋友圈  1：分享给好友）
     * @param msg    分享消息内容
     * @param url    分享链接地址
     * @param img    分享图片
     * */
    fun shareWX(option: Int, msg: String, url: String, img: Int) {
        ChechVersionIsSupport()

        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val mMediaMessage = WXMediaMessage(webPage)
        mMediaMessage.title = msg
        // The description puts the app's package name, not a display name, between fixed text.
        mMediaMessage.description = ("我一直用" + mContext.getPackageName()
                + "APP，去淘宝平台购物,免费领淘宝内部优惠券，还有高额生钱拿到手软！........")

        //图片缩略
        val bmp = BitmapFactory.decodeResource(mContext.getResources(), img)
        // The thumbnail goes through the square-crop JPEG path, which also recycles the decoded
        // resource.
        mMediaMessage.thumbData = bmpToByteArray(bmp, true)

        mReq = SendMessageToWX.Req()
        mReq!!.message = mMediaMessage
        if (option == 1) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneSession
        } else if (option == 0) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        api!!.sendReq(mReq)
    }

    /**
     * 分享小程序
     *
     * @param bitmap 分享图片
     * @param title  分享标题内容
     * @param mag    分享内容
     * @param url    小程序页面路径
     * */
    fun shareXiChengXu(bitmap: Bitmap, title: String, mag: String, url: String) {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "gh_placeholder"     // 小程序原始id
        miniProgramObj.path = url            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title                    // 小程序消息title
        msg.description = mag               // 小程序消息desc
        // bitmap2Bytes stops either at 128*1024 bytes or after the quality-20 JPEG, whichever
        // comes first.
        msg.thumbData = bitmap2Bytes(bitmap, 128 * 1024)                      // 小程序消息封面图片，小于128k
        // The caller's bitmap is recycled here, after compression, so it cannot be reused once
        // this method returns.
        bitmap.recycle()

        mReq = SendMessageToWX.Req()
        mReq!!.transaction = buildTransaction("miniProgram")
        mReq!!.message = msg
        mReq!!.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
        api!!.sendReq(mReq)
    }

    /**
     *  分享小程序
     *
     * @param url 分享的小程序Url
     * @param title 分享的标题
     * @param mag 分享的内容
     */

    fun shareXiChengXu2(title: String, mag: String, url: String) {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST// 正式版:0，测试版:1，体验版:2
        // The mini-program id comes from Constants rather than a literal.
        miniProgramObj.userName = Constants.WX_XCXID   // 小程序原始id
        miniProgramObj.path = url            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

        val bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo2)
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title                    // 小程序消息title
        msg.description = mag              // 小程序消息desc
        // The thumbnail is the square-crop JPEG of logo2. No quality loop is applied, unlike in
        // shareXiChengXu.
        msg.thumbData = bmpToByteArray(bmp, true)                      // 小程序消息封面图片，小于128k

        mReq = SendMessageToWX.Req()
        mReq!!.transaction = buildTransaction("miniProgram")
        mReq!!.message = msg
        mReq!!.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
        api!!.sendReq(mReq)
    }


    /**
     * 分享图片
     *
     * @param option 分享方式（0：分享到朋友圈  1：分享给好友）
     * @param bitmap 分享图片
     * @param w      分享图片宽px
     * @param h      分享图片高px
     * */
    fun shareWX(option: Int, bitmap: Bitmap, w: Int, h: Int) {
        ChechVersionIsSupport()
        // The whole bitmap goes into WXImageObject, and no thumbnail is attached to the message.
        val imageObject = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject
        mReq = SendMessageToWX.Req()
        mReq!!.message = msg
        if (option == 1) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneSession
        } else if (option == 0) {
            mReq!!.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        Logger.d("HttpClientdd", "api==" + api)

        api!!.sendReq(mReq)
        Logger.d("HttpClientdd", "api222==" + api)

    }

    fun handleIntent(intent: Intent, wxHandler: IWXAPIEventHandler) {
        // The SDK parses the intent and reports the request or response it carries to wxHandler.
        api!!.handleIntent(intent, wxHandler)
    }

    /**
     * 微信登录
     * */
    fun loginWX() {
        val req = SendAuth.Req()
        // Asks for authorization with the user-info scope. The fixed state string comes back in
        // the auth response, so a receiver can compare it.
        req.scope = "snsapi_userinfo"
        req.state = "diandi_wx_login"
        Logger.e("dddddd", "微信登录")
        api!!.sendReq(req)
    }


    /**
     * 检测是否安装微信客户端
     * */

    private fun ChechVersionIsSupport(): Boolean {
        //判断手机是否安装微信
        val isWxInstall = api!!.wxAppSupportAPI
        // A reported API level of 0 triggers the toast. The method returns whether the client's
        // level reaches the fixed minimum below; callers in this class discard that result and
        // carry on sending.
        if (isWxInstall == 0) {
            Toast.makeText(mContext, "未发现微信", Toast.LENGTH_SHORT).show()
        }
        // 微信客户端支持的最低 API 版本
        return api!!.getWXAppSupportAPI() >= 0x22000001
    }

}
