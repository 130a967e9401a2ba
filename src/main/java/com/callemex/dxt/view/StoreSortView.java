/*
 * Inflates a three-button sort bar and keeps one button selected at a time, starting with btn1.
 * Each tap clears all three selections, marks the tapped button and reports its position to the
 * SortOnCLickListener given through setLickListener. onClick calls that listener without a check,
 * so it must be set before the user can tap the bar.
 */
package com.callemex.dxt.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.ccyui.utli.Logger;
import com.callemex.dxt.R;

public class StoreSortView extends FrameLayout implements View.OnClickListener {

    public LinearLayout btn1,btn2,btn3;
    public TextView btn1_txt,btn2_txt,btn3_txt;
    SortOnCLickListener lickListener ;
    public StoreSortView(@NonNull Context context) {
        this(context, null);
    }

    public StoreSortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreSortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.store_search_view, this);
        btn1 = inflate.findViewById(R.id.btn1);
        btn2 = inflate.findViewById(R.id.btn2);
        btn3 = inflate.findViewById(R.id.btn3);
        btn3_txt = inflate.findViewById(R.id.btn3_txt);
        btn1_txt = inflate.findViewById(R.id.btn1_txt);
        btn2_txt = inflate.findViewById(R.id.btn2_txt);
        // btn1 starts selected so the bar shows a chosen sort before any tap; no callback fires
        // for this initial state.
        btn1.setSelected(true);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);




    }

    @Override
    public void onClick(View view) {
        // Clearing all three before the id checks leaves only the tapped button selected. For
        // example, tapping btn2 while btn1 is selected ends with only btn2 selected and onClick(2)
        // delivered.
        btn1.setSelected(false);
        btn2.setSelected(false);
        btn3.setSelected(false);
        Logger.INSTANCE.e("fffffff", "getJson == onClick " + view.getId());
        if (view.getId() == R.id.btn1) {
            btn1.setSelected(true);
            lickListener.onClick(1);
        }

        if (view.getId() == R.id.btn2) {
            btn2.setSelected(true);
            lickListener.onClick(2);
            Logger.INSTANCE.e("fffffff", "getJson == btn2 " );
        }

        if (view.getId() == R.id.btn3) {
            btn3.setSelected(true);
            lickListener.onClick(3);
        }

    }

    public void setLickListener(SortOnCLickListener lickListener){
        this.lickListener = lickListener;

    }

    /**
     * Receives the 1-based position of the tapped button: 1, 2 or 3.
     */
    public interface  SortOnCLickListener{
        void onClick(int pos);
    }
}
