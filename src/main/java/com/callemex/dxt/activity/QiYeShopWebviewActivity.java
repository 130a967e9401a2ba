/*
 * Shows one company's web shop page in a WebView and turns messages sent by the page's JavaScript
 * into native screens, sharing and order confirmation. onCreate reads companyId and couponId from
 * the intent and builds the page address with the token and location. initView then sets up the
 * WebView, its clients and the "dqlpApp" bridge. MyJs.runAppJs moves each message to the UI thread
 * and acts on its code and key pair; only the back and popup pairs run without a login.
 * orderConfirm posts the purchase through Retrofit and RxJava, opens one of three commit-order
 * screens from the response, and then clears the shared couponId.
 */
package com.callemex.dxt.activity;

import com.callemex.dxt.api.BaseUrl;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.CommitOrderDaoDianActivity;
import com.callemex.dxt.activity.order.CommitOrderDaoDianAndPeiSongActivity;
import com.callemex.dxt.activity.order.CommitOrderPeiSongActivity;
import com.callemex.dxt.activity.order.GoodsCommentListActivity;
import com.callemex.dxt.activity.shop.ShopDetailsActivity;
import com.callemex.dxt.activity.user.LoginActivity;
import com.callemex.dxt.base.BaseActivity;
import com.callemex.dxt.bean.IntentOrderConfirmBean;
import com.callemex.dxt.bean.JsBean.JsBean;
import com.callemex.dxt.bean.JsBean.OrderConfirmBean;
import com.callemex.dxt.bean.JsBean.ToShopBeans;
import com.callemex.dxt.dialog.ShareUrlPopupWindow;
import com.callemex.dxt.dialog.ZhiDaPopWindow;
import com.callemex.dxt.event.EventUnLogin;
import com.callemex.dxt.util.CommonTools;
import com.callemex.dxt.util.JsonUtils;
import com.callemex.dxt.util.WebViewLifecycleUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QiYeShopWebviewActivity extends BaseActivity {

    /**
     * Assigned before the companyId check, so onResume, onPause and onDestroy always receive this
     * view, even when the page is never set up.
     */
    WebView mWebView;
    ProgressBar mProgressBar;
    String title = "标题";
    /**
     * The full page address: it is loaded in initView, its host decides in-app versus external
     * navigation, and it is the base of the share link.
     */
    String url;
    Map<String, String> map = new HashMap<>();
    String companyId;

    LinearLayout ll_all;

    ShareUrlPopupWindow shareUrlPopupWindow;
    ZhiDaPopWindow zhiDaPopWindow;

    /**
     * getStringExtra replaces the empty default with null when the intent has no couponId;
     * orderConfirm treats null and empty the same through TextUtils.isEmpty.
     */
    String couponId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qi_ye_shop_webview);
        mWebView = (WebView) findViewById(R.id.wv_web_view);
        ll_all = findViewById(R.id.ll_all);

        companyId = getIntent().getStringExtra("companyId");
        couponId = getIntent().getStringExtra("couponId");

        // Without a companyId the activity stops here: initView never runs, so url and
        // mProgressBar stay null and nothing is loaded.
        if (companyId == null) {
            return;
        }

        // The base comes from BaseUrl.INSTANCE.local, followed by token, lat and lng; for
        // companyId 42 the query reads companyId=42&token=<token>&lat=<lat>&lng=<lng>.
        url = BaseUrl.INSTANCE.local("https://h5.shop.example/pages/shop/shopCom?companyId=") + companyId
                + "&token=" +
                Constans.INSTANCE.getToken() +
                "&lat=" + Constans.INSTANCE.getLatitude() +
                "&lng=" + Constans.INSTANCE.getLongitude();

        // 地址中含有token，日志中不输出完整地址
        LogUtils.d("companyId:" + companyId);
        initView();
    }

    private void initView() {
        // The progress bar is looked up here and not in onCreate, so it exists only when initView
        // ran.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web_progress);
        //隐藏滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        //得到设置属性
        WebSettings settings = mWebView.getSettings();
        settings.getUserAgentString();
         // Replaces the whole default user agent, so the page sees only this fixed string.
         settings.setUserAgentString("dqlpuser");
        //是否允许访问文件
        settings.setAllowFileAccess(true);
        //开启js支持
        settings.setJavaScriptEnabled(true);

        // DOM storage lets the page keep localStorage data between loads within the WebView.
        settings.setDomStorageEnabled(true);
        //开启定位功能
        settings.setGeolocationEnabled(true);
        //自动保存密码
        settings.setSavePassword(true);
        //允许加载网络图片
        settings.setBlockNetworkImage(false);

        // From API 21 the WebView blocks mixed content by default; compatibility mode lets some
        // insecure sub-resources such as images load on an https page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Images load automatically only from KitKat; older versions start with automatic image
        // loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        //设置ui进度监听
        mWebView.setWebViewClient(new MyWebViewClient());
        // Both clients are set before loadUrl, so the first page's start, progress and title reach
        // them.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        //加载地址uri
        mWebView.loadUrl(url);
        //js调用java代码的接口
        mWebView.addJavascriptInterface(new MyJs(), "dqlpApp");

    }


    /**
     * Back walks the WebView history first and closes the activity only when there is no earlier
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听系统返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            //返回上一次游览器游览界面停留界面
            mWebView.goBack();
            // Returning true consumes the key, so the activity is not finished.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyJs {

        @JavascriptInterface
        public void runAppJs(String msg) {

            // Bridge calls arrive on a WebView background thread, while the WebView and the
            // activity UI must be used from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LogUtils.d("HttpLogInfo", msg);

                    if (msg == null) {
                        return;
                    }

                    // The message is JSON with a code and params.key; each code/key pair picks one
                    // action, e.g. {"code":"100","params":{"key":"101"}} opens the share popup.
                    JsBean jsBean = JsonUtils.parse(msg, JsBean.class);
                    String code = jsBean.getCode();

                    String key = jsBean.getParams().getKey();

                    //返回键
                    if (code.equals("100") && key.equals("100")) {
                        // The page's back button follows the same rule as the hardware back key in
                        // onKeyDown.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                    if (code.equals("201") && key.equals("100")) {
                        zhiDaPopWindow();
                    }

                    // Every pair below needs a login; without one an EventUnLogin is posted and
                    // handling stops, after the back and popup pairs above have already run.
                    if (!Constans.INSTANCE.isLogin()) {
                        EventBus.getDefault().post(new EventUnLogin());
                        return;
                    }


                    //购买方式：201
                    if (code.equals("201") && key.equals("201")) {
                        // The message is parsed again into OrderConfirmBean to read the nested
                        // purchase fields that JsBean does not carry.
                        OrderConfirmBean orderConfirmBean = JsonUtils.parse(msg, OrderConfirmBean.class);
                        orderConfirm(orderConfirmBean.getParams().getParam().getType(),
                                orderConfirmBean.getParams().getParam().getTargetId(),
                                orderConfirmBean.getParams().getParam().getCount(),
                                orderConfirmBean.getParams().getParam().getProductModel(), orderConfirmBean.getParams().getParam().isOnlyArrival());
                    }

                    //点击分享商品
                    if (code.equals("100") && key.equals("101")) {
                        // The regex removes the token from the shared link up to the next '&',
                        // e.g. ...companyId=42&token=abc&lat=1 becomes ...companyId=42&lat=1.
                        shareGoodsShare(url.replaceFirst("&token=[^&]*", ""), "示例商城", "示例商城");
                    }

                    //点击联系店主
                    if (code.equals("100") && key.equals("203")) {
                        ToShopBeans matchShopBeans = JsonUtils.parse(msg, ToShopBeans.class);

                        // A missing shopId ends the handling of this message.
                        if (matchShopBeans.getParams().getParam().getShopId() == null) {
                            return;
                        }

                        String shopId = matchShopBeans.getParams().getParam().getShopId();
                        // Integer.valueOf throws NumberFormatException when shopId is not a
                        // decimal number.
                        ContactKefuActivity.Companion.openMain(QiYeShopWebviewActivity.this, Integer.valueOf(shopId), false);
                    }

                    //点击商家详情
                    if (code.equals("100") && key.equals("202")) {
                        ToShopBeans matchShopBeans = JsonUtils.parse(msg, ToShopBeans.class);

                        if (matchShopBeans.getParams().getParam().getShopId() == null) {
                            return;
                        }


                        // The shop type from the message is passed to the details screen together
                        // with the numeric shop id.
                        int type = matchShopBeans.getParams().getParam().getType();
                        String shopId = matchShopBeans.getParams().getParam().getShopId();
                        ShopDetailsActivity.Companion.openMain(QiYeShopWebviewActivity.this, type, Integer.valueOf(shopId));
                    }


                    //进入购物车
                    if (code.equals("100") && key.equals("201")) {
                        ToShopBeans matchShopBeans = JsonUtils.parse(msg, ToShopBeans.class);
                        if (matchShopBeans.getParams().getParam().getShopId() == null) {
                            return;
                        }

                        String shopId = matchShopBeans.getParams().getParam().getShopId();
                        // The cart receives shopId as a String extra, not converted to an int.
                        goToActivity(new Intent(QiYeShopWebviewActivity.this, ShoppingCarActivity.class).putExtra("shopId", shopId), false);
                    }
                    //查看评论
                    if (code.equals("201") && key.equals("101")) {
                        // The comment list uses the activity's companyId, not an id from the
                        // message.
                        GoodsCommentListActivity.Companion.openMain(QiYeShopWebviewActivity.this, companyId);
                    }

                    //退出登录:
                    if (code.equals("100") && key.equals("109")) {
                        // This Handler belongs to the main thread because it is created inside
                        // runOnUiThread; 500 ms later the token is set to empty and the login
                        // screen is opened.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Constans.INSTANCE.setToken("");
                                LoginActivity.Companion.openMain(QiYeShopWebviewActivity.this);
                            }
                        }, 500);
                    }

                }
            });
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted and onPageFinished show and hide the bar for every page load,
            // including navigations from shouldOverrideUrlLoading.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书无效时中止加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates by itself. A same-host http(s)
            // link is loaded in this view, a link to another host goes to an external app through
            // ACTION_VIEW, and any other scheme is dropped.
            String scheme = Uri.parse(url).getScheme();
            if (scheme != null) {
                scheme = scheme.toLowerCase();
            }
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // Hosts are compared exactly, e.g. a link to a subdomain of the shop host counts
                // as another host and opens outside.
                if (Uri.parse(QiYeShopWebviewActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
                    mWebView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                // The page's title becomes the activity title whenever the WebView reports one.
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the ProgressBar's default maximum.
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    protected void onResume() {
        // The WebView resumes before the activity's own onResume and pauses before its onPause; it
        // is destroyed after super.onDestroy.
        WebViewLifecycleUtils.onResume(mWebView);
        super.onResume();
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewLifecycleUtils.onDestroy(mWebView);
    }


    /**
     * 订单确认
     */
    private void orderConfirm(String type, String targetId, String count, String productModel, boolean isOnlyArrival) {
        // This local map hides the field of the same name; only this one is sent.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("targetId", targetId);
        map.put("count", count);
        map.put("productModel", productModel);

        // A null or empty couponId is sent as an empty string, so the key is always present.
        if (TextUtils.isEmpty(couponId)) {
            map.put("couponId", "");
        } else {
            map.put("couponId", couponId);
        }

        // The dialog opened here is closed in onCompleted or onError.
        showProgressDialog();
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // screens below can be started directly.
        getMCompositeSubscription().add(
                getRetrofitService().orderConfirm(CommonTools.Companion.getHeardsMap(), CommonTools.Companion.getBodyMapForParams(map))

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                cancelProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                cancelProgressDialog();
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // responseBody.string() reads the body once; it is kept in
                                    // loginBean for both JSONObject and JsonUtils.
                                    String loginBean = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(loginBean);
                                        String code = jsonObject.getString("code");
                                        // Codes 200 and 201 both count as success and lead to the
                                        // commit-order screen.
                                        if (code.equals("200") || code.equals("201")) {
                                            //页面传值
                                            IntentOrderConfirmBean intentOrderConfirmBean = JsonUtils.parse(loginBean, IntentOrderConfirmBean.class);

                                            // isOnlyArrival overrides deliveryType. Otherwise
                                            // deliveryType 1 opens
                                            // CommitOrderDaoDianAndPeiSongActivity, 2 opens
                                            // CommitOrderPeiSongActivity, and any other value
                                            // opens CommitOrderDaoDianActivity.
                                            if (isOnlyArrival) {
                                                CommitOrderDaoDianActivity.Companion.openMain(QiYeShopWebviewActivity.this, intentOrderConfirmBean.getResult());
                                            } else {
                                                if (intentOrderConfirmBean.getResult().getShopInfo().getDeliveryType() == 1) {
                                                    //送货上门自提
                                                    CommitOrderDaoDianAndPeiSongActivity.Companion.openMain(QiYeShopWebviewActivity.this, intentOrderConfirmBean.getResult());
                                                } else if (intentOrderConfirmBean.getResult().getShopInfo().getDeliveryType() == 2) {
                                                    //配送
                                                    CommitOrderPeiSongActivity.Companion.openMain(QiYeShopWebviewActivity.this, intentOrderConfirmBean.getResult());
                                                } else {
                                                    //自提
                                                    CommitOrderDaoDianActivity.Companion.openMain(QiYeShopWebviewActivity.this, intentOrderConfirmBean.getResult());
                                                }

                                            }


                                            // Cleared only after a success, so the coupon from the
                                            // intent applies to one confirmed order.
                                            couponId = "";
                                        }

                                        // The server message is shown for success and failure
                                        // alike; a missing "msg" raises JSONException, which is
                                        // caught, and no toast appears.
                                        ToastUtils.showShort(jsonObject.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
        );

    }

    /**
     * 分享商品
     */
    private void shareGoodsShare(String url, String title, String content) {
        // A new popup is created for each share and shown at the bottom of ll_all.
        shareUrlPopupWindow = new ShareUrlPopupWindow(this, url, title, content);
        shareUrlPopupWindow.showAtLocation(ll_all, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 智达弹出框:
     */
    private void zhiDaPopWindow() {
        // The first listener opens MainActivity and the second does nothing on its own.
        zhiDaPopWindow = new ZhiDaPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Companion.openMain(QiYeShopWebviewActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
            }
        });

        // The popup is anchored at the top of ll_all, unlike the share popup at the bottom.
        zhiDaPopWindow.showAtLocation(ll_all, Gravity.TOP, 0, 0);
    }


}
