// Stand-in for Tencent IM (com.tencent.imsdk.TIMSdkConfig); the SDK is not available here.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
