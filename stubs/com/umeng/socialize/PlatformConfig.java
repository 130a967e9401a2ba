// Stand-in for Umeng share platform keys (com.umeng.socialize.PlatformConfig); the SDK is not available here.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
