/*
 * Builds a poster-sharing screen. CPresenter fetches poster images, and each one goes into a
 * ViewPager page with the same QR code for HttpApi.SHARE_URL plus MainToken.yqm. A share button
 * sets mOption and calls goShare, either directly or after a storage-permission check. goShare
 * shows the loading dialog and loads the selected page's url through Picasso into mTarget. When
 * the bitmap arrives, viewSaveToImage renders the area view, saves it as a PNG except for option
 * 1, and hands it to WXShare or QQShareSelf. The shared state is url, which follows the selected
 * page, and mOption, which must be set before goShare runs.
 */
package com.callemex.dxt.activity

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.ViewPager1Adapter
import com.callemex.ccyui.adapter.ZoomOutPageTransformer
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.share.QQShareSelf
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.tencent.tauth.Tencent
import com.uuzuche.lib_zxing.encoding.EncodingHandler

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_share3.*

class Share3Activity : BaseActivity() {
    // Created in onCreate and used there once to request the poster list.
    var cPresenter: CPresenter? = null
    // Set only when viewSaveToImage writes the PNG; options 5 and 6 read it.
    private var filePath: String? = null
    private var mFile: File? = null
    // mW and mH hold the size of the view last rendered by loadBitmapFromView.
    private var mH: Int = 0
    // Share target code: 0 from pen, 1 from weixin, 5 from qq, 6 from kj, 8 from wb.
    private var mOption = 0
    private var mW: Int = 0
    internal var option = 0
    // QR code content, built in onCreate before any create2Code call.
    private var key = ""
    internal var list: List<View> = ArrayList()
    // Kept in a field because Picasso holds Target instances only weakly, so an unreferenced
    // anonymous target could be collected before loading finishes.
    internal val mTarget: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            // This is the activity-level img view, not one inside a pager page, so the captured
            // poster shows the selected image.
            val img: SimpleDraweeView = findViewById(R.id.img)
            img.setImageBitmap(bitmap)
            // Rendering runs only after the bitmap is set, so the capture includes it.
            viewSaveToImage(area)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            // On a failed load the dialog closes and nothing is shared.
            mLoadingDialog!!.dismiss()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }
    }
    // Thumb of the selected page; it stays empty until the poster list arrives, and goShare does
    // nothing while it is empty.
    internal var url = ""
    // Only a result with code 200 builds the pager; errors are ignored.
    var today: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            if (bean.code == 200) {
                initVp(bean.data)
            }
        }

        override fun error() {

        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share3)
        cPresenter = CPresenter(this)
        initDialog()
        val title = findViewById<TextView>(R.id.top_title)
        title.text = "分享海报"
        Logger.e("dddd", "user_id3 == " + MainToken.yqm)
        key = HttpApi.SHARE_URL + MainToken.yqm
        val code2 = findViewById<ImageView>(R.id.erMa)
        // The first call encodes and caches qrCode; the pager pages later reuse that cached
        // bitmap.
        create2Code(code2, key)

        cPresenter!!.getImage(15, today)

        onViewClicked()
    }

    // Request code 15 comes from requestWritePermission; goShare runs whether or not the
    // permission was granted.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.e("ddddd", "Exception  requestCode == $requestCode")
        when (requestCode) {
            15 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goShare()
            } else {
                goShare()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the result to the Tencent SDK, with no listener, so a QQ share can finish its
        // callback handling.
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initVp(friends: List<CateBean.DataBean>) {
        val sView = ArrayList<View>()
        if (friends.size > 0) {
            // Seeds url with the first page, because onPageSelected does not fire for the initial
            // page.
            url = friends[0].thumb
        }
        for (i in friends.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_poster, null)
            // The image id comes from com.rance.chatui.R, while erMa uses this module's R.
            val img = view.findViewById<View>(com.rance.chatui.R.id.img) as SimpleDraweeView
            val erMa = view.findViewById<View>(R.id.erMa) as ImageView
            Picasso.get().load(friends[i].thumb).into(img)
            create2Code(erMa, key)
            sView.add(view)
        }

        viewpager.adapter = ViewPager1Adapter(sView)
        // Keeps up to four pages on each side of the current one alive.
        viewpager.offscreenPageLimit = 4
        viewpager.setPageTransformer(true, ZoomOutPageTransformer())
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                url = friends[position].thumb

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    // Loading starts in the dialog's show listener, so the dialog is visible first. The new thread
    // immediately posts back to the UI thread, where Picasso's into() must be called. Each call
    // replaces the previous listener.
    private fun goShare() {
        if (url.isEmpty()) {
            return
        }
        mLoadingDialog!!.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface) {
                Thread {
                    run() {
                        runOnUiThread {
                            run() {
                                Picasso.get().load(url).into(mTarget)
                            } //异步加载 耗时
                        }
                    }
                }.start()
            }
        })
        mLoadingDialog!!.show()
    }

    fun viewSaveToImage(view: View) {
        view.isDrawingCacheEnabled = true
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        // 若为白色，可写死 Color.WHITE
        view.setDrawingCacheBackgroundColor(Color.WHITE)
        // Uses a white-filled bitmap rather than the drawing cache configured above.
        val bitmap: Bitmap = loadBitmapFromView(view)
        val uris = ArrayList<Uri>()
        // Option 1 shares the bitmap directly and skips writing a file.
        if (mOption != 1) {
            try {
                val state = Environment.getExternalStorageState()
                if (state == Environment.MEDIA_MOUNTED) {
                    //已经装载
                    if (!Constants.IMAGE_DIR.exists()) {
                        Constants.IMAGE_DIR.mkdirs()
                    }
                    mFile = File(Constants.IMAGE_DIR, System.currentTimeMillis().toString() + "S.png")

                    filePath = mFile!!.absolutePath

                    val fout = FileOutputStream(mFile!!)
                    // PNG is lossless, so the quality value 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout)
                    fout.flush()
                    fout.close()

                    // On API 25 and above the file is registered in MediaStore through its DATA
                    // path and shared by content uri; older versions use a file uri.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        val values = ContentValues(1)
                        values.put(MediaStore.Images.Media.DATA, mFile!!.absolutePath)
                        val uriImage = this.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        Logger.e("qqqqqqqqqq", "getImageUri3 uri ==" + uriImage!!)
                        uris.add(uriImage)
                    } else {
                        uris.add(Uri.fromFile(mFile))
                    }
                } else {
                    Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show()
                    // The exception is caught just below, so the share still runs with whatever
                    // uris holds at that point.
                    throw Exception("创建文件失败!")
                }

            } catch (e: Exception) {
                Logger.e("ddddd", "Exception == $e")
                e.printStackTrace()
            }

        }

        Logger.e("vvvvvvvvvv", "bitmap == $bitmap")
        mLoadingDialog!!.dismiss()

        // mOption is set by the share buttons in onViewClicked
        when (mOption) {
            // The first argument, 0 or 1, is passed through to WXShare unchanged.
            0 -> WXShare.getInstance(this).shareWX(0, bitmap, bitmap.width, bitmap.height)
            1 -> WXShare.getInstance(this).shareWX(1, bitmap, bitmap.width, bitmap.height)
            5 -> QQShareSelf.getInstance(this).onClickShare(filePath!!, 0)
            6 -> QQShareSelf.getInstance(this).onClickShare(filePath!!, 1)
            8 -> WXShare.shareImagesWB(this, uris)
        }
        // Releases the cache enabled at the start of the method.
        view.destroyDrawingCache()
    }


    // Bitmap.createBitmap throws if either size is 0, so the view must already be laid out. For
    // example, a 720 by 1280 view gives an ARGB_8888 bitmap of 720 times 1280 times 4, which is
    // 3,686,400 bytes.
    private fun loadBitmapFromView(v: View): Bitmap {
        mW = v.width
        mH = v.height
        val bmp = Bitmap.createBitmap(mW, mH, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)

        c.drawColor(Color.WHITE)
        /** 如果不设置canvas画布为白色，则生成透明  */
        v.layout(0, 0, mW, mH)
        v.draw(c)
        return bmp
    }

    // Returns the cached qrCode if one exists, otherwise encodes key as an 800-pixel QR code. If
    // encoding fails, the stack trace is printed and the previous, possibly null, value is
    // returned. key must be non-null because of the assertion on the log line.
    private fun create2Code(iv: ImageView, key: String?): Bitmap? {
        Logger.d("ffff", "dddd key==" + key!!)
        if (qrCode != null) {
            iv.setImageBitmap(qrCode)
            return qrCode
        }
        try {
            qrCode = EncodingHandler.createQRCode(key, 800)
            iv.setImageBitmap(qrCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return qrCode
    }

    // weixin and pen call goShare directly, while kj, qq and wb first go through the
    // storage-permission check.
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun onViewClicked() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        weixin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mOption = 1
                goShare()
            }
        })
        pen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mOption = 0
                goShare()
            }
        })
        kj.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mOption = 6
                requestWritePermission()
            }
        })
        qq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mOption = 5
                requestWritePermission()
            }
        })
        wb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Offers the option 8 share only when the named package is installed; otherwise it
                // shows a toast.
                if (StringUtils.checkApkExist(this@Share3Activity, "com.sina.weibo")) {
                    mOption = 8
                    requestWritePermission()
                } else {
                    ToastUtils.toast("未发现微博应用")
                }
            }
        })
    }

    // checkSelfPermission needs API 23, hence the annotation; request code 15 is handled in
    // onRequestPermissionsResult.
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun requestWritePermission() {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 15)
        } else {
            goShare()
        }
    }
}
