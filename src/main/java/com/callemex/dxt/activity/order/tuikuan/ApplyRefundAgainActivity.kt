/*
 * Lets a user send a refund request again for one order item. The screen shows the item from the
 * intent extras, offers a list of reasons fetched from the server, and takes a typed remark and up
 * to three photos before posting everything. Each photo is uploaded as soon as it is picked. The
 * server path that comes back goes into mPicList, and its layout position goes into mPicPos, so
 * index k of one list always matches index k of the other. Deleting, previewing and picking photos
 * rewrite both lists together so they follow the shown photos. On submit, the reason id, the
 * trimmed remark and the comma-joined paths go out in one request, and a successful reply closes
 * the screen half a second later.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.myadapter.SelectableAdapter
import com.callemex.dxt.adapter.myadapter.ViewHolder
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.RefundReasonBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

import java.io.File
import java.io.IOException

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

//主要是申请补的
class ApplyRefundAgainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Name of the reason tapped last in the reason list; it is copied to the label only when the
     * dialog's finish button is pressed.
     */
    internal var reason: String = ""
    internal lateinit var mContext: Context
    /**
     * Index of the reason tapped last; it outlives each dialog, so a dialog built later marks the
     * same row again.
     */
    internal var last_position = -1
    /**
     * Holds the refund id from the intent, which submit sends as refundId.
     */
    internal var order_id: String = ""
    /**
     * Server id of the chosen reason; -1 means none has been chosen yet, and submit stops on it.
     */
    var reason_id = -1
    /**
     * Server paths of uploaded photos, kept in the order of the shown photos and joined into
     * imageArr on submit.
     */
    internal var mPicList: ArrayList<String>? = ArrayList()
    /**
     * Photo position of each entry in mPicList, kept in the same order.
     */
    private val mPicPos = ArrayList<Int>()
    /**
     * Number of uploads of the current batch that have ended.
     */
    private var mUploadDone = 0
    /**
     * Local file paths read from the photo layout at the start of each activity result.
     */
    private var mfile: List<String> = ArrayList()
    /**
     * Request code for the permission request; it matches the value in the AfterPermissionGranted
     * annotation on choicePhotoWrapper.
     */
    private val PRC_PHOTO_PICKER = 1

    /**
     * Request code for the photo picker; it has the same value as PRC_PHOTO_PICKER, but the two
     * come back through separate callbacks.
     */
    private val RC_CHOOSE_PHOTO = 1

    private val RC_PHOTO_PREVIEW = 2

    internal lateinit var iv_back_title: ImageView
    internal lateinit var tv_title_title: TextView
    internal lateinit var tv_choose_reason: TextView
    internal lateinit var item_child_goods_icon: RoundedImageView
    internal lateinit var tv_commit: TextView
    internal lateinit var resultBean: GoodsOrderBean.ResultBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_refund_again)
        mContext = this
        // Both extras are put in by openMain; the cast fails if the activity is started without
        // the goods bean.
        resultBean = intent.getSerializableExtra(GOODS_BEAN) as GoodsOrderBean.ResultBean
        order_id = intent.getStringExtra(REFUND_ID)
        initView()
    }

    private fun initView() {
        tv_title_title = findViewById(R.id.tv_title_title)
        iv_back_title = findViewById(R.id.iv_back_title)
        tv_choose_reason = findViewById(R.id.tv_choose_reason)
        item_child_goods_icon = findViewById(R.id.item_child_goods_icon)
        tv_commit = findViewById(R.id.tv_commit)
        tv_title_title.text = "申请退款"
        CommonTools.showGlideRoundedImage(this, resultBean.carouselImage, item_child_goods_icon)
        (findViewById<View>(R.id.item_child_tv_goods_title) as TextView).text = resultBean.productName
        (findViewById<View>(R.id.item_child_tv_guige) as TextView).text = resultBean.attrStr
        (findViewById<View>(R.id.item_child_goods_price) as TextView).text = "￥" + resultBean.currentPriceStr
        (findViewById<View>(R.id.item_child_goods_number) as TextView).text = "x " + resultBean.num
        (findViewById<View>(R.id.tv_refund_money) as TextView).text = "￥" + resultBean.realAmountStr
        iv_back_title.setOnClickListener { finish() }
        initPhoto()
        // fastClick drops quick repeated taps; each accepted tap fetches the reasons again and
        // builds a new dialog.
        tv_choose_reason.setOnClickListener {
            if (fastClick()) {
                return@setOnClickListener
            }
            getRefundReason()
        }

        // The remark is trimmed, so text made only of spaces counts as empty in reapplyTuikuan.
        tv_commit.setOnClickListener {
            val et_input_reason = findViewById<EditText>(R.id.et_input_reason)
            val reason = et_input_reason.text.toString()
            reapplyTuikuan(reason.trim())
        }
    }

    private var mReportReasonDialog: Dialog? = null

    /**
     * Builds a single-select list of reasons in a dialog pinned to the bottom of the screen.
     * Tapping a row stores its name and id at once, and the finish button copies the name to the
     * label.
     */
    fun showReasonDialog(reasonlist: List<RefundReasonBean.ResultBean>) {
        val view = layoutInflater.inflate(R.layout.report_reason_layout, null)
        val tv_complete = view.findViewById<Button>(R.id.tv_complete)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val list_view = view.findViewById<ListView>(R.id.list_view)
        list_view.adapter = object : SelectableAdapter<RefundReasonBean.ResultBean>(mContext, R.layout.report_list_item_layout, reasonlist, SelectableAdapter.ESelectMode.SINGLE) {

            override fun setListener(holder: ViewHolder, convertView: View) {
                holder.setOnclickListener(R.id.rl_item)
                convertView.setOnClickListener(holder)
            }

            override fun setViewData(holder: ViewHolder, item: RefundReasonBean.ResultBean, position: Int) {
                holder.setText(R.id.item_tv_reason, item.name)
                holder.setChecked_bg(R.id.item_iv_checked, isSelect(position))

                // Applies the earlier choice again on each bind, so a reopened dialog shows the
                // row chosen before.
                if (last_position != -1) {
                    doSelect(getItem(last_position))
                }
            }

            override fun onClickBack(v: View, position: Int, holder: ViewHolder) {
                doSelect(getItem(position))
                last_position = position
                // reason and reason_id are set here, so closing with the X button still keeps the
                // tapped reason for submit, while the label keeps its old text.
                reason = getItem(position)!!.name
                reason_id = getItem(position)!!.id
            }
        }

        tv_complete.setOnClickListener {
            if (mReportReasonDialog != null) {
                mReportReasonDialog!!.dismiss()
            }
            tv_choose_reason.text = reason

        }
        iv_close.setOnClickListener {
            if (mReportReasonDialog != null) {
                mReportReasonDialog!!.dismiss()
            }
        }


        mReportReasonDialog = Dialog(this, R.style.dialogFullscreenStyle)
        mReportReasonDialog!!.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mReportReasonDialog!!.setOnDismissListener { dialog -> mReportReasonDialog!!.hide() }
        val window = mReportReasonDialog!!.getWindow()
        val lp = window!!.attributes
        lp.x = 0
        val wm = this.windowManager
        val d = wm.defaultDisplay
        lp.y = d.height
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        mReportReasonDialog!!.onWindowAttributesChanged(lp)
        // The window fills the screen width, sits at the bottom, and a touch outside cancels it.
        mReportReasonDialog!!.window!!.setGravity(Gravity.BOTTOM)
        mReportReasonDialog!!.setCanceledOnTouchOutside(true)
        mReportReasonDialog!!.show()

    }

    //补交退款申请
    private fun reapplyTuikuan(remark: String) {
        // refundId is put before the checks; if a check fails the map is dropped and nothing is
        // sent.
        val requestMap = HashMap<String, Any>()
        requestMap["refundId"] = order_id
        // The reason is checked before the remark, so only the first missing field is reported.
        if (reason_id == -1) {
            ToastUtils.showShort("请选择退款原因")
            return
        }
        requestMap["reasonId"] = reason_id
        if (remark.equals("")) {
            ToastUtils.showShort("请填写退款说明")
            return
        }
        requestMap["remark"] = remark
        // The list's string form looks like "[a, b]"; removing the brackets and every space gives
        // "a,b", a comma list with no spaces.
        var pictrue = mPicList!!.toString()
        pictrue = pictrue.replace("\\[".toRegex(), "").replace("\\]".toRegex(), "").replace(" ", "")
        requestMap["imageArr"] = pictrue
        showProgressDialog()
        // The request runs on an IO thread and its results arrive on the main thread; the
        // subscription joins the others in mCompositeSubscription.
        mCompositeSubscription!!.add(retrofitService!!.reapplyTuikuan(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(requestMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {

            override fun onCompleted() {
                cancelProgressDialog()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                cancelProgressDialog()
            }

            override fun onNext(data: ResponseBody) {
                val s = data.string()
                CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                    override fun onParsingSuccess() {
                        // The screen closes 500 ms after a successful reply; the Handler is built
                        // on the main thread, because onNext is delivered there.
                        Handler().postDelayed({ this@ApplyRefundAgainActivity.finish() }, 500)
                    }
                })
            }
        }))
    }

    /**
     * 获取退款原因
     * */
    private fun getRefundReason() {
        showProgressDialog()
        // The dialog opens only when CommonTools reports success, so a failed reply opens no
        // dialog.
        mCompositeSubscription!!.add(retrofitService!!.refundReason(CommonTools.getHeardsMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {

            override fun onCompleted() {
                cancelProgressDialog()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                cancelProgressDialog()
            }

            override fun onNext(data: ResponseBody) {
                val s = data.string()
                CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                    override fun onParsingSuccess() {
                        // The body string is parsed a second time, into RefundReasonBean, to get
                        // the reason list.
                        val result = JsonUtils.parse(s, RefundReasonBean::class.java)
                        showReasonDialog(result.result)
                    }
                })
            }
        }))
    }


    /**
     * Sets the photo layout to at most three photos, editable, with a plus tile and no drag
     * sorting, and wires its taps to picking, deleting and previewing.
     */
    private fun initPhoto() {
        (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).setMaxItemCount(3)
        (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).setEditable(true)
        (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).setPlusEnable(true)
        (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).setSortable(false)
        (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, models: ArrayList<String>) {
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
                (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).removeItem(position)
                if (mPicList != null) {
                    // an upload may have failed, so the list can be shorter than the shown photos
                    val k = mPicPos.indexOf(position)
                    if (k != -1) {
                        mPicList!!.removeAt(k)
                        mPicPos.removeAt(k)
                    }
                    // Photos after the deleted one move up by one, so their stored positions drop
                    // by one. Example: with positions [0,1,2] and photo 1 deleted, entry 1 is
                    // removed, leaving [0,2], and then 2 becomes 1, giving [0,1].
                    for (j in mPicPos.indices) if (mPicPos[j] > position) mPicPos[j]--
                }
            }

            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
                // Opens the preview with every shown photo already selected; its result comes back
                // under RC_PHOTO_PREVIEW.
                val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(mContext)
                        .previewPhotos(models)
                        .selectedPhotos(models)
                        .maxChooseCount((findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).getMaxItemCount())
                        .currentPosition(position)
                        .isFromTakePhoto(false)
                        .build()
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
            }

            override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout, fromPosition: Int, toPosition: Int, models: ArrayList<String>) {
                Toast.makeText(mContext, "排序发生变化", Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Uploads one file as the multipart field "file". position is the photo's index in the layout,
     * and size is how many uploads the batch started, which tells the batch when its last upload
     * has ended.
     */
    private fun upLoadPic(file: File, position: Int, size: Int) {
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        mCompositeSubscription!!.add(retrofitService!!.uploadFile2(CommonTools.getHeardsMap(), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
            override fun onCompleted() {
                // The progress is dismissed once every photo's upload has ended, whichever
                // upload ends last, and any upload error dismisses it at once.
                mUploadDone++
                if (mUploadDone == size) {
                    svProgress!!.dismiss()
                }
            }

            // In RxJava 1 a failed stream gets onError instead of onCompleted, so a failed upload
            // never counts toward mUploadDone and its path is never added.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                svProgress!!.dismiss()
            }


            override fun onNext(data: ResponseBody) {
                try {
                    val s = data.string()
                    CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val baseHaveResultM = JsonUtils.parse(s, BaseHaveResultM::class.java)
                            var k = 0
                            // Finds the first stored position not below this one, so both lists
                            // stay sorted by position in whatever order the replies arrive.
                            // Example: with mPicPos [0,2], a reply for photo 1 stops k at 1,
                            // giving [0,1,2] with its path at mPicList index 1.
                            while (k < mPicPos.size && mPicPos[k] < position) k++
                            mPicList!!.add(k, baseHaveResultM.result!!)
                            mPicPos.add(k, position)
                        }
                    })
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Read before either branch, so the preview branch can compare the old photos with the new
        // selection; in the pick branch it is read before the picked photos are added.
        mfile = (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).getData()

        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            LogUtils.d("HttpLogInfo" + "选择：" + mfile.size)
            (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data!!))

            if (mfile.size != 0) {
                // Every photo in the layout is uploaded again on each pick, so the old server
                // paths are dropped first. Each server path is inserted by its position index when
                // its response arrives, so mPicList follows the order of the shown photos.
                mPicList!!.clear()
                mPicPos.clear()
                mUploadDone = 0
                svProgress!!.showWithStatus("上传中...")
                // Starts one upload per entry of mfile, each with its index as position and
                // mfile.size as the batch size.
                for (i in mfile.indices) {
                    upLoadPic(File(mfile[i]), i, mfile.size)
                }
            }

        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // This branch does not check resultCode. It replaces the shown photos with the
            // preview's selection and drops the server paths of photos no longer selected.
            LogUtils.d("HttpLogInfo" + BGAPhotoPickerActivity.getSelectedPhotos(data!!).size)
            // The copy keeps the old order after setData replaces the shown photos.
            val old = ArrayList(mfile)
            val selected = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).setData(selected)
            // Walks backwards so that removals do not shift entries not yet visited. Example: with
            // old [a,b,c], selected [a,c] and mPicPos [0,1,2], c maps to 1, b is gone and its path
            // is removed, and a stays at 0, leaving [0,1].
            for (j in mPicPos.indices.reversed()) {
                // A stored position past the end of the old list also counts as gone.
                val newPos = if (mPicPos[j] < old.size) selected.indexOf(old[mPicPos[j]]) else -1
                if (newPos == -1) {
                    mPicList!!.removeAt(j)
                    mPicPos.removeAt(j)
                } else {
                    mPicPos[j] = newPos
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only the photo permission code is handled: it shows a toast and then a dialog that leads
        // to the app's system settings.
        if (requestCode == PRC_PHOTO_PICKER) {
            ToastUtils.showShort("您拒绝了「图片选择」所需要的相关权限!")
            // 跳转到系统设置界面
            AppSettingsDialog.Builder(this).setRationale("此功能需要相机权限，否则无法正常使用，是否打开设置").setPositiveButton("是").setNegativeButton("否").build().show()
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and runs again the method annotated with the matching code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * If any of the three permissions is missing, this asks for them; once all are granted, the
     * annotation runs the method again and the picker opens.
     */
    @AfterPermissionGranted(1)
    private fun choicePhotoWrapper() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Photos taken with the camera are saved in this folder on external storage.
            val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")

            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount((findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).getMaxItemCount() - (findViewById<View>(R.id.snpl_moment_add_photos) as BGASortableNinePhotoLayout).getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build()
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, *perms)
        }
    }


    companion object {
        val REFUND_ID = "refund_id"
        val GOODS_BEAN = "goods_bean"

        /**
         * Starts the screen with the refund id and the item bean that onCreate reads back;
         * onCreate reads the bean with getSerializableExtra.
         */
        fun openMain(context: Context, refund_id: String, bean: GoodsOrderBean.ResultBean) {
            val intent = Intent(context, ApplyRefundAgainActivity::class.java)
            intent.putExtra(REFUND_ID, refund_id)
            intent.putExtra(GOODS_BEAN, bean)
            context.startActivity(intent)
        }
    }
}
