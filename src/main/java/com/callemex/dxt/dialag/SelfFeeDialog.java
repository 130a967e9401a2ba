/*
 * Builds the whole layout in code. A white rounded card holds the title, a hint line, the input
 * field, and a row of two equal-width buttons. The type only selects the title, the field's hint
 * and, for type 1, numeric decimal input; any value other than 1 gives the nickname form, e.g. 0
 * or 5. The button handlers read the listener fields at click time, so listeners set after
 * construction still work, and a button with no listener ignores taps.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.dxt.R;

/**
 * Asks for one line of text: a hint line, an input field and cancel / confirm buttons. Type 0 asks
 * for a nickname, type 1 for an amount of money. The buttons only call their listeners; closing is
 * up to the caller.
 */
public class SelfFeeDialog extends Dialog {

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    /** The input field; it exists from construction on. */
    public EditText pwEv;
    private final TextView hint;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public SelfFeeDialog(@NonNull Context context) {
        // The one-argument form builds the nickname variant.
        this(context, 0);
    }

    public SelfFeeDialog(@NonNull Context context, int type) {
        super(context, R.style.MyDialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 at density 3; it pads the card, and also sets the hint's top
        // gap (halved) and the button row's top gap.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);

        TextView title = new TextView(context);
        title.setText(type == 1 ? "退款金额" : "修改昵称");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        hint = new TextView(context);
        hint.setTextColor(Color.parseColor("#A0A0A0"));
        hint.setPadding(0, pad / 2, 0, 0);
        hint.setVisibility(View.GONE);
        root.addView(hint);

        pwEv = new EditText(context);
        pwEv.setSingleLine(true);
        if (type == 1) {
            pwEv.setHint("请输入退款金额");
            // The number class with the decimal flag allows digits and one decimal point but no
            // minus sign; the text is still returned unparsed.
            pwEv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            pwEv.setHint("请输入昵称");
        }
        root.addView(pwEv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        TextView no = button(context, "取消", Color.parseColor("#565656"));
        TextView yes = button(context, "确定", Color.parseColor("#FF4E1E"));
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(no, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        // The card is 300 dp wide and as tall as its content; e.g. 900 px at density 3.
        setContentView(root, new ViewGroup.LayoutParams((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        // 10 dp of padding on every side gives each button a touch area larger than its text.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        this.noOnclickListener = listener;
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        this.yesOnclickListener = listener;
    }

    /** What was typed, trimmed. */
    public String getTxt() {
        // Surrounding spaces are dropped, so "  12.5 " gives "12.5" and a blank entry gives an
        // empty string.
        return pwEv.getText().toString().trim();
    }

    public String getTxt2() {
        return hint.getText().toString();
    }

    /** The hint line under the title; an empty text hides it. */
    public void setTxt2(String txt2) {
        hint.setText(txt2);
        // Null and empty both hide the line; any other text, even a single space, shows it.
        hint.setVisibility(txt2 == null || txt2.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
