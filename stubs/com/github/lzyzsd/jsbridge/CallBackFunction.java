// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): sends a response back to the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
