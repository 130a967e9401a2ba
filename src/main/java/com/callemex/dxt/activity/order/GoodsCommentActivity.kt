/*
 * Lets the user rate one ordered product, write a review and attach up to three photos, then sends
 * the review to the server. openMain passes the order product id, name, icon and spec as extras,
 * which onCreate shows and productComment sends. Picked photos go into the nine-photo layout, and
 * onActivityResult uploads them with one request per photo, with mUrlMap keeping each returned url
 * by local path. syncPicList rebuilds mPicList from the photos the layout still shows, so deletes,
 * previews and uploads all leave it in the layout's order, and productComment joins it into the
 * image field. The picker opens only once the storage and camera permissions are held.
 */
package com.callemex.dxt.activity.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.bigkoo.svprogresshud.SVProgressHUD
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_goods_comment.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *desr: 商品评价
 **/
class GoodsCommentActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Holds server urls, not local paths. Apart from one clear in onActivityResult, only
     * syncPicList fills or empties it, so it never lists a photo whose upload has not returned a
     * url.
     */
    internal var mPicList: ArrayList<String>? = ArrayList()//相册   返回图片完成后的图片列表

    //选择的图片
    private var mfile: List<String> = ArrayList()
    //上传结果 本地路径 -> 图片地址
    private val mUrlMap = HashMap<String, String>()
    //本批次已结束的上传数
    private var mDoneCount = 0
    private val PRC_PHOTO_PICKER = 1
    /**
     * Shares the value 1 with PRC_PHOTO_PICKER without clashing, because activity results and
     * permission results come back through different callbacks.
     */
    private val RC_CHOOSE_PHOTO = 1
    private val RC_PHOTO_PREVIEW = 2

    /**
     * These keys are written by openMain and read back from the intent in onCreate and
     * productComment, so both sides must use the same constants.
     */
    companion object {
        val ORDERPRODUCTID = "orderProductId"
        val PRODUCTNAME = "productName"
        val PRODUCTICON = "productIcon"
        val PRODUCTGUIGE = "productGuiGe"

        /**
         * The only way shown to start this screen. All four values are put as string extras.
         */
        fun openMain(context: Context, productId: String, productName: String, productIcon: String, productGuiGe: String) {
            val intent = Intent(context, GoodsCommentActivity::class.java)
            intent.putExtra(ORDERPRODUCTID, productId)
            intent.putExtra(PRODUCTNAME, productName)
            intent.putExtra(PRODUCTICON, productIcon)
            intent.putExtra(PRODUCTGUIGE, productGuiGe)
            context.startActivity(intent)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_comment)
        app_title_bar.back.setOnClickListener { onBackPressed() }

        // The icon, title and spec are only shown here. Of the four extras, only the order product
        // id is sent with the review.
        CommonTools.showGlideImage(this, intent.getStringExtra(PRODUCTICON), item_child_goods_icon)
        item_child_tv_goods_title.setText(intent.getStringExtra(PRODUCTNAME))
        item_child_tv_guige.setText(intent.getStringExtra(PRODUCTGUIGE))

        initPhoto()
        // The review text is required, but photos are not. An empty text shows a toast and nothing
        // is sent.
        tv_commit clickDelay {
            val comtents = MyTextUtils.getEtText(et_input_reason)
            if (comtents == "") {
                ToastUtils.showLong("请填写评价内容")
                return@clickDelay
            }
            // The star rating is truncated to an Int, so a rating of 3.5 is sent as 3.
            productComment(comtents, ratingbar.rating.toInt())
        }
    }

    /**
     * The title bar's back button also routes here, so every exit asks for confirmation first.
     * Cancel only closes the dialog and keeps the screen open.
     */
    override fun onBackPressed() {
        MyBaseDialog(this).setMessageOneText("确认要退出评价？").setMessageTwoText("退出后编辑过的内容将不保存")
                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {
                        finish()
                    }

                    override fun onCancle() {
                    }
                }).show()
    }

    /**
     * Builds the request body from the intent's id, the text, the joined photo urls and the star
     * count, and shows a progress dialog while the request runs.
     */
    private fun productComment(data: String, fen: Int) {
        val map = HashMap<String, Any>()
        map.put("orderProductId", intent.getStringExtra(ORDERPRODUCTID))//	订单商品表id
        map.put("content", data)//	评论内容
        // The list's toString is stripped of its brackets, so [u1, u2] becomes "u1, u2" with a
        // comma and space between urls. An empty list becomes an empty string.
        map.put("image", mPicList!!.toString().replace("\\[".toRegex(), "").replace("\\]".toRegex(), ""))//	图片列表
        map.put("shopStar", fen)//	评分
        //显示进度条
        showProgressDialog()
        // The subscription is added to mCompositeSubscription. Both onCompleted and onError hide
        // the progress dialog, and onError shows the user nothing.
        mCompositeSubscription!!.add(retrofitService!!.productComment(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        //隐藏进度条
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        //隐藏进度条
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // After the server's reply parses as a success, the screen closes
                                // one second later.
                                Handler().postDelayed(Runnable { finish() }, 1000)

                            }
                        })
                    }

                }))
    }

    /**
     * Sets up the photo grid. Editing and the plus tile are on, and drag sorting is off.
     */
    private fun initPhoto() {
        // This maximum also limits how many photos choicePhotoWrapper lets the picker return.
        snpl_moment_add_photos.setMaxItemCount(3)
        //最大数量
        snpl_moment_add_photos.setEditable(true)
        //是否可以点击
        snpl_moment_add_photos.setPlusEnable(true)
        //是否可以添加
        snpl_moment_add_photos.setSortable(false)
        //是否拖拽排序


        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, models: ArrayList<String>) {
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
                // The photo is removed from the layout first, so the rebuild below no longer sees
                // its path.
                snpl_moment_add_photos.removeItem(position)

                //点击取消按钮    选择的照片
                if (mPicList != null) {
                    if (mPicList!!.size != 0) {
                        // The result list is rebuilt from the photos still shown, so it keeps
                        // their order. The size check skips the rebuild when the list is empty.
                        syncPicList()
                    }
                }
            }

            // Opens a preview with every shown photo marked as selected. Photos the user unselects
            // there come back through RC_PHOTO_PREVIEW.
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
                val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this@GoodsCommentActivity)
                        .previewPhotos(models) // 当前预览的图片路径集合
                        .selectedPhotos(models) // 当前已选中的图片路径集合
                        .maxChooseCount(snpl_moment_add_photos.maxItemCount) // 图片选择张数的最大值
                        .currentPosition(position) // 当前预览图片的索引
                        .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                        .build()
                // The result is handled in the RC_PHOTO_PREVIEW branch of onActivityResult.
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
            }

            override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout, fromPosition: Int, toPosition: Int, models: ArrayList<String>) {
                Toast.makeText(this@GoodsCommentActivity, "排序发生变化", Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Uploads one local file as a multipart "file" part with type image/jpg. On success its url is
     * recorded under the file's path.
     */
    private fun upLoadPic(file: File, position: Int, itemCount: Int) {
        val photo = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The local file name is sent as the part's filename.
        val body = MultipartBody.Part.createFormData("file", file.name, photo)
        mCompositeSubscription!!.add(retrofitService!!.uploadFile2(CommonTools.getHeardsMap(), body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        // The HUD closes once every photo's upload has ended, whichever upload ends
                        // last. Any error closes it at once.
                        mDoneCount++
                        if (mDoneCount == itemCount) {
                            svProgress!!.dismiss()
                        }
                    }

                    // A failed request never runs onCompleted, so mDoneCount is not increased for
                    // it.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        svProgress!!.dismiss()
                    }

                    // The url is recorded only when CommonTools.parsingReturnData reports success.
                    // Otherwise the photo stays in the layout but is missing from mPicList.
                    override fun onNext(data: ResponseBody) {
                        try {
                            val str = data.string()
                            CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    //解析成功
                                    val m = JsonUtils.parse(str, BaseHaveResultM::class.java)
                                    // Results are stored by local path and the list is rebuilt in
                                    // the order of the photos in the layout.
                                    mUrlMap[file.path] = m.result!!
                                    syncPicList()
                                }
                            })
                        } catch (e: IOException) {
                            // Raised when the response body cannot be read. The user gets a toast,
                            // and no url is recorded for this file.
                            e.printStackTrace()
                            ToastUtils.showShort("图片上传失败")
                        }

                    }
                }))
    }

    /**
     * Maps each shown photo's path through mUrlMap and drops those without a url. For example,
     * with photos a, b, c shown and urls stored for a and c, the list becomes [urlA, urlC].
     */
    private fun syncPicList() {
        mPicList?.clear()
        mPicList?.addAll(snpl_moment_add_photos.data.mapNotNull { mUrlMap[File(it).path] })
    }


    /**
     * Handles both the picker result, which adds photos and starts the uploads, and the preview
     * result, which replaces the shown photos.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 得到文件路径。
        mfile = snpl_moment_add_photos.data
        LogUtils.d("HttpLogInfo" + mfile.size)
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {

            //选择相册
            snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data!!))
            // The list, the map and the counter are all reset before the loop, so every path in
            // mfile is uploaded again, not only the ones just picked.
            if (mfile.size != 0) {
                mPicList!!.clear()
                mUrlMap.clear()
                mDoneCount = 0
                // The HUD uses the BlackCancel mask type while the batch runs.
                svProgress!!.showWithStatus("上传中...", SVProgressHUD.SVProgressHUDMaskType.BlackCancel)
                for (i in mfile.indices) {
                    val file = File(mfile.get(i))
                    // The total is passed so the upload that brings the last url can close the
                    // progress HUD.
                    upLoadPic(file, i, mfile.size)
                }
            }

        } else if (requestCode == RC_PHOTO_PREVIEW) {//图片预览


            LogUtils.d("HttpLogInfo" + BGAPhotoPickerActivity.getSelectedPhotos(data!!).size)
            // The layout takes exactly the photos still selected in the preview. The rebuild then
            // drops urls for any photos that were unselected.
            snpl_moment_add_photos.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data))
            syncPicList()
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Only the picker's request code leads to the settings dialog. Denials for other codes are
     * ignored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == PRC_PHOTO_PICKER) {
            ToastUtils.showShort("您拒绝了「图片选择」所需要的相关权限!")
            //设置打开 AppSetting
            AppSettingsDialog.Builder(this).setRationale("此功能需要相机权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是").setNegativeButton("否")
                    .build().show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 图片选择
     */
    // 1 与 PRC_PHOTO_PICKER 相同
    @AfterPermissionGranted(1)
    private fun choicePhotoWrapper() {
        // All three permissions must be held. If any one is missing, a request is made for the
        // whole set.
        val perms = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        // The picker may return only the free slots. With one photo already shown and a maximum of
        // three, up to two more can be picked.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Passing this folder as cameraFileDir is what gives the picker its camera option.
            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
            // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                    .maxChooseCount(snpl_moment_add_photos.getMaxItemCount() - snpl_moment_add_photos.getItemCount())
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false)
                    // 滚动列表时是否暂停加载图片
                    .build()
            // The chosen paths arrive in onActivityResult under RC_CHOOSE_PHOTO.
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
        } else {
            // The explanation text lists access to the device's photos and taking pictures. The
            // result comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, *perms)
        }
    }
}
