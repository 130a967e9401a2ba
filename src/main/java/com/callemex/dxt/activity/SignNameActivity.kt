/*
 * Lets the user draw a signature in a PaintInvalidateRectView, renders that view to a PNG file and
 * hands the file back through App.sign. The save button first checks WRITE_EXTERNAL_STORAGE. When
 * the permission is granted, viewSaveToImage runs at once. Otherwise it runs only after
 * onRequestPermissionsResult sees request code 15 granted. viewSaveToImage draws the view onto a
 * white bitmap, writes it under Constants.IMAGE_DIR, registers it with MediaStore on newer API
 * levels, stores the file in App.sign and finishes. finish is overridden so every exit, including
 * back, returns result code 33.
 */
package com.callemex.dxt.activity

import android.Manifest
import android.content.ContentValues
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
import android.widget.TextView
import android.widget.Toast

import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.view.PaintInvalidateRectView

import java.io.File
import java.io.FileOutputStream

class SignNameActivity : BaseActivity() {
    private var filePath: String? = null//文件路径
    private var mFile: File? = null//路径


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_name)
        initData()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun initData() {
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish();
        }
        findViewById<CTextView>(R.id.top_title).text="签名"
        findViewById<TextView>(R.id.btnS).setOnClickListener {
            // Clearing App.sign together with the canvas means a caller reading it afterwards sees
            // no signature unless a new one is saved.
            App.sign=null
            findViewById<PaintInvalidateRectView>(R.id.sign).clear()
        }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            requestWritePermission()
        }
    }

    //适配Android6.0,判断权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun requestWritePermission() {
        // checkSelfPermission is an API 23 method, which is why the RequiresApi annotation runs up
        // this call chain to onCreate.
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 15)
        } else {

            viewSaveToImage(findViewById<PaintInvalidateRectView>(R.id.sign));

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 15 matches the request code sent in requestWritePermission. A denial or an empty result,
        // such as a cancelled dialog, leaves the activity open without saving.
        if (requestCode == 15 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            viewSaveToImage(findViewById<PaintInvalidateRectView>(R.id.sign))
        }
    }


    /*
     *截屏然后保存
     */
    fun viewSaveToImage(view: View) {
        // These cache settings are undone by destroyDrawingCache after the save attempt. The saved
        // pixels themselves come from loadBitmapFromView.
        view.isDrawingCacheEnabled = true
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        view.setDrawingCacheBackgroundColor(Color.WHITE)
        //获取view的图片
        val bitmap = loadBitmapFromView(view)
        val list: MutableList<Uri?> = ArrayList()

        try {
            //判断SD卡是否挂载
            val storage = Environment.getExternalStorageState()
            // When storage is not mounted, the toast is shown and the thrown exception jumps to
            // the catch, skipping the write. Execution then still reaches finish.
            if (storage != Environment.MEDIA_MOUNTED) {
                Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show()
                throw Exception("创建文件失败!")
            }
            if (!Constants.IMAGE_DIR.exists()) {
                Constants.IMAGE_DIR.mkdirs()
            }
            // The name is the current millisecond count plus "S.png", so saves made in different
            // milliseconds get distinct files.
            mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + "S" + ".png")
            filePath = mFile!!.absolutePath
            val fos: FileOutputStream
            fos = FileOutputStream(mFile!!)
            // The inner finally closes the stream even if compress or flush throws. That exception
            // then reaches the outer catch.
            try {
                // PNG is lossless, so the quality argument 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            // Above API 24 the file is inserted into MediaStore by its path and the returned
            // content Uri is collected. On older levels a file Uri is collected instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val contentValues = ContentValues(1)
                contentValues.put(MediaStore.Images.Media.DATA, mFile!!.absolutePath)
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                Logger.e("qqqqqqqqqq","getImageUri3 uri =="+uri!!)
                list.add(uri)
            } else {
                list.add(Uri.fromFile(mFile))
            }
        } catch (e: Exception) {
            Logger.e("ddddd","Exception == "+e)
            e.printStackTrace()
        }

        view.destroyDrawingCache()
        // If the failure happens before mFile is assigned, App.sign receives the previous mFile,
        // which is null on a first save.
        App.sign=mFile
        finish()
    }

    override fun finish() {
        // The result is set before super.finish so the caller receives 33 on every close, whether
        // after a save or from the back button.
        setResult(33);
        super.finish()

    }

    /*
        *获取bitmap
        */
    private fun loadBitmapFromView(v: View): Bitmap {
        // createBitmap throws when w or h is 0, for example on a view not yet laid out. This call
        // sits outside viewSaveToImage's try, so that exception is not caught there.
        val w = v.width
        val h = v.height
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.WHITE)
        /** 如果不设置canvas画布为白色，则生成透明  */
        v.layout(0, 0, w, h)
        // Renders the current strokes over the white fill, so unpainted areas come out white in
        // the PNG.
        v.draw(c)
        return bmp
    }
}
