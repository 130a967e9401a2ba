// Stand-in for ShanYan one-key sign-in (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig); the SDK is not available here.
// The look of the sign-in page; there is no page here, so it carries nothing.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
    public static class Builder {
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
