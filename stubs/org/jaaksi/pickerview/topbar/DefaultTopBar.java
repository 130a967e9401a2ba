// Stand-in for pickerview (org.jaaksi.pickerview): the bar above the wheels: cancel, title, confirm.
package org.jaaksi.pickerview.topbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultTopBar extends LinearLayout {

    private final TextView btnCancel;
    private final TextView titleView;
    private final TextView btnConfirm;

    public DefaultTopBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        int height = (int) (45 * context.getResources().getDisplayMetrics().density);
        btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(pad, 0, pad, 0);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        btnConfirm = new TextView(context);
        btnConfirm.setText("确定");
        btnConfirm.setGravity(Gravity.CENTER);
        btnConfirm.setPadding(pad, 0, pad, 0);
        btnConfirm.setTextColor(Color.parseColor("#436FFF"));
        addView(btnCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(titleView, new LayoutParams(0, height, 1));
        addView(btnConfirm, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    public TextView getBtnCancel() {
        return btnCancel;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getBtnConfirm() {
        return btnConfirm;
    }
}
