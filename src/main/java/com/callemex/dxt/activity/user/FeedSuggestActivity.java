/*
 * Collects a feedback submission: the user picks one feedback type from a three-column grid loaded
 * from the server, writes a description and may attach up to three photos. Photos upload as soon
 * as they are picked. Each server path is appended to mPicList and recorded against its local path
 * in mUploadedPaths. Deleting a photo or returning from preview trims or rebuilds mPicList through
 * that map, so the submitted list follows the grid. The submit button sends the checked type id,
 * the text and the joined mPicList in one request. Photo picking first needs storage and camera
 * permissions through EasyPermissions, which re-enters the picker after a grant.
 */
package com.callemex.dxt.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callemex.dxt.R;
import com.callemex.dxt.adapter.myadapter.AbsRecycleAdapter;
import com.callemex.dxt.base.BaseActivity;
import com.callemex.dxt.bean.BaseHaveResultM;
import com.callemex.dxt.bean.FanKuiBean;
import com.callemex.dxt.util.CommonTools;
import com.callemex.dxt.util.JsonUtils;
import com.callemex.dxt.util.MyTextUtils;
import com.callemex.dxt.util.ResourcesUtils;
import com.callemex.dxt.widget.AppTitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedSuggestActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    Context mContext;
    /**
     * Runs in single-choice mode; its one checked item supplies the type id that commitReasonFeed
     * sends.
     */
    AbsRecycleAdapter<FanKuiBean.ResultBean> absRecycleAdapter;
    RecyclerView recycle_view_repair_type;
    BGASortableNinePhotoLayout mPhotosSnpl;
    EditText et_input_reason;
    TextView tv_commit;
    AppTitleBar app_title_bar;
    /**
     * The two request codes tell onActivityResult whether the result came from the preview screen
     * (2) or the picker (1).
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int RC_CHOOSE_PHOTO = 1;

    /**
     * Server paths of uploaded photos, appended in the order their responses arrive rather than in
     * grid order; commitReasonFeed joins them into the "image" field.
     */
    List<String> mPicList = new ArrayList<>();
    /**
     * Created anew for each pick in onActivityResult and dismissed by the upload callbacks.
     */
    SVProgressHUD progressHUD;
    /** Server-side path returned for each uploaded local photo path. */
    private final Map<String, String> mUploadedPaths = new HashMap<>();
    /** Uploads of the current pick that have finished without an error. */
    private int mUploadsDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_suggest);
        mContext = this;
        recycle_view_repair_type = findViewById(R.id.recycle_view_repair_type);
        mPhotosSnpl = findViewById(R.id.mPhotosSnpl);
        et_input_reason = findViewById(R.id.et_input_reason);
        tv_commit = findViewById(R.id.tv_commit);
        app_title_bar = findViewById(R.id.app_title_bar);

        app_title_bar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Feedback types are laid out three to a row.
        recycle_view_repair_type.setLayoutManager(new GridLayoutManager(mContext, 3));
        initAdapter();
        recycle_view_repair_type.setAdapter(absRecycleAdapter);
        // Until this request fills the adapter the grid is empty, so a tap on commit stops at the
        // type check below.
        getReasonFeed();

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fastClick()) return;
                // Validation runs in order: a type must be checked, then a description must be
                // present; photos are optional.
                if (absRecycleAdapter.getCheckedItemSize() == 0) {
                    ToastUtils.showShort("请选择反馈类型");
                    return;
                }
                if (MyTextUtils.getEtText(et_input_reason).equals("")) {
                    ToastUtils.showShort("请填写您遇到的问题");
                    return;
                }
                commitReasonFeed();
            }
        });

        // The photo grid is configured after the commit listener; both only attach listeners, so
        // the order has no effect.
        initPhoot();

        et_input_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence.length();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Allows three photos at most, with a plus tile for adding and delete buttons, but no drag
     * reordering.
     */
    private void initPhoot() {
        mPhotosSnpl.setMaxItemCount(3);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(false);

        mPhotosSnpl.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
                // The plus tile goes through the permission check before the picker can open.
                choicePhotoWrapper();
            }

            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // Removes the photo from the grid, then drops the path uploaded for that photo, if
                // any. When nothing has been
                // uploaded yet, only the grid item goes.
                mPhotosSnpl.removeItem(position);
                if (mPicList == null || mPicList.size() == 0) {
                } else {
                    LogUtils.d("Http", "移除了：" + position);
                    // For a photo whose upload never succeeded, get returns null, so remove(null)
                    // removes nothing unless a null was stored.
                    mPicList.remove(mUploadedPaths.get(model));
                }
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // Preview opens on every grid photo, all marked selected; the selection left when
                // it closes comes back under RC_PHOTO_PREVIEW and replaces the grid.
                Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(mContext)
                        .previewPhotos(models) // 当前预览的图片路径集合
                        .selectedPhotos(models) // 当前已选中的图片路径集合
                        .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                        .currentPosition(position) // 当前预览图片的索引
                        .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                        .build();
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
            }

            @Override
            public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
                Toast.makeText(mContext, "排序发生变化", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取反馈信息
    private void getReasonFeed() {
        // The dialog is closed in onCompleted on success or in onError on failure.
        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().getFankuiReason(CommonTools.Companion.getHeardsMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        cancelProgressDialog();
                    }

                    @Override
                    public void onNext(ResponseBody responseBodys) {
                        String repairFeedTypeResponseStr = null;
                        try {
                            repairFeedTypeResponseStr = responseBodys.string();

                            String code = null;
                            try {
                                code = new JSONObject(repairFeedTypeResponseStr).getString("code");

                                // Both 200 and 201 count as success; any other code, or a body
                                // that is not JSON, leaves the type grid empty with no message.
                                if (code.equals("200") || code.equals("201")) {

                                    FanKuiBean fanKuiBean = JsonUtils.parse(repairFeedTypeResponseStr, FanKuiBean.class);
                                    absRecycleAdapter.setData(fanKuiBean.getResult());

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Sends one file as the multipart field "file" typed image/jpg; size is the number of photos
     * in the current batch, which onCompleted compares with mUploadsDone.
     */
    private void upLoadPic(File file, int position, int size) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        getMCompositeSubscription().add(Objects.requireNonNull(getRetrofitService())
                .uploadFile2(CommonTools.Companion.getHeardsMap(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // The HUD closes once every photo's upload has finished, whichever upload
                        // ends last. An error on any upload closes it at once.
                        mUploadsDone++;
                        // With three photos picked, size is 3 and the counter reaches 3 only on
                        // the last completion. A failed upload ends in onError instead of
                        // onCompleted, so it is never counted.
                        if (mUploadsDone == size) {
                            progressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressHUD.dismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            final String str = responseBody.string();
                            // The returned path is recorded only inside onParsingSuccess, so a
                            // response that CommonTools does not treat as success adds nothing to
                            // either collection.
                            CommonTools.Companion.parsingReturnData(str, new CommonTools.Companion.OnParsingReturnListener() {
                                @Override
                                public void onParsingSuccess() {
                                    BaseHaveResultM baseHaveResultM = JsonUtils.parse(str, BaseHaveResultM.class);
                                    mPicList.add(baseHaveResultM.getResult());
                                    // Keyed by the local path so the delete handler and the
                                    // preview branch can look up the server path from the grid's
                                    // path string.
                                    mUploadedPaths.put(file.getPath(), baseHaveResultM.getResult());
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void commitReasonFeed() {
        Map<String, String> params = new HashMap<>();
        // Single-choice mode means one checked position; its bean's id is sent as a string.
        params.put("type", String.valueOf(absRecycleAdapter.getItem(absRecycleAdapter.getCheckedItemPosition()).getId()));
        params.put("content", MyTextUtils.getEtText(et_input_reason));
        // List.toString gives "[a.jpg, b.jpg]", and stripping the brackets leaves "a.jpg, b.jpg";
        // an empty list sends "". Brackets inside a path would be stripped as well.
        params.put("image", mPicList.size() == 0 ? "" : mPicList.toString().replaceAll("\\[", "").replaceAll("\\]",""));

        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().postFankuiContent(CommonTools.Companion.getHeardsMap(), CommonTools.Companion.getBodyMapForParams(params)) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        cancelProgressDialog();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            final String str = responseBody.string();
                            CommonTools.Companion.parsingReturnData(str, new CommonTools.Companion.OnParsingReturnListener() {
                                @Override
                                public void onParsingSuccess() {
                                    ToastUtils.showShort("反馈提交成功，我们会及时处理");
                                    // The screen closes 500 ms after the success toast is shown.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }


    //适配器
    private void initAdapter() {
        // Checked items get white text on a filled background and unchecked ones grey text on an
        // outlined one. Both branches set colour and background because row views are reused.
        absRecycleAdapter = new AbsRecycleAdapter<FanKuiBean.ResultBean>() {
            @Override
            public void convert(VH holder, FanKuiBean.ResultBean item, int position) {
                holder.setText(R.id.item_tv_type, item.getName());
                if (item.isChecked()) {
                    holder.setTextColor(R.id.item_tv_type, ResourcesUtils.getColor(R.color.white));
                    holder.setBackgroundResource(R.id.item_tv_type, R.drawable.share_solidff4e1e_round22);
                } else {
                    holder.setTextColor(R.id.item_tv_type, ResourcesUtils.getColor(R.color.color_565656));
                    holder.setBackgroundResource(R.id.item_tv_type, R.drawable.share_kuanga0_round22);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_repair_type_layout;
            }
        };
        // 单选
        absRecycleAdapter.setChoiceMode(AbsRecycleAdapter.CHOICE_MODE_SINGLE);
    }


    /**
     * Overwritten with the grid's photo paths on every activity result, including a cancelled one.
     */
    private List<String> mfile = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mfile = mPhotosSnpl.getData();
        LogUtils.d("HttpLogInfo" + mfile.size());
        // Only a successful pick adds photos and starts uploads; a cancelled picker leaves the
        // grid and mPicList unchanged.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));

            // mPicList and the counter are reset first, so mPicList is rebuilt from this batch
            // alone and the HUD counts only this batch's uploads.
            if (mfile.size() != 0) {
                mPicList.clear();
                mUploadsDone = 0;
                progressHUD = new SVProgressHUD(mContext);
                progressHUD.showWithStatus("上传中...", SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                for (int i = 0; i < mfile.size(); i++) {
                    File f = new File(mfile.get(i));
                    upLoadPic(f, i, mfile.size());
                }
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            LogUtils.d("HttpLogInfo" + BGAPhotoPickerActivity.getSelectedPhotos(data).size());
            mPhotosSnpl.setData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            mPicList.clear();
            for (String path : mPhotosSnpl.getData()) {
                if (mUploadedPaths.containsKey(path)) {
                    mPicList.add(mUploadedPaths.get(path));
                }
            }
        }
    }

    /**
     * Sharing the value 1 with RC_CHOOSE_PHOTO causes no clash, since permission results come
     * through onRequestPermissionsResult and not onActivityResult.
     */
    private static final int PRC_PHOTO_PICKER = 1;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PRC_PHOTO_PICKER) {
            ToastUtils.showShort("您拒绝了「图片选择」所需要的相关权限!");
            // AppSettingsDialog offers to open the app's system settings page so the user can
            // grant the permissions by hand.
            new AppSettingsDialog.Builder(this).setRationale("此功能需要相机权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是")
                    .setNegativeButton("否")
                    .build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the grant and deny callbacks and re-run
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // All three permissions must be held; if any one is missing, the request is made for all
        // of them.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved in this folder under external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

}
