// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout); the SDK is not available here.
// A plain column of message rows: a custom message is drawn by the app's draw listener, a text
// message as its text; one that was not sent is marked "!".
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private IOnCustomMessageDrawListener drawListener;
    private OnItemClickListener itemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        drawListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** No pop-up menu here: there is nothing to copy, delete or recall on an offline service. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
    }

    /** Adds a row for a message, marked when it was not sent. */
    public void addMessage(final MessageInfo info, boolean sent) {
        Row row = new Row(getContext());
        TIMElem elem = info.getTIMMessage().getElement(0);
        if (elem instanceof TIMTextElem) {
            TextView text = new TextView(getContext());
            text.setText(((TIMTextElem) elem).getText());
            text.setBackgroundColor(Color.rgb(0xCD, 0xE8, 0xFF));
            text.setPadding(24, 16, 24, 16);
            row.addMessageContentView(text);
        } else if (drawListener != null) {
            drawListener.onDraw(row, info);
        }
        if (!sent) {
            TextView failed = new TextView(getContext());
            failed.setText("!");
            failed.setTextColor(Color.RED);
            failed.setPadding(16, 0, 16, 0);
            row.addView(failed, 0);
        }
        // Positions count from 1, as in the kit's list with its header row.
        final int position = getChildCount() + 1;
        row.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 8, 16, 8);
        addView(row, params);
    }

    private static class Row extends LinearLayout implements ICustomMessageViewGroup {
        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        @Override
        public void addMessageContentView(View view) {
            addView(view);
        }
    }
}
