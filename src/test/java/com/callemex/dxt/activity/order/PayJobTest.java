/*
 * Drives the pay screens in Robolectric against the local ShopServer. Setup signs in and submits
 * one pick-up order whose id every test reuses. Each test opens a pay screen for that order, taps
 * the payment choices and checks toasts, dialogs and the next started activity. Because no payment
 * app can run, a test marks the order paid with ShopServer.payOrder and then pauses and resumes
 * the controller, so the screen asks the server again. asPage posts requests with the sign-in
 * token, and settle pumps the main looper so that answers reach the screen.
 */
package com.callemex.dxt.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.EndActivity;
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity;
import com.callemex.dxt.activity.order.pay.DaoDianSuccessActivity;
import com.callemex.dxt.activity.order.pay.PayConfirmActivity;
import com.callemex.dxt.activity.order.pay.PayResultActivity;
import com.callemex.dxt.http.CPresenter;
import com.callemex.dxt.server.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8, paying an order on the pay screen the checkout opens. The payment apps are not installed
 * here, so the order stays unpaid until ShopServer.payOrder does what the payment service's notice
 * does; the screen learns the state from the server whenever it comes back to the front.
 */
public class PayJobTest extends AppTest {
    /**
     * Token from signIn, set before each test and sent by asPage as the "token" header.
     */
    private String token;
    /**
     * Id the submit call returns in setup; every test pays, cancels or opens this one order.
     */
    private String orderId;
    /**
     * Kept so tests can pause and resume the pay screen; each openPay call replaces both this and
     * pay, so after a second call the first screen is no longer reachable.
     */
    private ActivityController<PayConfirmActivity> controller;
    private PayConfirmActivity pay;

    @Before
    public void signedInWithAPickUpOrder() throws Exception {
        token = signIn();
        JSONObject order = new JSONObject().put("type", "1").put("targetId", "SK3002A").put("count", 2).put("orderType", "2")
                .put("productModel", "1").put("didouType", "2").put("bookTime", "2030-01-02 10:30")
                .put("customerMobile", "13800138000").put("consignee", "张小明").put("needInvoice", "1");
        // The server answers with JSON whose "result" field holds the new order id; any other
        // reply makes getString throw and the test fail in setup.
        orderId = new JSONObject(asPage("/market-api/order/v1/submit", order)).getString("result");
    }

    @Test
    public void olderPayScreenHandsTheOrderToAlipayOrLeavesItToPayAtTheShop() throws Exception {
        signInOlder();
        // The older pay screen is started for amount "19.80", and open then builds it from the
        // intent that nextStarted picks up.
        PayActivity.Companion.openMain(RuntimeEnvironment.getApplication(), orderId, "19.80", 0, false);
        PayActivity older = open(nextStarted());
        // pay2 goes to Alipay, which fails here with the toast and leaves the screen open; pay1
        // then leaves payment to the shop and moves on to EndActivity. The final assertion expects
        // payOrder to still succeed, since neither choice paid the order.
        older.findViewById(R.id.pay2).performClick();
        older.findViewById(R.id.btn).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(older.isFinishing());
        older.findViewById(R.id.pay1).performClick();
        older.findViewById(R.id.btn).performClick();
        assertEquals(EndActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShopServer.payOrder(orderId));
    }

