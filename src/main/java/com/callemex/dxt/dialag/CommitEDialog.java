/*
 * Full-screen confirm dialog whose title text also decides whether two extra text lines are shown.
 * Show calls show() before setting the title, so onCreate has already found the views; setTitle
 * also looks them up itself if they are still unset. The OnConfirm constructor wraps a single
 * handler in an OnClick whose dismiss does nothing, so cancel only closes the dialog. Confirm
 * closes the dialog first and then calls go().
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.dxt.App;
import com.callemex.dxt.R;

public class CommitEDialog extends Dialog {
    OnClick lis;
    Context c;
    TextView txt1, txt2, title;

    public CommitEDialog(@NonNull Context context, OnClick lis) {
        super(context, R.style.MyDialog);
        this.c = context;
        this.lis = lis;
    }

    /**
     * With one handler for the confirm button; cancel only closes the dialog.
     */
    public CommitEDialog(@NonNull Context context, OnConfirm confirm) {
        this(context, new OnClick() {
            @Override
            public void go() {
                confirm.go();
            }

            @Override
            public void dismiss() {
            }
        });
    }

    /**
     * Shows the dialog with msg as its title.
     */
    public void Show(String msg) {
        // show() must come first, because it runs onCreate, which sets the content view that
        // setTitle reads from.
        show();
        setTitle(msg);
    }

    public void Dismiss() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_comit_e);

        LinearLayout all = findViewById(R.id.all);

        all.getLayoutParams().width = (int) App.Companion.getWidth();
        all.getLayoutParams().height = (int) App.Companion.getHeight();

        // On the cancel path the listener's dismiss() runs before the dialog closes.
        findViewById(R.id.btn1).setOnClickListener(v -> {
            lis.dismiss();
            this.dismiss();
        });

        findViewById(R.id.btn2).setOnClickListener(v -> {
            this.dismiss();
            lis.go();
        });

        title = findViewById(R.id.title);

        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
    }

    public void setTitle(String msg) {
        if (title == null) {
            title = findViewById(R.id.title);
        }

        title.setText(msg);

        if (txt1 == null) {
            txt1 = findViewById(R.id.txt1);
        }

        if (txt2 == null) {
            txt2 = findViewById(R.id.txt2);
        }

        // Only this exact title hides the extra lines. txt1 becomes INVISIBLE and keeps its space,
        // while txt2 becomes GONE and takes none. Any other title shows both lines.
        if (msg.equals("确认提报？")) {
            txt1.setVisibility(View.INVISIBLE);
            txt2.setVisibility(View.GONE);
        } else {
            txt1.setVisibility(View.VISIBLE);
            txt2.setVisibility(View.VISIBLE);
        }
    }

    public interface OnConfirm {
        void go();
    }

    public interface OnClick {
        void go();

        void dismiss();
    }
}
