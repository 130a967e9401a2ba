/*
 * Dialog with two actions, each of which opens another screen and then closes the dialog. close
 * opens GradeListActivity and go opens BindActivity. Both intents are started from the context
 * given to the constructor.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.callemex.dxt.R;
import com.callemex.dxt.grade.BindActivity;
import com.callemex.dxt.grade.GradeListActivity;

public class MemberDialog extends Dialog {
    Context context;

    public MemberDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_member);

        RelativeLayout all = findViewById(R.id.all);
        LinearLayout line1 = findViewById(R.id.line1);

        ImageView img = findViewById(R.id.img);

        // Even the close button leads to the grade list instead of only closing the dialog.
        findViewById(R.id.close).setOnClickListener(v -> {
            context.startActivity(new Intent(context, GradeListActivity.class));
            this.dismiss();
        });

        findViewById(R.id.go).setOnClickListener(v -> {
            context.startActivity(new Intent(context, BindActivity.class));

            this.dismiss();
        });
    }
}