    @Test
    public void olderGroupOrderGoesToAlipayAndStaysUnpaid() throws Exception {
        signInOlder();
        SelfOrderActivity checkout = CheckoutJobTest.olderGroupBuy("有机小番茄");
        assertEquals("23.60", CheckoutJobTest.text(checkout, R.id.sf));
        checkout.findViewById(R.id.pay).performClick();
        Intent payIntent = nextStarted();
        String groupOrder = payIntent.getStringExtra(PayActivity.Companion.getPOSITION());
        // Asks for the group order's detail, which starts OrderDetActivity; the pay intent is
        // opened only after that screen's title is checked.
        new CPresenter(checkout).getSharingOrderDet(groupOrder);
        OrderDetActivity detail = open(nextStarted());
        assertEquals("拼团订单详情", CheckoutJobTest.text(detail, R.id.top_title));
        PayActivity older = open(payIntent);
        older.findViewById(R.id.pay2).performClick();
        older.findViewById(R.id.btn).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShopServer.payOrder(groupOrder));
    }

    @Test
    public void unpaidOrderStaysOnThePayScreenUntilThePaymentServicePaysIt() throws Exception {
        openPay("2");
        waitUntil(() -> "19.80".equals(((TextView) pay.findViewById(R.id.tvMoney)).getText().toString()));

        // Real-time pauses like this one keep successive taps on the pay screen apart; the same
        // pattern repeats in the tests below.
        Thread.sleep(600);
        pay.findViewById(R.id.llZhiFuBaoPay).performClick();
        Thread.sleep(600);
        pay.findViewById(R.id.tvCommit).performClick();
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        // Coming back to the front makes the screen ask the server for the order state; the order
        // is still unpaid, so after settle the screen stays open and starts nothing.
        controller.pause().resume();
        settle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ShopServer.payOrder(orderId);
        // The same pause and resume, now with the order paid, starts PayResultActivity.
        controller.pause().resume();
        assertEquals(PayResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void weChatPaymentSeenPaidClosesThePayScreen() throws Exception {
        openPay("2");

        Thread.sleep(600);
        // Nothing is chosen before this tap, and the toast names WeChat, so WeChat is the method
        // the screen starts with.
        pay.findViewById(R.id.tvCommit).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        ShopServer.payOrder(orderId);
        controller.pause().resume();
        // Polled because the paid state arrives in an asynchronous answer after resume.
        waitUntil(() -> pay.isFinishing());
    }

    @Test
    public void cancelledOrderShowsPaymentFailedAndLeadsToTheOrder() throws Exception {
        // Cancelling first makes the pay screen open on a failure dialog; its right button leads
        // to the delivery order detail.
        asPage("/market-api/order/v1/cancel/" + orderId, new JSONObject());
        openPay("2");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageOne) != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.tvMessageOne)).getText().toString());
        failed.findViewById(R.id.tvRight).performClick();
        Intent detail = nextStarted();
        assertEquals(PeiSongOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void payInTheShopLeadsToThePickUpNoticeAndBackAsksFirst() throws Exception {
        openPay("2");

        Thread.sleep(600);
        // The shop option is hidden until ll_show_shop_pay is tapped; llMenDianPay then selects
        // it, and commit starts DaoDianSuccessActivity without any payment.
        pay.findViewById(R.id.ll_show_shop_pay).performClick();
        Thread.sleep(600);
        pay.findViewById(R.id.llMenDianPay).performClick();
        Thread.sleep(600);
        pay.findViewById(R.id.tvCommit).performClick();
        assertEquals(DaoDianSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Opens a second pay screen with order type "1"; pressing back asks for confirmation
        // first, and the dialog's left button closes the screen.
        openPay("1");
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("订单尚未成功支付", ((TextView) ask.findViewById(R.id.tvMessageOne)).getText().toString());
        ask.findViewById(R.id.tvLeft).performClick();
        assertTrue(pay.isFinishing());
    }

    private void openPay(String orderType) throws Exception {
        // openMain needs a Context that can start activities, so a throwaway activity serves. The
        // intent it starts is then taken with nextStarted and used to build the real screen, so
        // the screen receives the extras openMain set.
        PayConfirmActivity.Companion.openMain(Robolectric.buildActivity(Activity.class).setup().get(), orderId, orderType);
        controller = Robolectric.buildActivity(PayConfirmActivity.class, nextStarted()).setup();
        pay = controller.get();
    }

    /** Lets the screen's requests answer. */
    private static void settle() throws Exception {
        // Always runs the full 1.5 s of wall time, idling the main looper every 20 ms so that
        // answers posted from network threads are handled; it does not stop early once they
        // arrive.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Posts params wrapped as {"params": ...} with the token header to ShopServer.baseUrl() plus
     * path, and returns the body text as is for callers to parse.
     */
    private String asPage(String path, JSONObject params) throws Exception {
        Request request = new Request.Builder().url(ShopServer.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
