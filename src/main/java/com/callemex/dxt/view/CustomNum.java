/*
 * A horizontal row of three text views built in code: minus, the count, plus. Both buttons go
 * through setNum, which drops any value below 1 or above maxNum, then shows the new count and
 * reports it to the listener, if one is set. setMaxNum clamps the limit and lowers a count above
 * it through setNum, so that change is reported too.
 */
package com.callemex.dxt.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count from 1 up to a maximum, with "−" and "+" buttons; every change is reported.
 */
public class CustomNum extends LinearLayout {

    public interface Coston {
        void num(int num);
    }

    private final TextView numView;
    private int num = 1;
    /**
     * No upper limit until setMaxNum is called.
     */
    private int maxNum = Integer.MAX_VALUE;
    private Coston coston;

    public CustomNum(Context context) {
        this(context, null);
    }

    public CustomNum(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28 dp in pixels; the count box between the buttons is 1.5 times as wide.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        TextView minus = button(context, "−");
        numView = button(context, "1");
        TextView plus = button(context, "+");
        addView(minus, new LayoutParams(size, size));
        addView(numView, new LayoutParams(size * 3 / 2, size));
        addView(plus, new LayoutParams(size, size));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num - 1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num + 1);
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    private void setNum(int value) {
        // Out-of-range values are dropped silently: at 1, minus does nothing and the listener is
        // not called.
        if (value < 1 || value > maxNum) {
            return;
        }
        num = value;
        numView.setText(String.valueOf(num));
        if (coston != null) {
            coston.num(num);
        }
    }

    /** The largest count allowed; a count above it is brought down to it. */
    public void setMaxNum(int maxNum) {
        // A limit of 0 or below becomes 1; with count 5, setMaxNum(3) sets the count to 3 and
        // reports 3.
        this.maxNum = Math.max(1, maxNum);
        if (num > this.maxNum) {
            setNum(this.maxNum);
        }
    }

    public int getNum() {
        return num;
    }

    /**
     * Only one listener is kept, and setting it does not report the current count.
     */
    public void setCostom(Coston coston) {
        this.coston = coston;
    }
}
