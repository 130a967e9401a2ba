// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil); the SDK is not available here.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

public class MessageInfoUtil {
    /** A message with one custom element that carries the given text as its data. */
    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        return info;
    }
}
