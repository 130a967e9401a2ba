/*
 * Collects a name, a phone number, a device identifier and a device model, and passes them to
 * Listener.onOk once all four fields are non-empty. The get_info button fills the last two fields
 * from the device's Android ID and Build.MODEL, and both can still be edited by hand. The fields
 * are checked in the order name, phone, identifier, model. Each empty field shows a toast and
 * stops the submission, so only the first missing field is reported. Cancel closes the form
 * without calling the listener.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.callemex.ccy.retail.utils.ToastUtils;
import com.callemex.dxt.R;
import com.callemex.dxt.bean.RefundDetBean;
import com.callemex.dxt.http.CPresenter;

public class CardDialog extends Dialog {


    public String type = "order";

    public String card_info = "";


    public Listener listener;

    private Context context;

    CPresenter cPresenter;

    RefundDetBean.DataBean data;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CardDialog(Context context, Listener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_card);
        // Touching outside does not close the form, so only the two buttons can dismiss it.
        this.setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        EditText name = findViewById(R.id.name);
        EditText phone = findViewById(R.id.phone);
        EditText phone_code = findViewById(R.id.phone_code);
        EditText phone_type = findViewById(R.id.phone_type);

        findViewById(R.id.get_info).setOnClickListener(v -> {
            // ANDROID_ID is read from the secure settings through the dialog's context and put in
            // the identifier field, which the confirm check then requires to be non-empty.
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            phone_code.setText(android_id);
            phone_type.setText(Build.MODEL);
        });

        findViewById(R.id.dialogPw_OK).setOnClickListener(v -> {
            String name1 = name.getText().toString();
            String phone1 = phone.getText().toString();
            String phone_code1 = phone_code.getText().toString();
            String phone_type1 = phone_type.getText().toString();

            if (name1.equals("")) {
                ToastUtils.Companion.toast("请输入姓名");
                return;
            }

            if (phone1.equals("")) {
                ToastUtils.Companion.toast("请输入手机号");
                return;
            }
            if (phone_code1.equals("")) {
                ToastUtils.Companion.toast("请输入手机串号");
                return;
            }

            if (phone_type1.equals("")) {
                ToastUtils.Companion.toast("请输入手机型号");
                return;
            }

            // The argument order follows the Listener signature, not the field order: the model
            // goes in as type and the identifier as code. The listener runs before the dialog
            // closes.
            listener.onOk(name1, phone1, phone_type1, phone_code1);
            CardDialog.this.dismiss();


        });

        findViewById(R.id.dialogPw_NO).setOnClickListener(v -> {
            this.dismiss();
        });

    }


    public interface Listener {
        void onOk(String name, String phone, String type, String code);
    }
}
