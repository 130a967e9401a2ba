/*
 * Shows a full-size dialog with a title, body text and a close button. The three-argument
 * constructor stores both strings for onCreate to write into the views; with the one-argument
 * constructor they stay null and the views start empty. The setters write to views that exist only
 * after onCreate, so they must be called after the dialog has been shown.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.dxt.App;
import com.callemex.dxt.R;

public class RunDealDialog extends Dialog {

    Context context;
    String title;
    String txt;
    TextView tv1;
    TextView tv2;


    public RunDealDialog(@NonNull Context context,String title,String txt) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.txt=txt;
        this.title=title;
    }

    public RunDealDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setTv1(String s) {
        tv1.setText(s);

    }

    public void setTv2(String s) {
        tv2.setText(s);
    }
    /**
     * Overload for styled text, such as HTML converted to a Spanned, so its spans are kept rather
     * than flattened to a plain string.
     */
    public void setTv2(Spanned s) {
        tv2.setText(s);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_run_deal);
        LinearLayout all=findViewById(R.id.all);
        all.getLayoutParams().width= App.Companion.getWidth();
        all.getLayoutParams().height= App.Companion.getHeight();
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        tv1=findViewById(R.id.title);
        tv1.setText(title);
        tv2=findViewById(R.id.txt);
        tv2.setText(txt);

    }

}
