package com.callemex.dxt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: "−", the number, "+". The buttons change the number by one within the
 * minimum and maximum and report the new number; a tap on the number itself is reported to the
 * edit listener, so the screen can ask for a number to type.
 */
public class SubtractorView extends LinearLayout {

    public interface SubtractorListener {
        void changeNumber(int number);
    }

    public interface EditTextListener {
        void onClick(View view);
    }

    private final TextView minus;
    private final TextView numberView;
    private final TextView plus;
    private int number = 1;
    private int minNumber = 0;
    private int maxNumber = Integer.MAX_VALUE;
    private SubtractorListener listener;
    private EditTextListener editTextListener;

    public SubtractorView(Context context) {
        this(context, null);
    }

    public SubtractorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (26 * density);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(Math.max(1, (int) density), Color.parseColor("#DDDDDD"));
        outline.setCornerRadius(2 * density);
        setBackgroundDrawable(outline);

        minus = cell(context, "−");
        numberView = cell(context, String.valueOf(number));
        plus = cell(context, "+");
        addView(minus, new LayoutParams(size, size));
        addView(numberView, new LayoutParams((int) (40 * density), size));
        addView(plus, new LayoutParams(size, size));

        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        numberView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextListener != null) {
                    editTextListener.onClick(v);
                }
            }
        });
        refresh();
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    private void step(int delta) {
        int next = number + delta;
        if (next < minNumber || next > maxNumber) {
            return;
        }
        number = next;
        refresh();
        if (listener != null) {
            listener.changeNumber(number);
        }
    }

    private void refresh() {
        numberView.setText(String.valueOf(number));
        minus.setEnabled(number > minNumber);
        minus.setTextColor(number > minNumber ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
        plus.setEnabled(number < maxNumber);
        plus.setTextColor(number < maxNumber ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
    }

    /** Shows the number without reporting it. */
    public void initNumber(int number) {
        this.number = number;
        refresh();
    }

    public int getNumber() {
        return number;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
        refresh();
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        refresh();
    }

    public void setListener(SubtractorListener listener) {
        this.listener = listener;
    }

    public void seteditTextListener(EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }
}
