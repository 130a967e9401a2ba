// Stand-in for FlycoDialog (com.flyco): a bottom sheet with an optional title, a list of
// items and a cancel button; a tap on an item goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {

    private final String[] items;
    private String title = "提示";
    private boolean titleShow = true;
    private float titleHeight = 48;
    private int titleTextColor = Color.parseColor("#8F8F8F");
    private float titleTextSize = 17.5f;
    private int titleBgColor = Color.parseColor("#ddffffff");
    private float itemHeight = 48;
    private float itemTextSize = 17.5f;
    private int itemTextColor = Color.parseColor("#44A2FF");
    private int lvBgColor = Color.parseColor("#ddffffff");
    private String cancelText = "取消";
    private int cancelTextColor = Color.parseColor("#44A2FF");
    private float cancelTextSize = 17.5f;
    private OnOperItemClickL onOperItemClickL;

    /**
     * The animateView argument is ignored here. In the library it is handed to the base dialog,
     * which animates that view behind the sheet while the sheet shows.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items == null ? new String[0] : items;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        this.titleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog titleHeight(float titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public ActionSheetDialog titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float titleTextSize_SP) {
        this.titleTextSize = titleTextSize_SP;
        return this;
    }

    public ActionSheetDialog titleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public ActionSheetDialog itemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public ActionSheetDialog itemTextSize(float itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    public ActionSheetDialog lvBgColor(int lvBgColor) {
        this.lvBgColor = lvBgColor;
        return this;
    }

    public ActionSheetDialog cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** Called with a colour value: the colour of the cancel text. */
    public ActionSheetDialog cancelText(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public ActionSheetDialog cancelTextSize(float cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    private int dp(float value) {
        return (int) (value * mDisplayMetrics.density + 0.5f);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(5), dp(5), dp(5), dp(5));

        if (titleShow) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(titleTextColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            titleView.setBackgroundColor(titleBgColor);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(titleHeight)));
        }

        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(lvBgColor);
        listView.setAdapter(new ArrayAdapter<String>(mContext, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                tv.setText(getItem(position));
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(itemTextColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                tv.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(itemHeight)));
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(mContext);
        cancel.setText(cancelText);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(cancelTextColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        cancel.setBackgroundColor(lvBgColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(itemHeight));
        lp.topMargin = dp(7);
        root.addView(cancel, lp);
        return root;
    }

    @Override
    public void setUiBeforShow() {
    }
}
