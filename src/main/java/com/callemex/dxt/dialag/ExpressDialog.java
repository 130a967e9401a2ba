/*
 * Delivery form for one order. The user picks a courier from a list fetched through CPresenter,
 * types a tracking number and chooses a store type, and the form posts them with commitDeliver.
 * onCreate wires only the cancel button, then requests the courier list. initView, which wires the
 * picker and the confirm button, runs only when that request returns code 200. When ent_id equals
 * MainToken's DXP id, a store-type query decides whether the store-type radio row becomes visible.
 * A successful commit closes the dialog and then calls Listener.onOk.
 */
package com.callemex.dxt.dialag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callemex.ccy.retail.base.BaseView;
import com.callemex.ccy.retail.utils.ToastUtils;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.Bean;
import com.callemex.dxt.bean.CBean;
import com.callemex.dxt.bean.RefundDetBean;
import com.callemex.dxt.http.CPresenter;
import com.callemex.dxt.utli.MainToken;

import java.util.HashMap;

public class ExpressDialog extends Dialog {

    private Button no;
    private Button yes;

    private EditText express_code;

    /**
     * Set only by picking an entry from the courier list. While it is null or empty, confirm
     * refuses to post.
     */
    private String express_id;

    /**
     * Sent as the "type" field. Callers can change these public values before confirming.
     * card_info is sent only when non-empty, and store_type is overwritten from the radio buttons
     * on confirm.
     */
    public String type = "order";

    public String card_info = "";

    public String store_type = "0";

    public Listener listener;

    private Context context;

    private String order_id;

    CPresenter cPresenter;

    RefundDetBean.DataBean data;

    private String ent_id;

    LinearLayout storeType;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Takes a listener but no ent_id, so the store-type query in initView is skipped.
     */
    public ExpressDialog(Context context, Listener listener, String order_id) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        this.context = context;
        this.order_id = order_id;
        cPresenter = new CPresenter(context);
    }

    /**
     * Takes no listener. The given ent_id enables the store-type query when it equals MainToken's
     * DXP id.
     */
    public ExpressDialog(Context context,String order_id,String ent_id) {
        super(context, R.style.MyDialog);
        this.ent_id = ent_id;
        this.context = context;
        this.order_id = order_id;
        cPresenter = new CPresenter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_deliver);
        // Touching outside does not close the form; only its buttons do.
        this.setCanceledOnTouchOutside(false);
        findViewById(R.id.dialogPw_NO).setOnClickListener(v -> {
            this.dismiss();
        });
        // Views are wired only after the express list loads with code 200. On any other code or on
        // error() only the cancel button has a handler.
        cPresenter.getExpress(new BaseView<RefundDetBean>() {
            @Override
            public void result(RefundDetBean refundDetBean) {
                if (refundDetBean.getCode() == 200) {
                    data = refundDetBean.getData();
                    initView();
                }
            }

            @Override
            public void error() {

            }
        });
    }

    private void initView() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        express_code = findViewById(R.id.express_code);

        // The store-type row is made visible only when the query returns 200 and if_shangmao is
        // "1". Otherwise the row keeps the visibility set in the layout.
        if (ent_id != null && ent_id.equals(MainToken.INSTANCE.getDXP_ID()))
            cPresenter.getStoreType(MainToken.INSTANCE.getStore_id(), new BaseView<Bean>() {
                @Override
                public void result(Bean bean) {
                    if (bean.getCode()==200)
                    {
                        if (bean.getData().getIf_shangmao().equals("1"))
                        {
                            storeType.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void error() {

                }
            });

        TextView express = findViewById(R.id.express);

        storeType = findViewById(R.id.store_type);


        RadioButton radio1 = findViewById(R.id.radio1);
        RadioButton radio2 = findViewById(R.id.radio2);

        if (ent_id != null && ent_id.equals(MainToken.INSTANCE.getDXP_ID()))
            cPresenter.getStoreType(MainToken.INSTANCE.getStore_id(), new BaseView<Bean>() {
                @Override
                public void result(Bean bean) {
                    if (bean.getCode()==200)
                    {
                        if (bean.getData().getIf_shangmao().equals("1"))
                        {
                            storeType.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void error() {

                }
            });

        // Courier names are copied into an array in list order, so the index the picker reports
        // maps straight back to the same entry. For example, picking item 2 shows list[2] and
        // stores getExpressList().get(2)'s express_id. With a null list, the builder gets no title
        // and no items.
        if (data.getExpressList() != null) {

            String[] list = new String[data.getExpressList().size()];
            for (int i = 0; i < data.getExpressList().size(); i++) {
                list[i] = data.getExpressList().get(i).getExpress_name();
            }

            builder.setTitle("快递方式");
            builder.setItems(list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    express.setText(list[which]);
                    express_id = data.getExpressList().get(which).getExpress_id();
                }
            });
        }
        // Each tap shows a new dialog built from the same builder.
        express.setOnClickListener(v -> {
            builder.show();
        });


        findViewById(R.id.dialogPw_OK).setOnClickListener(v -> {
            String express_code1 = express_code.getText().toString();
            // The courier is checked before the tracking number. Each failure shows a toast and
            // returns without posting anything.
            if (express_id == null || express_id.equals("")) {
                ToastUtils.Companion.toast("请选择快递公司");
                return;
            }

            if (express_code1.equals("")) {
                ToastUtils.Companion.toast("请输入快递单号");
                return;
            }

            // If neither radio button is checked, store_type keeps its previous value, which is
            // "0" at first.
            if (radio1.isChecked()) {
                store_type = "0";
            }

            if (radio2.isChecked()) {
                store_type = "1";
            }
            // Request body for commitDeliver. store_user_id is taken from MainToken at the moment
            // of submission.
            HashMap<String, String> map = new HashMap<>();
            map.put("express_id", express_id);
            map.put("express_no", express_code.getText().toString());
            map.put("order_id", order_id);
            map.put("type", type);
            map.put("store_type", store_type);
            map.put("store_user_id", MainToken.INSTANCE.getStore_user_id());

            if (!card_info.equals("")) {
                map.put("card_info", card_info);
            }
            CPresenter cPresenter = new CPresenter(context);
            cPresenter.commitDeliver(map, new BaseView<CBean>() {
                @Override
                public void result(CBean cBean) {
                    // The server's message is shown whatever the code. Only code 200 closes the
                    // dialog and notifies the listener, so after a failure the form stays open and
                    // can be sent again.
                    ToastUtils.Companion.toast(cBean.getMsg());
                    if (cBean.getCode() == 200) {
                        ExpressDialog.this.dismiss();
                        listener.onOk();
                    }

                }

                @Override
                public void error() {

                }
            });


        });

        // Sets the same close action again, replacing the handler set in onCreate.
        findViewById(R.id.dialogPw_NO).setOnClickListener(v -> {
            this.dismiss();
        });

    }


    public interface Listener {
        void onOk();
    }
}
