/*
 * Shows the user's invite code as a QR image and lets the user save it to the gallery or share it.
 * onCreate starts getUserInfo, which fetches the user info in the background and, once parsing
 * succeeds, draws result.inviteCode as a 400x400 bitmap into iv_qr_code. The menu button opens an
 * action sheet. The first item asks for storage permissions with request code 123, and the second
 * passes the shown bitmap to ShareUrlPopupWindow. Saving happens only in
 * onRequestPermissionsResult, which reads the bitmap back from the ImageView, so both actions need
 * the fetched image to be in place first.
 */
package com.callemex.dxt.activity.user

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.UserInfoBean
import com.callemex.dxt.dialog.ShareUrlPopupWindow
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.widget.AppTitleBar
import com.uuzuche.lib_zxing.activity.CodeUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyQrCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_qr_code)
        findViewById<AppTitleBar>(R.id.app_title_bar).back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The fetch is asynchronous, so the menu can be used before any bitmap has been set; both
        // menu actions check for that case.
        getUserInfo()
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mlDatas = arrayOf("保存图片","分享")
                // The position passed to the click listener is the index into mlDatas: 0 is the
                // first item and 1 is the second.
                val dialog = ActionSheetDialog(this@MyQrCodeActivity, mlDatas, null)
                dialog.isTitleShow(false).show()
                dialog.itemTextColor(resources.getColor(R.color.color_111))
                dialog.cancelText(resources.getColor(R.color.color_111))
                dialog.setOnOperItemClickL(object : OnOperItemClickL {
                    override fun onOperItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        if(position == 0){
                            dialog.cancel()
                            // Runtime permission requests exist only from API 23. On earlier
                            // versions this branch does nothing, so no save starts from here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val permissions = arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                // The code 123 must match the case in onRequestPermissionsResult,
                                // or the granted result is ignored.
                                ActivityCompat.requestPermissions(this@MyQrCodeActivity, permissions, 123)
                            }
                        }
                        if(position == 1){
                            dialog.cancel()
                            val qrCode = findViewById<ImageView>(R.id.iv_qr_code)
                            // Leaves the click handler without sharing until the user info has
                            // set the code's bitmap.
                            val drawable = qrCode.getDrawable() as BitmapDrawable? ?: return
                            var bitmap = drawable.bitmap ?: return
                            ShareUrlPopupWindow(this@MyQrCodeActivity,bitmap).showAtLocation(findViewById<LinearLayout>(R.id.ll_all),Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,0)
                        }
                    }

                })
            }
        })
    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            123 -> {
                // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE
                // because it is requested first. An empty array, as when the request is
                // interrupted, is handled like a denial.
                if(grantResults.isNotEmpty()&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    val qrCode = findViewById<ImageView>(R.id.iv_qr_code)
                    // If the QR bitmap has not been set yet, the method returns without any toast.
                    val drawable = qrCode.getDrawable() as BitmapDrawable? ?: return
                    var bitmap = drawable.bitmap ?: return
                    if(saveImageToGallery(this@MyQrCodeActivity,bitmap)){
                        ToastUtils.showLong("保存成功")
                    }else{
                        ToastUtils.showLong("保存失败")
                    }
                }else{
                    showDialog()
                }
            }
        }
    }
    private fun showDialog() {//提示去应用界面打开
        // The single button's listener is empty, so it only closes the dialog.
        val builder = AlertDialog.Builder(this@MyQrCodeActivity)
            builder.setTitle("还可以手动开启哦~")
            .setMessage("可以前往设置->app->myapp->permission打开")
            .setPositiveButton("确定!", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                }
            }).show()
    }


    private fun  getUserInfo() {
        showProgressDialog()
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // so onNext can update views directly. The subscription is kept in mCompositeSubscription
        // from BaseActivity.
        mCompositeSubscription!!.add(retrofitService!!.getUserInfo(CommonTools.heardsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        // The progress dialog is closed on both completion and error, so a failed
                        // request does not leave it showing.
                        cancelProgressDialog()
                    }
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }
                    override fun onNext(responseBody: ResponseBody) {
                        // string() consumes the body, so resultData is read once and reused for
                        // both the status check and the Gson parse.
                        val resultData = responseBody.string()
                        CommonTools.parsingReturnData(resultData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson<UserInfoBean>(resultData, UserInfoBean::class.java!!)
                                // A response without result throws here, and the image stays
                                // empty.
                                val result = bean.result!!
                                val bitmap = CodeUtils.createImage(result.inviteCode, 400, 400, null)
                                findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
                            }
                        })
                    }
                }))
    }

    /**
     * The file gets a millisecond timestamp as its name, such as 1234567890123.jpg, so repeated
     * saves do not overwrite each other.
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap):Boolean {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator+"示例商城")
        if (!appDir.exists()) {
            // mkdir creates only the last folder, and its result is not checked; a failure shows
            // up later as an IOException when the stream opens.
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, "" + fileName)
        try {
            val fos: FileOutputStream? = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            val isSuccess: Boolean = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            fos?.flush()
            fos?.close()

            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)

            //保存图片后发送广播通知更新数据库
            val uri = Uri.fromFile(file)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // This is reached only after an IOException, for example when the file cannot be opened
        // for writing.
        return false
    }

}
