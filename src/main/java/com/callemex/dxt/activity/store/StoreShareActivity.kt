/*
 * Shows a store's name, logo and a QR code in two places on one screen, and saves a snapshot of
 * the `linear_img` layout as a PNG. `openMain` packs three strings into the intent, and `onCreate`
 * reads them back and fills both copies of the views. The QR bitmap comes from `create2Code`. The
 * button runs `requestWritePermission`, which either saves at once or waits for
 * `onRequestPermissionsResult` with request code 15. `viewSaveToImage` draws the layout onto a
 * white bitmap, writes it to `Constants.IMAGE_DIR`, and stores the file in `mFile` and `filePath`.
 */
package com.callemex.dxt.activity.store

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.utli.Constants

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

class StoreShareActivity : BaseActivity() {


    companion object {


        /**
         * The store name is keyed by `POSITION` itself, while the URL and logo use `POSITION` plus
         * "1" and "2" (for example "StoreShareActivity1"). `onCreate` must read them back with the
         * same keys.
         */
        val POSITION = "StoreShareActivity"
        fun openMain(context: Context, store_name: String, url: String, store_logo: String) {
            var intent = Intent(context, StoreShareActivity::class.java)
            intent.putExtra(POSITION, store_name)
            intent.putExtra(POSITION + "1", url)
            intent.putExtra(POSITION + "2", store_logo)
            // `FLAG_ACTIVITY_NEW_TASK` lets the caller pass a context that is not an `Activity`.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_share)

        var store_logo = intent.getStringExtra(POSITION + "2")
        var url = intent.getStringExtra(POSITION + "1")
        var store_name = intent.getStringExtra(POSITION)
        AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.store_logo), store_logo)
        AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.store_logo2), store_logo)

        findViewById<TextView>(R.id.store_name).text = store_name
        findViewById<TextView>(R.id.store_name2).text = store_name

        // One bitmap is built and given to both QR views.
        var bitmap = create2Code(url)

        findViewById<ImageView>(R.id.qrcode).setImageBitmap(bitmap)
        findViewById<ImageView>(R.id.qrcode2).setImageBitmap(bitmap)
        findViewById<CTextView>(R.id.top_title).text = "店铺二维码"
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            this.finish() }

        // Both QR views are forced to a square half the value of `App.width`, so a width of 1080
        // gives 540 by 540.
        findViewById<ImageView>(R.id.qrcode).layoutParams.width = App.width / 2
        findViewById<ImageView>(R.id.qrcode).layoutParams.height = App.width / 2
        findViewById<ImageView>(R.id.qrcode2).layoutParams.width = App.width / 2
        findViewById<ImageView>(R.id.qrcode2).layoutParams.height = App.width / 2
        findViewById<TextView>(R.id.btn).setOnClickListener  { requestWritePermission() }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestWritePermission() {
        // If the permission is missing, the request goes out with code 15 and the save continues
        // in `onRequestPermissionsResult`. If it is already granted, the layout is saved
        // immediately.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    15)
        } else {
            viewSaveToImage(findViewById<LinearLayout>(R.id.linear_img))
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.e("ddddd","Exception  requestCode == "+requestCode)
        when (requestCode) {
            // Both the granted and the denied branch call `viewSaveToImage`, so any failure to
            // write is only logged by that method's catch block.
            15 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewSaveToImage(findViewById<LinearLayout>(R.id.linear_img))
            } else {
                viewSaveToImage(findViewById<LinearLayout>(R.id.linear_img))
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    fun viewSaveToImage(view: View) {
        view.isDrawingCacheEnabled = true

        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)// 设置缓存的分辨率率，暂时不太清楚干嘛用的
        view.setDrawingCacheBackgroundColor(Color.WHITE)// 这句也没用，因为下面方法会file有白色背景
        // The bitmap takes the view's current width and height, so this must run after layout.
        // `Bitmap.createBitmap` rejects a zero width or height, and this call sits outside the try
        // block.
        val bitmap = loadBitmapFromView(view)

        // `hlist` gathers the `Uri` of the saved image.
        var hlist = ArrayList<Uri>()
        try {
            var path: String? = null
            // 下载图片相关
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // 检查SD卡是否存在
                if (!Constants.IMAGE_DIR.exists()) {
                    // 是否存在文件夹
                    Constants.IMAGE_DIR.mkdirs()// 不存在则创建文件夹
                }
                // The file name is the current time in milliseconds followed by "S.png", so a time
                // of 123 gives "123S.png".
                mFile = File(Constants.IMAGE_DIR,
                        System.currentTimeMillis().toString() + "S.png")
                path = mFile!!.getAbsolutePath()
                filePath = path
                val fos = FileOutputStream(mFile)

                try {
                    // PNG compression is lossless, so the quality value of 90 has no effect. The
                    // finally block closes the stream even if `compress` or `flush` throws.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                    fos.flush()
                } finally {
                    fos.close()
                }
                // Above Android N, the file's absolute path is inserted into `MediaStore` through
                // the `DATA` column and the returned content `Uri` is kept. On older versions a
                // plain file `Uri` is used instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    val mImageContentValues = ContentValues(1)
                    mImageContentValues.put(MediaStore.Images.Media.DATA, mFile!!.absolutePath)
                    var uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageContentValues)
                    Logger.e("qqqqqqqqqq","getImageUri3 uri =="+uri!!)
                    hlist.add(uri)
                } else {
                    hlist.add(Uri.fromFile(mFile))

                }
                ToastUtils.toast("下载成功")
            } else {
                Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show()

                // Throwing here sends control to the catch block below, which logs the error after
                // the toast.
                throw Exception("创建文件失败!")
            }
        } catch (e: Exception) {
            // The catch block logs every exception, including I/O errors from the file stream, and
            // shows nothing to the user.
            Logger.e("ddddd","Exception == "+e)
            e.printStackTrace()
        }

    }

    private fun loadBitmapFromView(v: View): Bitmap {
        val width = v.width
        val height = v.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        // The canvas is filled with white first, so transparent areas of the view come out white
        // rather than clear.
        c.drawColor(Color.WHITE)
        /* 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, width, height)
        v.draw(c)
        return bitmap
    }

    /**
     * `mFile` and `filePath` are replaced on each save and hold the most recently written file.
     */
    private var mFile: File? = null
    private var filePath: String? = null
}
