package com.callemex.dxt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.dxt.R;

/**
 * The title bar of a screen: a back button on the left, the title in the middle (android:text in
 * the layout) and an action text on the right (android:hint in the layout), each reachable for the
 * screen to wire.
 */
public class AppTitleBar extends RelativeLayout {

    private final ImageView back;
    private final TextView title;
    private final TextView action;

    public AppTitleBar(Context context) {
        this(context, null);
    }

    public AppTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight((int) (48 * density));

        back = new ImageView(context);
        back.setImageResource(R.mipmap.back2x);
        back.setPadding(pad, pad, pad, pad);
        LayoutParams backParams = new LayoutParams((int) (48 * density), (int) (48 * density));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        action = new TextView(context);
        action.setTextColor(Color.parseColor("#565656"));
        action.setTextSize(14);
        action.setPadding(pad, pad, pad, pad);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        addView(action, actionParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            CharSequence text = a.getText(0);
            CharSequence actionText = a.getText(1);
            a.recycle();
            if (text != null) {
                title.setText(text);
            }
            if (actionText != null) {
                action.setText(actionText);
            }
        }
    }

    public ImageView getBack() {
        return back;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getAction() {
        return action;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
