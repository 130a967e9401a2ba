/*
 * Shows a message dialog sized to the app's full width and height, with a title, body text and two
 * buttons whose choice goes to the OnClick listener given at construction. onCreate inflates the
 * layout and wires the buttons. The setters look their views up on first use, so they rely on
 * onCreate having set the layout, which happens when the dialog is first shown.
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

public class MsgDialog extends Dialog {
    /**
     * Receives both button outcomes and must be non-null, since the click handlers call it without
     * checking.
     */
    OnClick lis;
    Context context;
    TextView txt;
    TextView title;
    TextView btn1;
    TextView btn2;


    public MsgDialog(@NonNull Context context, OnClick lis) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.lis = lis;
    }




    public void setTitle(String title) {
        if(this.title==null){
            this.title=findViewById(R.id.title);
        }
        this.title.setText(title);
    }
    public void setTxt(String txt) {
        if(this.txt==null){
           this.txt=findViewById(R.id.txt);
        }
        // An empty string hides the body view entirely instead of leaving a blank gap, and any
        // other value makes it visible again, so a reused dialog can switch between the two; a
        // null argument throws at equals.
        if(txt.equals("")){
            this.txt.setVisibility(View.GONE);
        }else
        this.txt.setVisibility(View.VISIBLE);
        this.txt.setText(txt);
    }
    public void setBtn1(String text) {
        if(this.btn1==null){
            this.btn1=findViewById(R.id.btn1);
        }
        this.btn1.setText(text);
    }
    public void setBtn2(String text) {
        if(this.btn2==null){
            this.btn2=findViewById(R.id.btn2);
        }
        this.btn2.setText(text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_msg);

        LinearLayout all=findViewById(R.id.all);
        all.getLayoutParams().width= App.Companion.getWidth();
        all.getLayoutParams().height= App.Companion.getHeight();
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn1 tells the listener before closing, whereas btn2 closes first and then calls
                // go.
                lis.dismiss();
                dismiss();
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                lis.go();
            }
        });
        // Caches the views so later setTitle and setTxt calls skip the lookup; btn1 and btn2 are
        // still looked up by their setters on first use.
        title=findViewById(R.id.title);
        txt=findViewById(R.id.txt);
    }


    public interface OnClick {
        void dismiss();
        void go();
    }
}
