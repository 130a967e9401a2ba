// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout); the SDK is not available here.
// A title bar over a scrolling message column and an input row (text and a send button). A message
// sent while logged in to the IM service (TIMManager) is kept in the conversation there and listed;
// opening the chat lists the conversation kept so far. Sent while logged out, it is shown as not
// sent. Nothing arrives from the other side.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        messageLayout = new MessageLayout(context);
    }

    /** Builds the default children once: the title bar, the message list and the input row. */
    public void initDefault() {
        if (titleBar.getParent() != null) {
            return;
        }
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(messageLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout input = new LinearLayout(getContext());
        final EditText text = new EditText(getContext());
        text.setHint("输入消息");
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().toString().trim().isEmpty()) {
                    return;
                }
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text.getText().toString());
                TIMMessage message = new TIMMessage();
                message.addElement(elem);
                MessageInfo info = new MessageInfo();
                info.setTIMMessage(message);
                sendMessage(info, false);
                text.setText("");
            }
        });
        input.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        input.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Opens the conversation with chatInfo's id: lists what the IM service kept of it. */
    public void setChatInfo(ChatInfo chatInfo) {
        boolean other = chatInfo == null || this.chatInfo == null || !String.valueOf(chatInfo.getId()).equals(this.chatInfo.getId());
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo == null ? "" : chatInfo.getChatName());
        if (other) {
            messageLayout.removeAllViews();
            if (chatInfo != null && TIMManager.getInstance().getLoginStatus() == 1) {
                for (TIMMessage message : TIMManager.getInstance().conversation(chatInfo.getId())) {
                    MessageInfo info = new MessageInfo();
                    info.setTIMMessage(message);
                    messageLayout.addMessage(info, true);
                }
            }
        }
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public void sendMessage(MessageInfo message, boolean retry) {
        boolean sent = chatInfo != null && TIMManager.getInstance().getLoginStatus() == 1;
        if (sent) {
            TIMManager.getInstance().conversation(chatInfo.getId()).add(message.getTIMMessage());
        }
        messageLayout.addMessage(message, sent);
    }

    public void exitChat() {
    }
}
