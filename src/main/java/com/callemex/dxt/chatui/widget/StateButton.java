/*
 * The look is built in code in the three-argument constructor, which the other two reach by
 * delegation, so a button created in code or inflated from XML gets the same background.
 */
package com.callemex.dxt.chatui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The send button: a rounded button whose colour follows its pressed and enabled state.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 4 dp corner radius is converted to pixels by screen density; at density 3 it is 12
        // px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the disabled state is
        // tested before pressed, and the empty set last catches all other states; a disabled
        // button keeps the disabled colour even while pressed.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(Color.parseColor("#CCCCCC"), radius));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(Color.parseColor("#E0452A"), radius));
        background.addState(new int[]{}, shape(Color.parseColor("#FF4E1E"), radius));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
