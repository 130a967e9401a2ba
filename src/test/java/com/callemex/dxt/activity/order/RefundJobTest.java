/*
 * Walks the refund and after-sales screens against ShopServer. Orders and refunds are created
 * straight through the server API with call, and their state is advanced with ShopServer.payOrder,
 * shipOrder and handleRefund. The screens are then opened through their openMain methods, with a
 * fresh MainActivity as the launching Context, to check status texts, which options are shown and
 * which screen starts next. Helpers lay windows out at a fixed 480 by 4000 size so RecyclerView
 * rows exist before a test reaches into them, and waitUntil polls until asynchronous answers have
 * reached the views.
 */
package com.callemex.dxt.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity;
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity;
import com.callemex.dxt.activity.order.tuikuan.ApplyForRefundActivity;
import com.callemex.dxt.activity.order.tuikuan.ApplyRefundAgainActivity;
import com.callemex.dxt.activity.order.tuikuan.ApplyRefundTypeActivity;
import com.callemex.dxt.activity.order.tuikuan.RefundExpressActivity;
import com.callemex.dxt.activity.order.tuikuan.RefundGoodsAndMoneyDetailActivity;
import com.callemex.dxt.activity.order.tuikuan.RefundOnlyMoneyDetailActivity;
import com.callemex.dxt.activity.order.tuikuan.RefundOrderListActivity;
import com.callemex.dxt.server.ShopServer;
import java.time.Duration;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: refunds and after-sales: apply, send goods back, follow, cancel, apply again. */
public class RefundJobTest extends AppTest {
    /**
     * Sign-in token, sent by call as the "token" header.
     */
    private String token;
    /**
     * Used only as the Context that the openMain calls start screens from.
     */
    private MainActivity main;

    /** The server keeps running between test classes in one JVM: this class starts from the data file. */
    @BeforeClass
    public static void freshServer() {
        ShopServer.stop();
        ShopServer.start();
    }

