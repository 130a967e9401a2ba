/*
 * Full-screen dialog with a title, an optional text line and three buttons. btn1 only closes the
 * dialog, btn2 closes it and then calls go(), and btn3 closes it and then calls share(). The show
 * string from the constructor fills the text line in onCreate when it is non-empty. The setters
 * change texts later and look their views up lazily.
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

public class GoXiaZaiDialog extends Dialog {


    TextView btn1, btn2, title, txt;

    OnClick lis;

    Context context;

    String show;

    public GoXiaZaiDialog(@NonNull Context context, OnClick lis,String show) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.lis = lis;
        this.show = show;
    }

    public void setTitle(String msg) {
        if (title == null) {
            title = findViewById(R.id.title);
        }
        title.setText(msg);
    }

    public void setTxt(String msg) {
        if (txt == null) {
            txt = findViewById(R.id.txt);
        }

        // An empty message hides the line with GONE, so it takes no space; any other text makes it
        // visible.
        if (msg.equals("")) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
        }

        txt.setText(msg);

    }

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
        setContentView(R.layout.dialag_go_xiazai);

        LinearLayout all = findViewById(R.id.all);

        all.getLayoutParams().width = (int) App.Companion.getWidth();
        all.getLayoutParams().height = (int) App.Companion.getHeight();

        findViewById(R.id.btn1).setOnClickListener(v -> {
            this.dismiss();
        });

        findViewById(R.id.btn2).setOnClickListener(v -> {
            this.dismiss();
            lis.go();
        });

        findViewById(R.id.btn3).setOnClickListener(v -> {
            this.dismiss();
            lis.share();
        });

        title = findViewById(R.id.title);
        txt = findViewById(R.id.txt);

        // With an empty show string, the line keeps the text from the layout. Unlike setTxt, this
        // does not change visibility. show must be non-null, since equals is called on it.
        if (!show.equals("")) {
            txt.setText(show);
        }

    }

    public interface OnClick {
        void go();

        void share();
    }
}
