// Stand-in for OkSocket (com.xuhao.android.libsocket.sdk.OkSocketOptions); the library is not available here.
// No socket is ever opened, so the limits are accepted and not kept.
package com.xuhao.android.libsocket.sdk;

public class OkSocketOptions {
    public static class Builder {
        public Builder(OkSocketOptions from) {
        }

        public Builder setSinglePackageBytes(int bytes) {
            return this;
        }

        public Builder setReadSingleTimeBufferBytes(int bytes) {
            return this;
        }

        public Builder setBackgroundLiveMinute(int minutes) {
            return this;
        }

        public OkSocketOptions build() {
            return new OkSocketOptions();
        }
    }
}