    @Before
    public void signInFirst() throws Exception {
        // The server is reset only once per class, so orders and refunds left by earlier tests in
        // this class remain; refundRow reads only the first row of a tab.
        token = signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void moneyOnlyRefundAppliedFromOrderDetailIsListedAwaitingTheShop() throws Exception {
        String orderId = order("SK1002A", 1);
        ShopServer.payOrder(orderId);
        // A paid, unshipped pick-up order shows as awaiting pick-up, and the goods-return option
        // is hidden, so only money-only refund is offered.
        ApplyRefundTypeActivity type = open(refundButtonOf(orderId));
        assertEquals("待提货", ((TextView) type.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, type.findViewById(R.id.rl_tuihuo_tuikuan).getVisibility());
        type.findViewById(R.id.rl_only_tuikuan).performClick();
        ApplyForRefundActivity apply = open(nextStarted());
        // One unit of SK1002A, so the refund amount equals its price of 29.90.
        assertEquals("￥29.90", ((TextView) apply.findViewById(R.id.tv_refund_money)).getText().toString());

        // Both a reason and a remark are required before commit; the apply screen then closes
        // itself after a delay, hence waitFinished.
        chooseFirstReason(apply);
        ((EditText) apply.findViewById(R.id.et_input_reason)).setText("不想要了");
        apply.findViewById(R.id.tv_commit).performClick();
        waitFinished(apply);

        View row = refundRow(1);
        // texts lists the row's TextViews one per line, so index 1 is the row's second TextView,
        // which holds the status here.
        assertEquals("待商家审核", texts(row).split("\n")[1]);
        assertTrue(texts(row).contains("退款金额：¥29.90"));
    }

    @Test
    public void completedOrderOffersOnlyGoodsReturnWhichIsListedAsReturn() throws Exception {
        String orderId = order("SK2001A", 1);
        ShopServer.payOrder(orderId);
        // Once shipped, the order reads as completed, and only return-with-goods is offered; its
        // refund is then listed on tab 0.
        ShopServer.shipOrder(orderId);
        ApplyRefundTypeActivity type = open(refundButtonOf(orderId));
        assertEquals("交易成功", ((TextView) type.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, type.findViewById(R.id.rl_only_tuikuan).getVisibility());
        type.findViewById(R.id.rl_tuihuo_tuikuan).performClick();
        ApplyForRefundActivity apply = open(nextStarted());
        chooseFirstReason(apply);
        ((EditText) apply.findViewById(R.id.et_input_reason)).setText("尺寸不对");
        apply.findViewById(R.id.tv_commit).performClick();
        waitFinished(apply);

        refundRow(0).performClick();
        RefundGoodsAndMoneyDetailActivity detail = open(nextStarted());
        waitUntil(() -> "待商家审核".equals(text(detail, R.id.tvOrderStatus)));
    }

    @Test
    public void deliveryOrderDetailOpensTheRefundOfItsGoods() throws Exception {
        // Takes the id of the user's first saved address; a delivery order (orderType 1) carries
        // addressId, while order() makes pick-up orders without one.
        String address = new JSONObject(call("/market-api/address/v1/query", new JSONObject())).getJSONArray("result").getJSONObject(0).getString("id");
        JSONObject p = new JSONObject().put("targetId", "SK1002A").put("type", 1).put("count", 1).put("orderType", 1)
                .put("addressId", address).put("productModel", "1");
        String orderId = new JSONObject(call("/market-api/order/v1/submit", p)).getString("result");
        ShopServer.payOrder(orderId);
        PeiSongOrderDetailActivity.Companion.openMain(main, orderId);
        PeiSongOrderDetailActivity detail = open(nextStarted());
        RecyclerView goods = detail.findViewById(R.id.recycler_view_goods);
        // Waits for both the goods rows and the status before the layout pass, because
        // findViewByPosition finds nothing until rows are bound and laid out.
        waitUntil(() -> goods.getAdapter().getItemCount() > 0 && "待发货".equals(text(detail, R.id.tv_order_status)));
        layout(detail);
        goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_tuikuan).performClick();
        ApplyRefundTypeActivity type = open(nextStarted());
        assertEquals("待发货", text(type, R.id.tv_status));
        type.findViewById(R.id.rl_only_tuikuan).performClick();
        ApplyForRefundActivity apply = open(nextStarted());
        assertEquals("￥29.90", text(apply, R.id.tv_refund_money));
    }

    @Test
    public void refundFormChecksReasonThenRemark() throws Exception {
        String orderId = order("SK1002A", 1);
        ShopServer.payOrder(orderId);
        ApplyRefundTypeActivity type = open(refundButtonOf(orderId));
        type.findViewById(R.id.rl_only_tuikuan).performClick();
        ApplyForRefundActivity apply = open(nextStarted());

        // Commit with nothing filled in warns about the reason first; only once a reason is chosen
        // does it warn about the remark, so the checks run in that order.
        apply.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        chooseFirstReason(apply);
        Thread.sleep(600);
        apply.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写退款说明", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledFromItsDetailTheRefundCloses() throws Exception {
        String orderId = order("SK1001A", 1);
        ShopServer.payOrder(orderId);
        // Type 1 creates a money-only refund; openRefund must be given the same type to open the
        // matching detail screen.
        String refundId = refund(orderId, 1);
        RefundOnlyMoneyDetailActivity detail = openRefund(refundId, 1);
        waitUntil(() -> "待商家审核".equals(text(detail, R.id.tvOrderStatus)));
        assertEquals("￥12.50", text(detail, R.id.tvRefundMoney));
        detail.findViewById(R.id.tv_cancel_tuikuan).performClick();
        // The cancel button asks first; tvRight confirms, and the screen then closes itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFinished(detail);
        // Reopened so the status comes fresh from the server rather than from the closed screen.
        RefundOnlyMoneyDetailActivity again = openRefund(refundId, 1);
        waitUntil(() -> "退款取消".equals(text(again, R.id.tvOrderStatus)));
    }

    @Test
    public void goodsReturnAgreedThenSentBackWithTheParcelNumber() throws Exception {
        String orderId = order("SK1001B", 1);
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        String refundId = refund(orderId, 2);
        // Agreeing to a goods return moves it to awaiting return, which offers the sending-back
        // button used below.
        ShopServer.handleRefund(refundId, true);
        RefundGoodsAndMoneyDetailActivity detail = openRefund(refundId, 2);
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> "待退货".equals(text(detail, R.id.tvOrderStatus)) && goods.getAdapter().getItemCount() > 0);
        // The goods' gift tag lists the gifts sent back with them.
        layout(detail);
        View gift = goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_has_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        GiftListActivity gifts = open(nextStarted());
        RecyclerView giftList = gifts.findViewById(R.id.recyclerView);
        // The gift list is expected to hold exactly one gift once its data has loaded.
        waitUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) giftList.getAdapter()).getData().size() == 1);
        detail.findViewById(R.id.tv_express_tui_huo).performClick();
        RefundExpressActivity express = open(nextStarted());

        EditText number = express.findViewById(R.id.etWuLiuDanHao);
        number.setText("SF123456789012");
        // 6 is the editor action code Android defines for the done key; it makes the screen look
        // up the carrier for the entered number and fill the company field.
        number.onEditorAction(6);
        waitUntil(() -> "顺丰速运".equals(text(express, R.id.tvWuLiuGongSi)));
        express.findViewById(R.id.tvCommit).performClick();
        waitFinished(express);

        RefundGoodsAndMoneyDetailActivity after = openRefund(refundId, 2);
        // After the parcel is sent the status moves on to the user returning the goods.
        waitUntil(() -> "用户退货中".equals(text(after, R.id.tvOrderStatus)));
    }

    @Test
    public void returnedGoodsAttachmentTagListsItsAttachments() throws Exception {
        String orderId = order("SK3001A", 1);
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        // SK3001A is the goods whose first row shows an attachment tag; the refund is opened
        // without the shop handling it.
        RefundGoodsAndMoneyDetailActivity detail = openRefund(refund(orderId, 2), 2);
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> goods.getAdapter().getItemCount() > 0);
        layout(detail);
        View attach = goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_has_attach);
        assertEquals(View.VISIBLE, attach.getVisibility());
        attach.performClick();
        FuShuPinListActivity list = open(nextStarted());
        RecyclerView attachments = list.findViewById(R.id.recyclerView);
        waitUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) attachments.getAdapter()).getData().size() == 1);
        layout(list);
        assertEquals("礼品袋", text(list, R.id.tv_product_list_name));
    }

    @Test
    public void parcelFormChecksCompanyThenNumber() throws Exception {
        String orderId = order("SK1001B", 1);
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        String refundId = refund(orderId, 2);
        ShopServer.handleRefund(refundId, true);
        RefundExpressActivity.Companion.openMain(main, refundId, "");
        RefundExpressActivity express = open(nextStarted());
        // With no company chosen, commit is refused before the number is looked at.
        express.findViewById(R.id.tvCommit).performClick();
        assertEquals("请选择物流公司！", ShadowToast.getTextOfLatestToast());

        EditText number = express.findViewById(R.id.etWuLiuDanHao);
        number.setText("XX0000");
        // A number the lookup cannot match shows the failure toast and clears the field.
        number.onEditorAction(6);
        waitUntil(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", number.getText().toString());
    }

    @Test
    public void refusedRefundAppliedAgainAwaitsTheShopOnceMore() throws Exception {
        String orderId = order("SK1001A", 1);
        ShopServer.payOrder(orderId);
        String refundId = refund(orderId, 1);
        // A refused money-only refund shows the refusal status and the reason "商家拒绝"; its change
        // button opens the apply-again form.
        ShopServer.handleRefund(refundId, false);
        RefundOnlyMoneyDetailActivity detail = openRefund(refundId, 1);
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> "卖家拒绝退款".equals(text(detail, R.id.tvOrderStatus)) && goods.getAdapter().getItemCount() > 0);
        assertEquals("商家拒绝", text(detail, R.id.tv_refuse_li_you));
        // Short real-time pause before the tap, as between the taps of PayJobTest.
        Thread.sleep(300);
        detail.findViewById(R.id.tv_change_tuikuan).performClick();
        ApplyRefundAgainActivity again = open(nextStarted());

        chooseFirstReason(again);
        ((EditText) again.findViewById(R.id.et_input_reason)).setText("再次申请");
        again.findViewById(R.id.tv_commit).performClick();
        waitFinished(again);
        RefundOnlyMoneyDetailActivity after = openRefund(refundId, 1);
        waitUntil(() -> "待商家审核".equals(text(after, R.id.tvOrderStatus)));
    }

    @Test
    public void refusedGoodsReturnOpensTheFormToApplyAgain() throws Exception {
        String orderId = order("SK1001B", 1);
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        String refundId = refund(orderId, 2);
        ShopServer.handleRefund(refundId, false);
        RefundGoodsAndMoneyDetailActivity detail = openRefund(refundId, 2);
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> "商家拒绝退货".equals(text(detail, R.id.tvOrderStatus)) && goods.getAdapter().getItemCount() > 0);
        detail.findViewById(R.id.tv_change_tuikuan).performClick();
        ApplyRefundAgainActivity again = open(nextStarted());
        // Opening the apply-again form from a refused goods return closes the detail screen at
        // once, and the form shows the goods at 23.80.
        assertTrue(detail.isFinishing());
        assertEquals("￥23.80", text(again, R.id.item_child_goods_price));
    }

    // ---- helpers ----

    /** From an order's detail page, taps its goods' refund button; the screen that opens. */
    private android.content.Intent refundButtonOf(String orderId) throws Exception {
        // Always opens the pick-up order detail, so callers pass orders made by order(); it waits
        // for rows and a non-empty status, lays the window out, then taps the first row's refund
        // button.
        DaoDianOrderDetailActivity.Companion.openMain(main, orderId);
        DaoDianOrderDetailActivity detail = open(nextStarted());
        RecyclerView goods = detail.findViewById(R.id.recycler_view_goods);
        waitUntil(() -> goods.getAdapter().getItemCount() > 0 && text(detail, R.id.tv_order_status).length() > 0);
        layout(detail);
        goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_tuikuan).performClick();
        return nextStarted();
    }

    /** Opens the reason list, picks its first reason and confirms. */
    private static void chooseFirstReason(Activity screen) throws Exception {
        // The dialog is looked up only once it carries list_view, since an earlier dialog may
        // still be the latest one.
        screen.findViewById(R.id.tv_choose_reason).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.list_view);
        // Builds a fresh row view for position 0 and clicks it, so the pick reaches the screen
        // only through the row's own click handling; the final assertion checks that it did.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        dialog.findViewById(R.id.tv_complete).performClick();
        assertEquals("商品与描述不符", text(screen, R.id.tv_choose_reason));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T openRefund(String refundId, int type) throws Exception {
        if (type == 1) {
            RefundOnlyMoneyDetailActivity.Companion.openMain(main, refundId);
        } else {
            RefundGoodsAndMoneyDetailActivity.Companion.openMain(main, refundId);
        }
        return (T) open(nextStarted());
    }

    private View refundRow(int tab) throws Exception {
        RefundOrderListActivity.Companion.openMain(main, tab);
        RefundOrderListActivity list = open(nextStarted());
        // Reads the tab's fragment through getItem(tab) and then its view, so that fragment must
        // be the one the pager attached, or getView would be null.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter()).getItem(tab);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        layout(list);
        return rv.getLayoutManager().findViewByPosition(0);
    }

    /** A pick-up order of one sku for the signed-in user, made as checkout does. */
    private String order(String sku, int count) throws Exception {
        // orderType 2 makes a pick-up order; the server's "result" field is the new order id.
        JSONObject p = new JSONObject().put("targetId", sku).put("type", 1).put("count", count).put("orderType", 2).put("productModel", "1");
        return new JSONObject(call("/market-api/order/v1/submit", p)).getString("result");
    }

    /** A refund request for the order's first goods, as the apply screen sends it. */
    private String refund(String orderId, int type) throws Exception {
        // Looks up the order's goods and takes the first line's orderProductId, which the refund
        // must name.
        String line = new JSONObject(call("/market-api/order/v1/product/query/" + orderId, new JSONObject()))
                .getJSONArray("result").getJSONObject(0).getString("orderProductId");
        // type is passed through as given: 1 for money only and 2 for a goods return, the values
        // openRefund tells apart; reason and remark are fixed.
        JSONObject p = new JSONObject().put("orderId", orderId).put("orderProductId", line).put("type", type)
                .put("reasonId", 2).put("remark", "坏了").put("imageArr", "");
        return new JSONObject(call("/market-api/refund/v1/create", p)).getString("result");
    }

    private String call(String path, JSONObject params) throws Exception {
        // Takes the base URL from the system property named by ShopServer.PROPERTY, posts params
        // wrapped under "params" with the token, and returns the body text unparsed.
        Request request = new Request.Builder().url(System.getProperty(ShopServer.PROPERTY) + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Waits for the screen to close itself, letting its delayed close come due. */
    private static void waitFinished(Activity a) throws Exception {
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by 200 ms, so a finish posted with a
            // delay comes due without waiting that long in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return a.isFinishing();
        });
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 480 by 4000 pixels; the tall height
        // lets the RecyclerViews lay out their rows, which findViewByPosition needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static String text(Activity a, int id) {
        // Throws if the id is not in the screen or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texts(View v) {
        // Walks the view tree depth first in child order, adding each TextView's text and a
        // newline; a text that itself holds a newline shifts the indices callers split on.
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
