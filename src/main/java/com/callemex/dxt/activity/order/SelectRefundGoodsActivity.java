/*
 * Screen where the user picks which order items to refund. onCreate builds the views and adapter,
 * then attaches the click handlers. The select-all handler and the adapter's convert share the
 * beans list and the adapter's checked count. This keeps the header checkbox icon in step with the
 * row checkboxes. Tapping any row opens ApplyForRefundActivity.
 */
package com.callemex.dxt.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.tuikuan.ApplyForRefundActivity;
import com.callemex.dxt.adapter.myadapter.AbsRecycleAdapter;
import com.callemex.dxt.base.BaseActivity;
import com.callemex.dxt.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SelectRefundGoodsActivity extends BaseActivity {

    TextView tv_title_title;
    ImageView iv_back_title;
    RecyclerView recycler_view;
    /**
     * Multiple-choice adapter whose checked-item count drives both the select-all toggle and the
     * header icon.
     */
    AbsRecycleAdapter<BaseBean> absRecycleAdapter;
    /**
     * Rows shown by the adapter; its size is the count a full selection must reach.
     */
    List<BaseBean> beans ;
    ImageView iv_check;
    TextView tv_all_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_refund_goods);
        // initView must run first, because setListener sets listeners on views found there; a null
        // view would throw.
        initView();
        setListener();
    }

    private void initView() {
        tv_title_title = findViewById(R.id.tv_title_title);
        iv_back_title = findViewById(R.id.iv_back_title);
        iv_check = findViewById(R.id.iv_check);
        tv_all_select = findViewById(R.id.tv_all_select);
        tv_title_title.setText("选择退款商品");

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(SelectRefundGoodsActivity.this));
        // The adapter must exist before setAdapter, otherwise a null adapter would be attached.
        initAdapter();
        recycler_view.setAdapter(absRecycleAdapter);

        // Four BaseBean entries are built with empty strings and handed to the adapter as the
        // rows.
        beans =new ArrayList<>();
        beans.add(new BaseBean("",""));
        beans.add(new BaseBean("",""));
        beans.add(new BaseBean("",""));
        beans.add(new BaseBean("",""));
        absRecycleAdapter.setData(beans);
    }

    private void setListener() {
        iv_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectRefundGoodsActivity.this.finish();
            }
        });
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If fewer than all rows are checked (say 2 of 4), the tap checks all four. Only
                // when all 4 are checked does a tap clear them.
                if(absRecycleAdapter.getCheckedItemSize() < beans.size()) {
                    LogUtils.d("log","全选");
                    iv_check.setImageResource(R.drawable.icon_cart_selected);
                    for (int i = 0; i < beans.size(); i++) {
                        absRecycleAdapter.setItemChecked(i,true);
                    }
                } else {
                    iv_check.setImageResource(R.drawable.icon_cart_unselected);
                    LogUtils.d("log","清空选项");
                    for (int i = 0; i < beans.size(); i++) {
                        absRecycleAdapter.setItemChecked(i,false);
                    }
                }

            }
        });
    }


    private void initAdapter() {
        absRecycleAdapter = new AbsRecycleAdapter<BaseBean>() {
            @Override
            public void convert(VH holder, BaseBean data, int position) {

                // A checked row sets the header icon to selected only when every row is checked.
                // Any unchecked row that is bound resets the header to unselected, so the header
                // reflects the last rows drawn.
                if(data.isChecked()) {
                    holder.setBackgroundResource(R.id.iv_check,R.drawable.icon_cart_selected);
                    if(absRecycleAdapter.getCheckedItemSize() == beans.size()) {
                        iv_check.setImageResource(R.drawable.icon_cart_selected);
                    }
                } else {
                    holder.setBackgroundResource(R.id.iv_check,R.drawable.icon_cart_unselected);
                    iv_check.setImageResource(R.drawable.icon_cart_unselected);
                }
                // The row tap goes to the refund form, separate from the check state, which the
                // rows here never toggle.
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToActivity(new Intent(SelectRefundGoodsActivity.this, ApplyForRefundActivity.class),false);
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_refund_goods;
            }

        };
        // Multiple choice lets the select-all loop hold every row checked at once, which
        // getCheckedItemSize counts against beans.size().
        absRecycleAdapter.setChoiceMode(AbsRecycleAdapter.CHOICE_MODE_MULTIPLE);

    }

}
