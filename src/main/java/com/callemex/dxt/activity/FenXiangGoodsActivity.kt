/*
 * Shows a goods share card filled from a ShareGoodsM.ResultBean passed as the "bean" extra. It
 * then either sends a snapshot of the card to QQ, QZone, WeChat Moments or WeChat through Umeng's
 * ShareAction, or saves the snapshot as a JPEG and adds it to the system gallery. onCreate wires
 * every click handler first and reads the extra afterwards, so the share and save handlers check
 * the bean for null on their own. Both paths render llPic to a bitmap at click time with
 * ImageUtils.getViewBitmap, so the output is whatever the card shows at that moment. shareListener
 * reports share outcomes as toasts.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ShareGoodsM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.ImageUtils
import com.callemex.dxt.view.clickDelay
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_fen_xiang_goods.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FenXiangGoodsActivity : BaseActivity() {

    /**
     * Stays null until onCreate reads the "bean" extra; toShareImage and the download handler
     * check it before rendering the card.
     */
    private var shareGoodsM: ShareGoodsM.ResultBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fen_xiang_goods)
        setStatusBar(resources.getColor(R.color.color_touming), true, false)

        qq.clickDelay {
            toShareImage(SHARE_MEDIA.QQ)
        }

        kj.clickDelay {
            toShareImage(SHARE_MEDIA.QZONE)
        }

        pen.clickDelay {
            toShareImage(SHARE_MEDIA.WEIXIN_CIRCLE)
        }

        weixin.clickDelay {
            toShareImage(SHARE_MEDIA.WEIXIN)
        }

        llDownLoad.clickDelay {
            if (shareGoodsM == null) {
                ToastUtils.showShort("未获取到分享信息，请退出重试！")
                return@clickDelay
            }
            showProgressDialog()
            // The snapshot and file write run inline on the click, between showing and cancelling
            // the progress dialog, so the dialog covers the whole save.
            val viewBitmap = ImageUtils.getViewBitmap(llPic)
            val saveBoo = saveImageToGallery(this@FenXiangGoodsActivity, viewBitmap)
            if (saveBoo) {
                ToastUtils.showShort("保存成功")
            } else {
                ToastUtils.showShort("保存失败")
            }
            cancelProgressDialog()
        }

        ivClose.clickDelay {
            finish()
        }

        // The nullable cast lets a missing extra come through as null instead of throwing
        // ClassCastException.
        shareGoodsM = intent.getSerializableExtra("bean") as ShareGoodsM.ResultBean?

        CommonTools.showGlideRoundedImage(this, shareGoodsM!!.carouselImageStr!!, ivGoodsPic)
        CommonTools.showGlideRoundedImage(this, shareGoodsM!!.customerAvatar!!, ivUserPic)
        ivJvHuaMa.setImageBitmap(CommonTools.stringtoBitmap(shareGoodsM!!.miniQrCode!!))
        tvGoodsName.text = shareGoodsM!!.productName
        tvGoodsPrice.text = "￥${shareGoodsM!!.priceStr}"
        tvGoodsPrice2.text = "￥${shareGoodsM!!.markPriceStr}"
        // The bitwise or adds strike-through to the crossed-out mark price and keeps the flags the
        // view already had.
        tvGoodsPrice2.paintFlags = tvGoodsPrice2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvUserName.text = shareGoodsM!!.customerName

    }

    //分享
    fun toShareImage(share_media: SHARE_MEDIA) {
        if (shareGoodsM == null) {
            ToastUtils.showShort("未获取到分享信息，请退出重试！")
            return
        }
        // The card is rendered at share time, so every platform receives the same bitmap that the
        // save path writes.
        val image = UMImage(this, ImageUtils.getViewBitmap(llPic))
        ShareAction(this)
                .setPlatform(share_media)
                .withMedia(image)
                .setCallback(shareListener)
                .share()
    }

    /**
     * Uses MyApp.context rather than the activity, so toasts can still show if the result arrives
     * after this screen has finished; onStart does nothing.
     */
    var shareListener: UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {

            Toast.makeText(MyApp.context, "用户分享成功", Toast.LENGTH_SHORT).show()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {

            Toast.makeText(MyApp.context, t.message, Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(platform: SHARE_MEDIA) {

            Toast.makeText(MyApp.context, "取消了分享", Toast.LENGTH_SHORT).show()
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 to the root of external storage, named by the
     * current time in milliseconds (a clock of 1234567 gives 1234567.jpg). It returns the result
     * of compress. The gallery insert and the scan broadcast still run when compress returns
     * false, and only an IOException makes it return false without them.
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        // 首先保存图片
        val storePath = Environment
                .getExternalStorageDirectory().absolutePath + File.separator
        val dir = File(storePath)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(dir, fileName)
        try {
            val fos = FileOutputStream(file)
            // use closes the stream after the flush, even if compress or flush throws, and passes
            // compress's boolean out as isSuccess.
            val isSuccess = fos.use {
                val compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                fos.flush()
                compressed
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
            // 最后通知图库更新
            val uri = Uri.fromFile(file)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

    }
}
