/*
 * Lets the user enter an amount and choose one option from a list of CateBean items in a
 * RecyclerView. Both are returned through OnFenQiListener.data. The first item is preselected when
 * the view is built. Tapping another item clears every item's flag and marks only that one, so
 * exactly one stays selected and itemData follows it. Cancel calls the listener's clear() before
 * closing. The list, title and listener come only from the four-argument constructor, and initView
 * reads the list.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callemex.ccy.retail.utils.ToastUtils;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.CateBean;

import java.util.List;

public class FenQiDialog extends Dialog {

    private Button no;
    private Button yes;

    /**
     * Returns the raw amount text; getTxt returns the same text trimmed. Both read the field that
     * initView finds.
     */
    public String getText() {
        return pwEv.getText().toString();
    }

    OnFenQiListener listener;

    Context context;
    EditText pwEv;

    String title;

    CateBean.DataBean itemData = null;

    TextView txt;

    public FenQiDialog(Context context) {
        super(context, R.style.MyDialog);

    }

    public FenQiDialog(Context context, String title,
            List<CateBean.DataBean> data, OnFenQiListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        this.context = context;
        this.title = title;
        this.data = data;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_fenqi);
        // Touching outside does not close the dialog, so it closes only through its two buttons.
        this.setCanceledOnTouchOutside(false);

        initView();
    }

    /**
     * Shows a line under the title. Like getText(), it needs the views onCreate finds, so call it
     * once the dialog is shown.
     */
    public void setTxt2(String text) {
        txt.setText(text);
        txt.setVisibility(View.VISIBLE);
    }

    private void initView() {
        yes = findViewById(R.id.dialogPw_OK);
        no = findViewById(R.id.dialogPw_NO);
        pwEv = findViewById(R.id.pw_ev);
        txt = findViewById(R.id.txt);

        TextView title_txt = findViewById(R.id.title);

        title_txt.setText(title);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));


        // Preselects the first item and makes it the current choice, so data must hold at least
        // one entry.
        data.get(0).setSel(true);
        itemData = data.get(0);
        adapter = new BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(R.layout.item_fenqi, data) {
            @Override
            protected void convert(BaseViewHolder helper, CateBean.DataBean item, int position) {

                helper.setText(R.id.name, item.getName())
                        .setSelected(R.id.all, item.isSel())
                        .setOnClickListener(R.id.all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the row that is already selected does nothing. Otherwise
                                // every item is cleared, this one is marked, and the whole list is
                                // redrawn so each row's selected state updates.
                                if (!item.isSel()) {
                                    for (CateBean.DataBean d : adapter.getData()) {
                                        d.setSel(false);
                                    }

                                    itemData = item;

                                    item.setSel(true);
                                    notifyDataSetChanged();
                                }

                            }
                        });
            }
        };

        rv.setAdapter(adapter);

        // The listener's clear() runs before the dialog closes.
        no.setOnClickListener(view -> {
            this.listener.clear();
            FenQiDialog.this.dismiss();

        });
        yes.setOnClickListener(view -> {
            // The amount is only checked for being empty. It is passed on as text without parsing,
            // and surrounding spaces are kept.
            if (pwEv.getText().toString().equals("")) {
                ToastUtils.Companion.toast("请输入分期金额");
                return;
            }

            if (itemData == null) {
                ToastUtils.Companion.toast("请选择分期方式");
                return;
            }

            listener.data(pwEv.getText().toString(), itemData);

            FenQiDialog.this.dismiss();

        });

    }

    List<CateBean.DataBean> data;
    BaseQuickAdapter<CateBean.DataBean, BaseViewHolder> adapter;

    /**
     * Trimmed form of the amount text; like getText it needs initView to have run.
     */
    public String getTxt() {
        return pwEv.getText().toString().trim();
    }


    public interface OnFenQiListener {
        void data(String content, CateBean.DataBean data);

        void clear();
    }
}
