// Stand-in for Tencent IM (com.tencent.imsdk.TIMMessageListener); the SDK is not available here.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
