/*
 * Adds a new delivery address or edits a stored one. The intent's "type" extra sets the title and
 * whether delete is shown. An "id" extra other than -1 loads the stored record through
 * getAddressDetail, which fills the form and seeds addreeeBean. A map pick is the only other way
 * to get province/city/region/street data: onActivityResult stores lat/lng, and analysisAddress
 * turns them into addreeeBean. Save validates the form and then calls updateAddress or addAddress.
 * Each of the five requests runs on the io scheduler, delivers on the main thread and treats code
 * "200" or "201" as success.
 */
package com.callemex.dxt.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.SelectAddressOnMapActivity;
import com.callemex.dxt.base.BaseActivity;
import com.callemex.dxt.bean.AddressDetailBean;
import com.callemex.dxt.bean.AnalysisAddressM;
import com.callemex.dxt.util.CommonTools;
import com.callemex.dxt.util.JsonUtils;
import com.callemex.dxt.util.MyTextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//编辑收货地址
public class EditAddressActivity extends BaseActivity {


    /**
     * Request code for the map picker; onActivityResult only reacts to this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE = 0;//地图选择
    TextView tv_title_title;
    ImageView iv_back_title;
    EditText tv_user_name;//用户名
    EditText tv_phone;    //手机号
    EditText tv_user_address;    //收货地址
    EditText tv_address_detail;    //详细地址
    TextView tv_delete;          //删除
    TextView tv_save;            //保存
    CheckBox checkbox_is_default;


    /**
     * Province, city, region and street ids and names for the address. It stays null until
     * getAddressDetail or analysisAddress fills it. The save click refuses to proceed while it is
     * null, and addAddress and updateAddress dereference it without a check, so that validation
     * must stay ahead of those calls.
     */
    private AnalysisAddressM.ResultBean addreeeBean;

    /**
     * Stored address id from the intent, or -1 for a new address. It decides between update and
     * add on save, and deleteAddress sends it as a string.
     */
    int add_id;

    Context mContext;

    /**
     * Coordinates as strings, set from the map result or the loaded record; analysisAddress sends
     * them as "lat" and "lng".
     */
    String lat;
    String lng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        mContext = this;

