/*
 * A full-screen popup shows a supplied bitmap and offers share buttons. Each button stores a
 * number in mOption and then calls goShare, which picks a share call from that number. For options
 * 5, 6 and 8, goShare first writes the bitmap as a PNG into Constants.IMAGE_DIR and keeps it in
 * mFile, which those branches then read. The QQ button goes through requestWritePermission before
 * sharing. Callers must set imgBitmap, title, mag and goodsId before the option-1 button is
 * tapped, because that branch reads them.
 */
package com.callemex.dxt.popup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.share.QQShareSelf
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.utli.Constants

import java.io.File
import java.io.FileOutputStream

class SharePopupwindow : PopupWindow {
    private val v: View
    var imgBitmap: Bitmap? = null
    /**
     * Chooses the branch in goShare. Every button handler overwrites it just before sharing, so a
     * stale value is never used.
     */
    var mOption: Int = 0
    var ll: LinearLayout? = null
    var bitmap: Bitmap? = null
    var activity: Activity? = null
    var show: ImageView? = null
    var mFile: File? = null
    var pictUrl: String? = null
    var title = ""
    var mag = ""
    var goodsId = ""


    constructor(context: Activity, bit: Bitmap) : super(context) {
        bitmap = bit
        this.activity = context
        val inflaternew = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        v = inflaternew.inflate(R.layout.share_popup, null)
        v.findViewById<TextView>(R.id.close).setOnClickListener { dismiss() }
        v.findViewById<LinearLayout>(R.id.weixin).setOnClickListener {
            mOption = 1
            //微信
            goShare()
        }
        v.findViewById<LinearLayout>(R.id.haoy).setOnClickListener {
            mOption = 0
            goShare()
        }
        // Option 5 writes a file to external storage, so this path checks the write permission
        // first, unlike the WeChat buttons.
        v.findViewById<LinearLayout>(R.id.qq).setOnClickListener {
            mOption = 5
            //QQ
            requestWritePermission()
        }
        show = v.findViewById(R.id.show)
        show!!.setImageBitmap(bitmap)
        v.findViewById<LinearLayout>(R.id.kj).setOnClickListener { dismiss() }
        this.contentView = v
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.animationStyle = R.style.popwindow_anim_style
        // The ARGB value has alpha 0xAA and zero RGB, so it is a partly transparent black behind
        // the content.
        val dw = ColorDrawable(-0x56000000)
        this.setBackgroundDrawable(dw)

    }


    fun goShare() {
        // options 5, 6 and 8 share a file, so the bitmap is saved first
        if (mOption == 5 || mOption == 6 || mOption == 8) {
            try {
                val sdStatus = Environment.getExternalStorageState()
                // An unmounted card throws into the catch below, which dismisses the popup without
                // sharing.
                if (sdStatus != Environment.MEDIA_MOUNTED) {
                    throw Exception("创建文件失败!")
                }

                if (!Constants.IMAGE_DIR.exists()) {
                    Constants.IMAGE_DIR.mkdirs()
                }
                // A millisecond timestamp names the file, so each share creates a new file and
                // does not overwrite an earlier one.
                mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + ".png")
                val btImg = FileOutputStream(mFile)
                // PNG is lossless, so Android ignores the quality argument of 90.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 90, btImg)
                btImg.flush()
                btImg.close()
            } catch (e: Exception) {
                e.printStackTrace()
                dismiss()
                return
            }

        }


        if (mOption == 1) {
            //微信
            val wxShare = WXShare.getInstance(activity!!)

            // This branch shares imgBitmap, not the bitmap shown in the popup, and builds the link
            // by appending goodsId to HttpApi.XCX_GOODS.
            wxShare.shareXiChengXu(imgBitmap!!,title,mag,HttpApi.XCX_GOODS+goodsId)
        } else if (mOption == 0) {
            val wxShare = WXShare.getInstance(activity!!)
            // mOption is still 0 here and is passed through as the first argument.
            wxShare.shareWX(mOption, bitmap!!, bitmap!!.width, bitmap!!.height)
        } else if (mOption == 5) {
            Logger.e("fffffffff", "filePath == " + mFile!!.absolutePath + " ")
            // Options 5 and 6 differ only in the last argument, 0 or 1.
            QQShareSelf.getInstance(activity!!).onClickShare(mFile!!.absolutePath, 0)
        } else if (mOption == 6) {
            Logger.e("fffffffff", "filePath == " + mFile!!.absolutePath + " ")
            QQShareSelf.getInstance(activity!!).onClickShare(mFile!!.absolutePath, 1)
        } else if (mOption == 8) {
            val imageUri = java.util.ArrayList<Uri>()
            imageUri.add(Uri.fromFile(mFile))
            WXShare.shareImagesWB(activity!!, imageUri)
        }

        // Dismisses the popup once whichever share call was chosen has been made.
        dismiss()
    }


    private fun requestWritePermission() {
        Logger.e("HttpClientdd", "fffffffffffff pictUrl== " + pictUrl)
        // Below API 23 the permission is granted at install time, so the code shares at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                val mPermissionList = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // When access must be requested, this method returns without sharing. Nothing in
                // this class calls goShare after the user grants it.
                ActivityCompat.requestPermissions(activity!!, mPermissionList, 15)
            } else {
                goShare()
            }
        } else {
            goShare()
        }
    }

    /**
     * Nothing in this class implements or calls this interface.
     */
    interface Lintener {
        fun pq()

        fun qq()

        fun wx()

    }

}
