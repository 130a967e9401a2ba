// Stand-in for Tencent IM (com.tencent.imsdk.TIMConversationType); the SDK is not available here.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
