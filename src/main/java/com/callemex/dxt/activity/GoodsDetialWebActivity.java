/*
 * Shows a product's web detail page in a WebView and turns JSON messages that the page sends
 * through a JavaScript bridge into native actions. onCreate reads spuNo and couponId from the
 * intent and builds the page URL with the stored token and location, then initView sets up the
 * WebView, loads the page and registers MyJs under the name "dqlpApp". Each bridge message runs on
 * the UI thread and is dispatched by its code and key pair, mostly only for logged-in users.
 * shareProduct and orderConfirm call the Retrofit service on an IO thread and, on a 200 or 201
 * reply, open the next screen from the main thread.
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
import com.callemex.dxt.activity.order.CanTuanActivity;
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
import com.callemex.dxt.bean.ShareGoodsM;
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

public class GoodsDetialWebActivity extends BaseActivity {
    WebView mWebView;
    ProgressBar mProgressBar;

    String title = "标题";

    /**
     * Needs mWebView and url from onCreate; it is never reached when the intent carries no spuNo.
     */
    private void initView() {
        mProgressBar = findViewById(R.id.pb_web_progress);

        mWebView.setVerticalScrollBarEnabled(false);  //垂直滚动条不显示
        mWebView.setHorizontalScrollBarEnabled(false); //水平滚动条不显示
        WebSettings ws = mWebView.getSettings();
        ws.getUserAgentString();
        // Replaces the whole user agent with this fixed string rather than appending to the
        // default one.
        ws.setUserAgentString("dqlpuser");
        ws.setAllowFileAccess(true);// 设置允许访问文件数据
        ws.setJavaScriptEnabled(true); //支持js
        ws.setDomStorageEnabled(true);//HTML5的LocalStorage
        ws.setGeolocationEnabled(true);
        ws.setSavePassword(true);// 保存密码
        ws.setBlockNetworkImage(false); // 获取网络图片
        // Mixed-content modes exist only from Lollipop on; compatibility mode lets an https page
        // load some http resources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ws.setLoadsImagesAutomatically(true); // 自动加载图片
        } else {
            ws.setLoadsImagesAutomatically(false); // 不自动加载图片
        }

        mWebView.setWebViewClient(new
                                          MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.loadUrl(url);
        // The page calls window.dqlpApp.runAppJs(jsonString); only methods annotated
        // @JavascriptInterface are reachable from script.
        mWebView.addJavascriptInterface(new MyJs(), "dqlpApp");
    }


    /**
     * Bridge object whose methods WebView invokes on its own background thread, not on the UI
     * thread.
     */
    public class MyJs {

        @JavascriptInterface
        public void runAppJs(final String msg) {
            // Hops to the UI thread because every action below shows popups or starts or finishes
            // activities.
            GoodsDetialWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("HttpLogInfo", msg);
                    if (msg == null) return;
                    // The code and key fields pick the action. The checks below are separate ifs,
                    // but no two test the same pair, so at most one action block matches a
                    // message.
                    JsBean bean = JsonUtils.parse(msg, JsBean.class);
                    String code = bean.getCode();
                    String key = bean.getParams().getKey();
                    // These two pairs are handled before the login check, so they also work for
                    // guests.
                    if (code.equals("100") && key.equals("100")) {
                        finish();
                    }
                    if (code.equals("201") && key.equals("100")) {
                        zhiDaPopWindow();
                    }

                    // When logged out, every message posts EventUnLogin, including the two handled
                    // above, and none of the actions below run.
                    if (!Constans.INSTANCE.isLogin()) {
                        EventBus.getDefault().post(new EventUnLogin());
                    } else {
                        if (code.equals("201") && key.equals("201")) {
                            // Re-parses the same JSON as OrderConfirmBean to reach the nested
                            // order fields; isOnlyArrival becomes orderConfirm's flag argument.
                            OrderConfirmBean bean1 = JsonUtils.parse(msg, OrderConfirmBean.class);
                            orderConfirm(bean1.getParams().getParam().getType(), bean1.getParams().getParam().getTargetId(),
                                    bean1.getParams().getParam().getCount(), bean1.getParams().getParam().getProductModel(),
                                    bean1.getParams().getParam().getIsLeader(), bean1.getParams().getParam().getGroupNo(), bean1.getParams().getParam().isOnlyArrival());
                        }

                        if (code.equals("100") && key.equals("101")) {
                            shareProduct();
                        }

                        if (code.equals("100") && key.equals("204")) {
                            OrderConfirmBean bean1 = JsonUtils.parse(msg, OrderConfirmBean.class);
                            CanTuanActivity.Companion.openMain(GoodsDetialWebActivity.this, bean1.getParams().getParam().getTargetNo());
                        }

                        if (code.equals("100") && key.equals("203")) {
                            ToShopBeans beans = JsonUtils.parse(msg, ToShopBeans.class);
                            // A missing shopId ends handling of this message. Otherwise shopId
                            // must be a decimal integer string, because Integer.valueOf throws on
                            // anything else.
                            if (beans.getParams().getParam().getShopId() == null) return;
                            String shopId = beans.getParams().getParam().getShopId();
                            ContactKefuActivity.Companion.openMain(GoodsDetialWebActivity.this, Integer.valueOf(shopId), beans.getParams().getParam().getPruduct().getProductName(), beans.getParams().getParam().getPruduct().getPrice(),
                                    beans.getParams().getParam().getPruduct().getImgSrc(), beans.getParams().getParam().getPruduct().getSpuNo(), true);
                        }

                        if (code.equals("100") && key.equals("202")) {
                            ToShopBeans beans = JsonUtils.parse(msg, ToShopBeans.class);
                            if (beans.getParams().getParam().getShopId() == null) return;
                            // Both the shop type and the shop id come from the message payload.
                            int type = beans.getParams().getParam().getType();
                            String shopId = beans.getParams().getParam().getShopId();
                            ShopDetailsActivity.Companion.openMain(GoodsDetialWebActivity.this, type, Integer.valueOf(shopId));
                        }

                        if (code.equals("100") && key.equals("201")) {
                            ToShopBeans beans = JsonUtils.parse(msg, ToShopBeans.class);
                            if (beans.getParams().getParam().getShopId() == null) return;
                            String shopId = beans.getParams().getParam().getShopId();
                            // Unlike the two blocks above, shopId is passed on as the raw string
                            // extra "shopId", with no integer conversion.
                            goToActivity(new Intent(GoodsDetialWebActivity.this, ShoppingCarActivity.class).putExtra("shopId", shopId), false);
                        }

                        if (code.equals("201") && key.equals("101")) {
                            // Uses the spuNo from the launching intent, not a value taken from the
                            // message.
                            GoodsCommentListActivity.Companion.openMain(GoodsDetialWebActivity.this, spuNo);
                        }

                        if (code.equals("100") && key.equals("109")) {
                            // The Handler binds to the main looper because this code runs inside
                            // runOnUiThread. After 500 ms the stored token is set to the empty
                            // string and the login screen opens; this activity is not finished.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Constans.INSTANCE.setToken("");
                                    LoginActivity.Companion.openMain(GoodsDetialWebActivity.this);
                                }
                            }, 500);
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when that history is empty does the key
        // reach the activity and close it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        // The WebView is resumed before the activity's own onResume and paused before its onPause.
        WebViewLifecycleUtils.onResume(mWebView);
        super.onResume();
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    /**
     * Anchor view for both popup windows.
     */
    LinearLayout ll_all;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here the order is reversed: the activity tears down first and the WebView is destroyed
        // last.
        WebViewLifecycleUtils.onDestroy(mWebView);
    }

    /**
     * Full page URL built in onCreate. shouldOverrideUrlLoading compares each link's host against
     * it.
     */
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detial_web);
        mWebView = findViewById(R.id.wv_web_view);
        ll_all = findViewById(R.id.ll_all);
        // couponId is null when the extra is absent; orderConfirm treats null and empty the same
        // way.
        spuNo = getIntent().getStringExtra("spuNo");
        couponId = getIntent().getStringExtra("couponId");
        // Without spuNo, setup stops once the layout is set: no URL is built, initView never runs
        // and no page loads.
        if (spuNo == null) return;
        // The token and the location are appended after spuNo. For spuNo A1, token t, latitude 30
        // and longitude 120, the URL ends in spuNo=A1&token=t&lat=30&lng=120.
        url = BaseUrl.INSTANCE.local("https://h5.shop.example/pages/productInfo/index?spuNo=") + spuNo + "&token=" + Constans.INSTANCE.getToken()+"&lat="+Constans.INSTANCE.getLatitude()+"&lng="+Constans.INSTANCE.getLongitude();
        LogUtils.d("spuNo:" + spuNo);
        initView();
    }


    private class MyWebViewClient extends WebViewClient {

        /**
         * The bar is shown when each page starts and hidden when it finishes; MyWebChromeClient
         * updates its value in between.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels that load instead of proceeding with it.
            handler.cancel();
        }

        // Only http(s) links to the page's own host load in this WebView, which carries the app's
        // bridge; http(s) links to other sites go to the system, other schemes are swallowed
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A url with no scheme gives null here, matches neither check below and falls through
            // to return true, so it is not loaded.
            String lowerCaseScheme = Uri.parse(url).getScheme();
            if (lowerCaseScheme != null) {
                lowerCaseScheme = lowerCaseScheme.toLowerCase();
            }

            if ("http".equalsIgnoreCase(lowerCaseScheme)
                    || "https".equalsIgnoreCase(lowerCaseScheme)) {
                if (Uri.parse(GoodsDetialWebActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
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
            // Each title the page reports replaces the activity title; a null title keeps the
            // current one.
            if (title != null) {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is set directly as the bar's value.
            mProgressBar.setProgress(newProgress);
        }
}


    Map<String, String> map = new HashMap<>();

    String spuNo;

    ShareUrlPopupWindow shareUrlPopupWindow;

    /**
     * Requests share data for the current spuNo and opens the sharing screen. The progress dialog
     * is dismissed in onCompleted on success or in onError on failure.
     */
    private void shareProduct() {
        showProgressDialog();
        getMCompositeSubscription().add(
                getRetrofitService().shareProduct(CommonTools.Companion.getHeardsMap(), spuNo)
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
                            public void onNext(ResponseBody result) {
                                try {
                                    // result.string() consumes the body, so it is read once into s
                                    // and reused for both the code check and the typed parse.
                                    String s = result.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        // Any other code is dropped with no feedback. Only 200 or
                                        // 201 opens FenXiangGoodsActivity, with the parsed result
                                        // in the "bean" extra.
                                        if (code.equals("200") || code.equals("201")) {
                                            ShareGoodsM m = JsonUtils.parse(s, ShareGoodsM.class);
                                            goToActivity(new Intent(GoodsDetialWebActivity.this, FenXiangGoodsActivity.class).putExtra("bean", m.getResult()), false);
                                        }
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


    String couponId = "";

    /**
     * Sends the order fields from the page, plus any coupon, to the confirm endpoint. On success
     * it picks a checkout screen from flag and the shop's delivery type.
     */
    private void orderConfirm(String type, String targetId, String count, final String productModel, String isLeader, String groupNo, boolean flag) {
        HashMap<String, String> ma = new HashMap<>();
        ma.put("type", type);
        ma.put("targetId", targetId);
        ma.put("count", count);
        ma.put("productModel", productModel);
        ma.put("isLeader", isLeader);
        ma.put("groupNo", groupNo);
        // TextUtils.isEmpty covers both null and "", so the server always receives a couponId key,
        // empty when there is no coupon.
        if (TextUtils.isEmpty(couponId)) {
            ma.put("couponId", "");
        } else {
            ma.put("couponId", couponId);
        }
        showProgressDialog();
        getMCompositeSubscription().add(
                getRetrofitService().orderConfirm(CommonTools.Companion.getHeardsMap(), CommonTools.Companion.getBodyMapForParams(ma))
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
                            public void onNext(ResponseBody result) {
                                try {
                                    String s = result.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        if (code.equals("200") || code.equals("201")) {
                                            IntentOrderConfirmBean bean = JsonUtils.parse(s, IntentOrderConfirmBean.class);
                                            // flag wins over the delivery type. With flag false:
                                            // deliveryType 1 opens
                                            // CommitOrderDaoDianAndPeiSongActivity, 2 opens
                                            // CommitOrderPeiSongActivity, and any other value,
                                            // such as 0, opens CommitOrderDaoDianActivity, as flag
                                            // true does.
                                            if (flag) {
                                                CommitOrderDaoDianActivity.Companion.openMain(GoodsDetialWebActivity.this, bean.getResult());
                                            } else if (bean.getResult().getShopInfo().getDeliveryType() == 1) {
                                                CommitOrderDaoDianAndPeiSongActivity.Companion.openMain(GoodsDetialWebActivity.this, bean.getResult());
                                            } else if (bean.getResult().getShopInfo().getDeliveryType() == 2) {
                                                CommitOrderPeiSongActivity.Companion.openMain(GoodsDetialWebActivity.this, bean.getResult());
                                            } else {
                                                CommitOrderDaoDianActivity.Companion.openMain(GoodsDetialWebActivity.this, bean.getResult());
                                            }
                                            // Cleared after a successful confirm, so a coupon from
                                            // the launching intent goes only with this screen's
                                            // first confirmed order.
                                            couponId = "";
                                        }
                                        // The server's msg is toasted for every reply code. If msg
                                        // is missing, the JSONException is caught and only the
                                        // toast is lost, since navigation has already happened.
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
     * Builds a new share popup from the given image, title and intro, and shows it at the bottom
     * of ll_all.
     */
    private void shareGoodsShare(String img, String title, String intro) {
        shareUrlPopupWindow = new ShareUrlPopupWindow(this, img, title, intro);

        shareUrlPopupWindow.showAtLocation(ll_all,
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * Shows a popup at the top of ll_all; its first button opens MainActivity.
     */
    private void zhiDaPopWindow() {
        zhiDaPopWindow = new ZhiDaPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Companion.openMain(GoodsDetialWebActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        zhiDaPopWindow.showAtLocation(ll_all,
                Gravity.TOP, 0, 0);
    }

    /**
     * Holds the latest popup; each zhiDaPopWindow call replaces it with a new instance.
     */
    ZhiDaPopWindow zhiDaPopWindow;
}