        initView();

    }


    private void initView() {
        tv_title_title = (TextView) findViewById(R.id.tv_title_title);
        iv_back_title = (ImageView) findViewById(R.id.iv_back_title);
        tv_user_name = (EditText) findViewById(R.id.tv_user_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_user_address = (EditText) findViewById(R.id.tv_user_address);
        tv_address_detail = (EditText) findViewById(R.id.tv_address_detail);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_save = (TextView) findViewById(R.id.tv_save);
        checkbox_is_default = (CheckBox) findViewById(R.id.checkbox_is_default);


        iv_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing "id" extra yields -1, which the rest of the class reads as "new address".
        add_id = getIntent().getIntExtra("id", -1);

        // The null check comes first so that equals cannot throw when "type" is absent. Any value
        // other than "add" or "edit" leaves the title and delete button as the layout defines
        // them.
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("add")) {
                tv_title_title.setText("新增地址");
                // Each hint is drawn at 14 dip through setEditTextHintWithSize, independent of the
                // field's text size.
                setEditTextHintWithSize(tv_user_name, "请填写收货人姓名", 14);
                setEditTextHintWithSize(tv_phone, "请填写收货人手机号", 14);
                setEditTextHintWithSize(tv_user_address, "省市县区，乡镇等", 14);
                setEditTextHintWithSize(tv_address_detail, "街道，楼牌号等", 14);
                tv_user_name.setHintTextColor(getResources().getColor(R.color.color_a0a0a0));
                tv_phone.setHintTextColor(getResources().getColor(R.color.color_a0a0a0));
                tv_user_address.setHintTextColor(getResources().getColor(R.color.color_a0a0a0));
                tv_address_detail.setHintTextColor(getResources().getColor(R.color.color_a0a0a0));

                // A new address has no stored record, so the delete action is hidden.
                tv_delete.setVisibility(View.GONE);


            }
            if (getIntent().getStringExtra("type").equals("edit")) {
                tv_title_title.setText("编辑收货地址");
                tv_delete.setVisibility(View.VISIBLE);

            }

        }


        // The load depends only on the id, not on "type". An intent with an id therefore fills the
        // form, and save later goes through updateAddress.
        if (add_id != -1) {
            getAddressDetail(String.valueOf(add_id));
        }


        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });


        // The address field is filled from the map pick, not from typing. The picked location
        // comes back through onActivityResult.
        tv_user_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditAddressActivity.this, SelectAddressOnMapActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String user_name = MyTextUtils.getEtText(tv_user_name);
                String phone = MyTextUtils.getEtText(tv_phone);
                String address = MyTextUtils.getEtText(tv_user_address);
                String address_detail = MyTextUtils.getEtText(tv_address_detail);

                // The checks run in a fixed order, and the first failure shows a toast and stops
                // the save without sending anything.
                if (TextUtils.isEmpty(user_name)) {
                    ToastUtils.showShort("请输入用户名");
                    return;
                }

                // A phone value that CommonTools rejects stops the save here, before the address
                // checks.
                if (!CommonTools.Companion.isMobileNumber(phone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }

                // 省市区信息只能来自地图选择或已有地址
                if (TextUtils.isEmpty(address) || addreeeBean == null) {
                    // The toast also appears when the field has text but no resolved division data
                    // exists. This happens, for example, when the last analysis returned no
                    // result.
                    ToastUtils.showShort("请选择收货地址");
                    return;
                }

                if (TextUtils.isEmpty(address_detail)) {
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }

                // The default flag is sent as the string "1" when checked and "0" otherwise.
                String is_default = "0";

                if (checkbox_is_default.isChecked()) {
                    is_default = "1";
                }


                // A known id means the stored record is overwritten; otherwise a new record is
                // created.
                if (add_id != -1) {
                    updateAddress(user_name, phone, address, address_detail, is_default, add_id);
                } else {
                    addAddress(user_name, phone, address, address_detail, is_default);
                }
            }
        });


    }

    /**
     * Sends the picked coordinates and, on success, replaces addreeeBean with the server's
     * division data. The address field then shows the four names joined with no separator; names
     * "A", "B", "C", "D" give "ABCD". A success response with a null result sets addreeeBean to
     * null and leaves the field text unchanged, so save is then blocked. A failure code leaves the
     * previous addreeeBean in place.
     */
    private void analysisAddress() {
        showProgressDialog();

        Map mapP = new HashMap();
        mapP.put("lat", lat);
        mapP.put("lng", lng);

        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().analysisAddress(CommonTools.Companion.getHeardsMap(), CommonTools.Companion.getBodyMapForParams(mapP))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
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
                    public void onNext(ResponseBody body) {

                        try {
                            // The body can be read only once, so the string is kept and parsed
                            // twice: once for the code, once into the bean.
                            String configStr = body.string();

                            try {
                                JSONObject jsonObject = new JSONObject(configStr);
                                String code = jsonObject.getString("code");
                                // The code is compared as a string. A response without "code"
                                // throws JSONException, which is only logged, and the user sees
                                // nothing.
                                if (code.equals("200") || code.equals("201")) {//请求成功
                                    AnalysisAddressM layerM = new Gson().fromJson(configStr, AnalysisAddressM.class);

                                    addreeeBean = layerM.getResult();
                                    if (addreeeBean != null) {
                                        tv_user_address.setText(addreeeBean.getProvinceName() + addreeeBean.getCityName() + addreeeBean.getRegionName() + addreeeBean.getStreetName());
                                    }

                                } else {
                                    //请求失败
                                    ToastUtils.showShort(jsonObject.getString("msg"));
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
     * Parameter names differ from the caller's. "detail" receives the address-field text, that is,
     * the joined division names, and "supplement" receives the street and house-number text.
     */
    private void addAddress(String name, String mobile, String detail, String supplement, String isDefault) {
        showProgressDialog();

        Map mapP = new HashMap();
        mapP.put("name", name);
        mapP.put("mobile", mobile);
        // Ids and names come from addreeeBean, not from the field text. Editing the field text by
        // hand does not change what is stored for the division.
        mapP.put("provinceId", addreeeBean.getProvinceId());
        mapP.put("provinceName", addreeeBean.getProvinceName());
        mapP.put("cityId", addreeeBean.getCityId());
        mapP.put("cityName", addreeeBean.getCityName());
        mapP.put("regionId", addreeeBean.getRegionId());
        mapP.put("regionName", addreeeBean.getRegionName());
        mapP.put("streetId", addreeeBean.getStreetId());
        mapP.put("streetName", addreeeBean.getStreetName());
        mapP.put("detail", detail);
        mapP.put("supplement", supplement);
        mapP.put("isDefault", isDefault);


        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().addAddress(CommonTools.Companion.getHeardsMap(), CommonTools.Companion.getBodyMapForParams(mapP))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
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
                    public void onNext(ResponseBody body) {

                        try {
                            String configStr = body.string();

                            try {
                                JSONObject jsonObject = new JSONObject(configStr);
                                String code = jsonObject.getString("code");
                                if (code.equals("200") || code.equals("201")) {//请求成功
                                    ToastUtils.showShort(jsonObject.getString("msg"));
                                    // The Handler binds to the main looper because onNext is
                                    // observed on the main thread. finish therefore runs there 500
                                    // ms after the success toast.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    //请求失败
                                    ToastUtils.showShort(jsonObject.getString("msg"));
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
     * Builds the same body as addAddress, plus the stored record's id. The same detail/supplement
     * mapping of the caller's values applies.
     */
    private void updateAddress(String name, String mobile, String detail, String supplement, String isDefault, int id) {
        showProgressDialog();

        Map mapP = new HashMap();
        mapP.put("name", name);
        mapP.put("mobile", mobile);
        mapP.put("provinceId", addreeeBean.getProvinceId());
        mapP.put("provinceName", addreeeBean.getProvinceName());
        mapP.put("cityId", addreeeBean.getCityId());
        mapP.put("cityName", addreeeBean.getCityName());
        mapP.put("regionId", addreeeBean.getRegionId());
        mapP.put("regionName", addreeeBean.getRegionName());
        mapP.put("streetId", addreeeBean.getStreetId());
        mapP.put("streetName", addreeeBean.getStreetName());

        mapP.put("detail", detail);
        mapP.put("supplement", supplement);
        mapP.put("isDefault", isDefault);
        // The id is put as an int while the other values are strings; the server uses it to pick
        // the record to overwrite.
        mapP.put("id", id);


        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().updateAddress(CommonTools.Companion.getHeardsMap(), CommonTools.Companion.getBodyMapForParams(mapP))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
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
                    public void onNext(ResponseBody body) {

                        try {
                            String configStr = body.string();

                            try {
                                JSONObject jsonObject = new JSONObject(configStr);
                                String code = jsonObject.getString("code");
                                if (code.equals("200") || code.equals("201")) {//请求成功
                                    // Unlike add and delete, the success message here uses a long
                                    // toast before the delayed finish.
                                    ToastUtils.showLong(jsonObject.getString("msg"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    //请求失败
                                    ToastUtils.showShort(jsonObject.getString("msg"));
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
     * 显示删除
     */
    private void showDeleteDialog() {
        // Two-button confirm dialog. The left button only dismisses; the right button starts the
        // delete.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("是否删除地址")
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .titleTextColor(getResources().getColor(R.color.color_436fff))
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        Log.i("=======", "点击取消");
                        dialog.dismiss();
                    }
                },

                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        Log.i("=======", "点击确定");


                        // The dialog closes right after the request starts, not after the
                        // response. Result handling and closing the screen happen in
                        // deleteAddress.
                        deleteAddress(String.valueOf(add_id));


                        dialog.dismiss();
                    }
                }

        );

    }

    /**
     * The size flag true makes hintSize a dip value. The span covers the whole hint, from 0 to its
     * length; a 7-character hint gets the span over 0..7. A null or empty hint leaves the field's
     * existing hint unchanged.
     */
    public void setEditTextHintWithSize(EditText editText, String hint, int hintSize) {
        if (!TextUtils.isEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintSize, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick may return no data intent, so nothing changes and the previous address
        // data is kept.
        if (data == null) {
            return;
        }

        // Missing extras make lat or lng null; they are still sent to analysisAddress as they are.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");

            analysisAddress();
        }
    }

    /**
     * Loads one stored address by id and fills every form field with it. The catch covers read,
     * parse and null-result errors alike, so a malformed response leaves the form empty without a
     * message.
     */
    private void getAddressDetail(String address_id) {
        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().getAddress(CommonTools.Companion.getHeardsMap(), address_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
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
                    public void onNext(ResponseBody body) {

                        try {
                            String configStr = body.string();

                            JSONObject jsonObject = new JSONObject(configStr);
                            String code = jsonObject.getString("code");
                            if (code.equals("200") || code.equals("201")) {//请求成功

                                AddressDetailBean addressDetailBean = JsonUtils.parse(configStr, AddressDetailBean.class);

                                AddressDetailBean.ResultBean result = addressDetailBean.getResult();

                                // The stored coordinates replace any earlier values. A later map
                                // pick overwrites them again before it is analysed.
                                lat = result.getLat();
                                lng = result.getLng();

                                // Division data is copied into a new bean, so saving without a new
                                // map pick resends the stored ids and names unchanged.
                                addreeeBean = new AnalysisAddressM.ResultBean();
                                addreeeBean.setProvinceName(result.getProvinceName());
                                addreeeBean.setProvinceId(result.getProvinceId());
                                addreeeBean.setCityName(result.getCityName());
                                addreeeBean.setCityId(result.getCityId());
                                addreeeBean.setRegionName(result.getRegionName());
                                addreeeBean.setRegionId(result.getRegionId());
                                addreeeBean.setStreetName(result.getStreetName());
                                addreeeBean.setStreetId(result.getStreetId());

                                tv_user_name.setText(result.getName());
                                tv_phone.setText(result.getMobile());
                                // The field shows the stored "detail" text rather than a rebuilt
                                // join of the names, which matches what addAddress and
                                // updateAddress send under "detail".
                                tv_user_address.setText(result.getDetail());
                                tv_address_detail.setText(result.getSupplement());
                                // Only the value 1 checks the box; 0 or any other value clears it.
                                if (result.getIsDefault() == 1) {
                                    checkbox_is_default.setChecked(true);
                                } else {
                                    checkbox_is_default.setChecked(false);
                                }


                            } else {
                                //请求失败
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


    }


    /**
     * Deletes the stored record with the given id. On success it shows the server message and
     * closes the screen after 500 ms; on a failure code it shows the message and stays open.
     */
    private void deleteAddress(String address_id) {
        showProgressDialog();
        getMCompositeSubscription().add(getRetrofitService().deleteAddress(CommonTools.Companion.getHeardsMap(), address_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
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
                    public void onNext(ResponseBody body) {

                        try {
                            String configStr = body.string();

                            try {
                                // Parse errors and read errors are both only logged, so a bad
                                // response leaves the screen open without feedback.
                                JSONObject jsonObject = new JSONObject(configStr);
                                String code = jsonObject.getString("code");
                                if (code.equals("200") || code.equals("201")) {//请求成功
                                    ToastUtils.showShort(jsonObject.getString("msg"));

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);

                                } else {
                                    //请求失败
                                    ToastUtils.showShort(jsonObject.getString("msg"));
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


}
