// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView whose pages get a
// window.WebViewJavascriptBridge object (send, callHandler, registerHandler). Messages from the page go
// to the handler registered under their name (or the default handler) and the answer goes back to the
// page's callback; send/callHandler here do the same in the other direction.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(handlerName,data,cb){var id='';if(cb){id='cb_'+(uid++);callbacks[id]=cb;}"
            + "_jsBridgeNative.postMessage(handlerName||'',data==null?'':String(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){post('',data,cb);},"
            + "callHandler:function(name,data,cb){post(name,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "init:function(h){handlers['']=h;},"
            + "_response:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handle:function(name,data,id){var h=handlers[name]||handlers[''];"
            + "var reply=function(r){if(id)_jsBridgeNative.respond(id,r==null?'':String(r));};"
            + "if(h){h(data,reply);}else{reply('');}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "_jsBridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        callHandler("", data, responseCallback);
    }

    /** Calls the page's handler of that name (the page's default handler for ""). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_cb_" + (uniqueId++);
            responseCallbacks.put(id, callBack);
        }
        // Calls made before onPageFinished injects the bridge script reach a page with no
        // WebViewJavascriptBridge here and are lost, whereas JsBridge queues such startup messages
        // and sends them when the page finishes loading.
        evaluateJavascript("WebViewJavascriptBridge._handle(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + "," + JSONObject.quote(id) + ");", null);
    }

    private class NativeSide {
        @JavascriptInterface
        public void postMessage(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlerName.isEmpty() ? defaultHandler : handlers.get(handlerName);
                    // In this stub, a name with no registered handler falls back to the default
                    // handler, whereas JsBridge's BridgeWebView gives a named message only the
                    // handler registered under that name and drops it if there is none.
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (!callbackId.isEmpty()) {
                                evaluateJavascript("WebViewJavascriptBridge._response(" + JSONObject.quote(callbackId)
                                        + "," + JSONObject.quote(response == null ? "" : response) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
