/*
 * Shows a full-screen dialog with two buttons. The first button calls the caller's
 * OnClick.dismiss() and then closes the dialog. The second closes the dialog and then calls go().
 * setBtn1 and setBtn2 relabel the buttons, looking the views up on first use.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.dxt.App;
import com.callemex.dxt.R;

public class CancelOrderDialog extends Dialog {

    TextView btn1, btn2;

    OnClick lis;

    Context context;

    public CancelOrderDialog(@NonNull Context context, OnClick lis) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.lis = lis;
    }

    /**
     * Finds the button only once onCreate has set the content view, so call it after show(); the
     * view is then cached for later calls.
     */
    public void setBtn1(String text) {
        if (btn1 == null) {
            btn1 = findViewById(R.id.btn1);
        }
        btn1.setText(text);
    }

    public void setBtn2(String text) {
        if (btn2 == null) {
            btn2 = findViewById(R.id.btn2);
        }
        btn2.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_cancel_order);

        LinearLayout all = findViewById(R.id.all);

        // Sizes the root layout to the width and height held by App, so the dialog covers that
        // whole area.
        all.getLayoutParams().width = (int) App.Companion.getWidth();
        all.getLayoutParams().height = (int) App.Companion.getHeight();

        // The order here is the reverse of btn2: the listener's dismiss() runs before this dialog
        // closes.
        findViewById(R.id.btn1).setOnClickListener(v -> {
            lis.dismiss();
            this.dismiss();
        });

        findViewById(R.id.btn2).setOnClickListener(v -> {
            this.dismiss();
            lis.go();
        });

    }

    public interface OnClick {
        void go();

        void dismiss();
    }
}
