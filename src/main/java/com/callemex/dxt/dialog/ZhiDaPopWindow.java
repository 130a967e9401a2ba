/*
 * Opens as a full-screen popup. A dimmed root frame fills the window and holds a small rounded
 * menu, placed at the top end 70 dp down. The root's touch listener consumes every touch that
 * reaches it and dismisses on finger up. A tap on an entry is handled by that entry's own
 * listener, which does not dismiss the popup.
 */
package com.callemex.dxt.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The assistant menu opened from the title bar: "首页" and "消息中心". Each entry runs the listener
 * given for it; a touch outside the menu closes it.
 */
public class ZhiDaPopWindow extends android.widget.PopupWindow {

    public ZhiDaPopWindow(Activity context, View.OnClickListener homeListener, View.OnClickListener msgListener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        FrameLayout root = new FrameLayout(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(6 * density);
        menu.setBackgroundDrawable(background);
        menu.addView(entry(context, "首页", pad, homeListener));
        menu.addView(entry(context, "消息中心", pad, msgListener));
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // With Gravity.END the menu sits against the end edge, 12 dp in from it and 70 dp below
        // the top of the popup.
        menuParams.setMargins(0, (int) (70 * density), pad, 0);
        root.addView(menu, menuParams);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isShowing()) {
                    dismiss();
                }
                // Consuming the down event as well is what makes the matching up event arrive
                // here.
                return true;
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events, so back dismisses it.
        setFocusable(true);
        // A translucent dark colour dims the screen behind the full-screen popup.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
    }

    private static TextView entry(Activity context, String text, int pad, View.OnClickListener listener) {
        TextView entry = new TextView(context);
        entry.setText(text);
        entry.setTextColor(Color.WHITE);
        entry.setTextSize(15);
        // Horizontal padding is twice the vertical; with 12 dp that gives 24 dp at the sides and
        // 12 dp at top and bottom.
        entry.setPadding(pad * 2, pad, pad * 2, pad);
        entry.setOnClickListener(listener);
        return entry;
    }
}
