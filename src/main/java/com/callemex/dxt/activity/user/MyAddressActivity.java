/*
 * Lists the user's saved delivery addresses from the server in a pull-to-refresh list, with
 * buttons to add or edit an address in EditAddressActivity. The list reloads in onResume and on
 * pull-down, so it reflects changes made on the edit screen. When the launching intent carries the
 * boolean extra "ComeFrom_CommitOrder", tapping a row returns that address as the "address" extra
 * with RESULT_OK and closes the screen; otherwise tapping a row does nothing.
 */
package com.callemex.dxt.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callemex.dxt.R;
import com.callemex.dxt.adapter.myadapter.CommentAdapter;
import com.callemex.dxt.base.BaseActivity;
import com.callemex.dxt.bean.AddressListBean;
import com.callemex.dxt.util.CommonTools;
import com.callemex.dxt.util.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_title_title;
    ImageView iv_back_title;
    RecyclerView recycler_view_address;
    TextView tv_add_address;
    CommentAdapter<AddressListBean.ResultBean> adapter;
    TextView tv_no_data;
    SmartRefreshLayout smartRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initView();
    }

    private void initView() {
        tv_title_title = (TextView)findViewById(com.callemex.dxt.R.id.tv_title_title);
        iv_back_title = (ImageView)findViewById(com.callemex.dxt.R.id.iv_back_title);
        tv_title_title.setText("收货地址");

        recycler_view_address = findViewById(R.id.recycler_view_address);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_no_data = findViewById(R.id.tv_no_data);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        iv_back_title.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);

        initAdapter();
        recycler_view_address.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_address.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation stops after 500 ms whether or not the request has
                // returned; queryAddress shows its own progress dialog meanwhile.
                smartRefreshLayout.finishRefresh(500);
                queryAddress();
            }
        });
        // Load-more is off because one response carries the whole list.
        smartRefreshLayout.setEnableLoadmore(false);

    }

    /**
     * onResume also runs after onCreate, so this call is the first load as well as the reload
     * after returning from EditAddressActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryAddress();
    }

    private void initAdapter() {
        adapter = new CommentAdapter<AddressListBean.ResultBean>(R.layout.item_my_address, null) {
            @Override
            public void setViewData(BaseViewHolder helper, AddressListBean.ResultBean item, int position) {
                helper.setText(R.id.item_address_user_name, item.getName())
                        .setText(R.id.item_address_user_phone, item.getMobile())
                        .setText(R.id.item_address_text, item.getDetail() + item.getSupplement());
                // An isDefault of 1 shows the default badge and any other value hides it; both
                // branches are set because row views are reused.
                if (item.getIsDefault() == 1) {
                    helper.setVisible(R.id.item_is_default, true);
                }else {
                    helper.setVisible(R.id.item_is_default, false);
                }
            }

            @Override
            public void setEvent(BaseViewHolder helper, AddressListBean.ResultBean item, int position) {
                // Editing passes type "edit" with the address id, while the add button passes type
                // "add" with no id.
                helper.setOnClickListener(R.id.item_address_edit, view -> {
                    Intent intent= new Intent(MyAddressActivity.this, EditAddressActivity.class);
                    intent.putExtra("type", "edit");
                    intent.putExtra("id", item.getId());
                    goToActivity(intent, false);
                }).setOnClickListener(R.id.llAll,view->{
                    // The flag is read from the launching intent at tap time, so the same list
                    // serves both plain viewing and picking an address.
                    boolean comeFrom_commitOrder = getIntent().getBooleanExtra("ComeFrom_CommitOrder", false);
                    if(comeFrom_commitOrder){
                        // putExtra has no plain Object overload, so the bean passed here must be
                        // Parcelable or Serializable.
                        setResult(RESULT_OK,new Intent().putExtra("address",item));
                        finish();
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (fastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back_title:
                finish();
                break;
            case R.id.tv_add_address:
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("type", "add");
                goToActivity(intent, false);
                break;
        }
    }

    private void queryAddress() {

        showProgressDialog();

        getMCompositeSubscription().add(getRetrofitService().queryAddress(CommonTools.Companion.getHeardsMap())
                .subscribeOn(Schedulers.io())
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
                    public void onNext(ResponseBody responseBodys) {
                        try {
                            String str = responseBodys.string();
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String code = jsonObject.getString("code");
                                // Codes 200 and 201 count as success; any other code shows the
                                // server's "msg" text as a toast and leaves the list unchanged.
                                if (code.equals("200") || code.equals("201")) {
                                    AddressListBean addressListBean = JsonUtils.parse(str, AddressListBean.class);
                                    // An empty result shows the no-data view with blank text and
                                    // clears the adapter; a non-empty one hides that view and
                                    // hands the parsed list to the adapter.
                                    if (addressListBean.getResult().size() == 0) {
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        tv_no_data.setText("");
                                        adapter.setNewData(null);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        tv_no_data.setVisibility(View.GONE);
                                        List<AddressListBean.ResultBean> resultBeans = new ArrayList<>();
                                        resultBeans.clear();
                                        resultBeans = addressListBean.getResult();
                                        adapter.setNewData(resultBeans);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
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
