/*
 * Base activity for screens that pick one photo. openImageSelect checks the storage and camera
 * permissions, opens a single-image gallery with cropping, and hands the cropped result, as text,
 * to the subclass's showImg. The activity also lays content under a status bar with dark icons,
 * reports resume and pause to the analytics agent, caches a single QR bitmap, and hides the soft
 * keyboard on finish. If either permission is denied under request code 200, the user is sent to
 * the app's settings screen.
 */
package com.callemex.dxt.base

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener

import com.google.zxing.WriterException
import com.jaeger.library.StatusBarUtil
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.http.CPresenter
import com.umeng.analytics.MobclickAgent
import com.uuzuche.lib_zxing.encoding.EncodingHandler

import java.io.UnsupportedEncodingException

/**
 * 带图片获取功能的基类
 */

abstract class BasePhotoActivity : IMBaseActivity() {

    var mLoadingDialog: Dialog? = null

    /**
     * Cache used by create2Code. Once it is set, every later call returns this bitmap whatever key
     * is passed.
     */
    var qrCode: Bitmap? = null
    var page = 1

    var cPresenter: CPresenter? = null

    var imm: InputMethodManager? = null//软键盘管理


    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null)

        // Fetched here so hideSoftKeyBoard normally finds it ready; that method fetches it again
        // if it is null.
        imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 布局延伸到状态栏下，状态栏使用深色图标
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)//统计时长
    }

    override fun onPause() {
        // Analytics is told about the pause before the base class runs its own pause handling.
        MobclickAgent.onPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * 生成长和宽均为 600 的二维码，已生成过则直接返回
     */
    fun create2Code(key: String?): Bitmap? {
        // A null key throws here, before the try block, so the catches below never see it.
        Logger.d("ffff", "dddd key==" + key!!)
        try {
            // The size is 600 pixels per side. If encoding fails, qrCode stays null and null is
            // returned.
            if (qrCode == null) qrCode = EncodingHandler.createQRCode(key, 600)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return qrCode
    }


    //开启相册的选择器
    fun openImageSelect() {
        if (checkPermissionCamera()) {
            RxGalleryFinalApi.getInstance(this).openGalleryRadioImgDefault(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                // This only logs. The image is delivered through the crop listener below.
                override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent?) {
                    Logger.i("openImageSelect", "只要选择图片就会触发")
                }

            }).setCrop().onCropImageResult(object : IRadioImageCheckedListener {
                override fun cropAfter(t: Any?) {
                    Logger.i("openImageSelect", "裁剪完成== " + t)
                    // If t is null, the string "null" is passed to showImg.
                    showImg(t.toString())
                }

                override fun isActivityFinish(): Boolean {
                    return true
                }
            })
        }
    }

    //裁剪完成的图片
    abstract fun showImg(image: String)

    /**
     * Below Android M this always returns true. Otherwise it requests both permissions at the
     * first one missing and returns false, so the gallery is not opened and the caller must call
     * openImageSelect again.
     */
    private fun checkPermissionCamera(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            for (str in perms) {
                if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(this,
                            perms,
                            200)
                    return false
                }
            }
        }
        return true
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 200) {
                // The first denied permission shows a toast and opens settings. If all are
                // granted, nothing happens here and the gallery is not reopened.
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show()
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        // No result handler for code 200 is defined in this class.
                        startActivityForResult(intent, 200) //此为设置完成后返回到获取界面
                        return
                    }
                }
            }
        }
    }


    fun toast(msg: String) {
        ToastUtils.toast(msg)
    }


    //隐藏软键盘
    fun hideSoftKeyBoard() {

        val localView = this.currentFocus
        if (imm == null) {
            imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // With no focused view there is no window token, so nothing is hidden.
        if (localView != null && imm != null) {
            imm!!.hideSoftInputFromWindow(localView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }





}
