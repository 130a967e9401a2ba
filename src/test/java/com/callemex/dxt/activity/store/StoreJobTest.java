package com.callemex.dxt.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.RefundActivity;
import com.callemex.dxt.activity.order.StoreOrderDetActivity;
import com.callemex.dxt.bean.GoodsOrderList;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import org.junit.Test;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

/** Job 28: the store-owner dashboard opens on its own intent and shows the owner's store from the server. */
public class StoreJobTest extends AppTest {
    @Test
    public void dashboardShowsTheOwnersStoreAndFigures() throws Exception {
        signInOlder();
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        TextView name = dashboard.findViewById(R.id.name);
        waitUntil(() -> "鲜果坊(金水店)".equals(name.getText().toString()));
        assertEquals("1", MainToken.INSTANCE.getStore_id());
        // the store has no deposit account yet: the dashboard offers to open one
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.state).getVisibility());
        // goods on sale (the shop's four) and the described-as-shown score come from the server
        waitUntil(() -> "4".equals(cell(dashboard.findViewById(R.id.grid_3), 0)) && "98%".equals(cell(dashboard.findViewById(R.id.grid_4), 0)));
    }

    @Test
    public void expiredSignInDropsTheKeptStore() throws Exception {
        signInOlder();
        Robolectric.buildActivity(StoreManagerActivity.class).setup();
        waitUntil(() -> "1".equals(MainToken.INSTANCE.getStore_id()));
        // the server restarts: the sign-in it gave is gone
        ShopServer.stop();
        ShopServer.start();
        Robolectric.buildActivity(StoreManagerActivity.class).setup();
        waitUntil(() -> "".equals(MainToken.INSTANCE.getStore_id()));
    }

    @Test
    public void couponSenderPicksAStoreGoodsAndGivesTheCustomerACashCoupon() throws Exception {
        String token = signInOlder();
        ActivityController<ClienteleActivity> c = Robolectric.buildActivity(ClienteleActivity.class).setup();
        ClienteleActivity sender = c.get();
        ((EditText) sender.findViewById(R.id.serach)).setText("13800138000");
        waitUntil(() -> sender.findViewById(R.id.area).getVisibility() == View.VISIBLE);
        sender.findViewById(R.id.goods).performClick();
        SearchDataActivity picker = open(nextStarted());
        RecyclerView list = picker.findViewById(R.id.review);
        waitUntil(() -> rows(list) == 4);
        // a search keeps the store's goods whose name holds it
        ((EditText) picker.findViewById(R.id.serach)).setText("脐橙");
        picker.findViewById(R.id.souBtn).performClick();
        waitUntil(() -> rows(list) == 1 && "赣南脐橙".equals(((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.all).performClick();
        assertTrue(picker.isFinishing());
        c.pause().resume();
        assertEquals("赣南脐橙", ((TextView) sender.findViewById(R.id.goods_name)).getText().toString());
        // the gift picker lists the gifts that come with the store's goods
        sender.findViewById(R.id.money2).performClick();
        SearchDataActivity gifts = open(nextStarted());
        RecyclerView giftList = gifts.findViewById(R.id.review);
        waitUntil(() -> rows(giftList) == 1);
        giftList.getChildAt(0).findViewById(R.id.check).performClick();
        gifts.findViewById(R.id.bm).performClick();
        c.pause().resume();
        assertEquals("水果刀", ((TextView) sender.findViewById(R.id.money2)).getText().toString());
        ((CheckBox) sender.findViewById(R.id.check_coupon1)).setChecked(true);
        ((EditText) sender.findViewById(R.id.money1)).setText("10");
        sender.findViewById(R.id.btn).performClick();
        // the customer now holds the store's 10 yuan cash coupon at its checkout
        waitUntil(() -> get("/dqlpapi/order/coupon?store_id=1&goodsTotalPrice=50&token=" + token).contains("鲜果坊(金水店)代金券"));
    }

    @Test
    public void depositIsOfferedAndItsPaymentStaysUnpaid() throws Exception {
        signInOlder();
        AssureActivity deposit = Robolectric.buildActivity(AssureActivity.class).setup().get();
        RadioGroup sums = deposit.findViewById(R.id.radio);
        waitUntil(() -> sums.getChildCount() == 3);
        assertEquals("1000.00(首次合作保证金)", ((RadioButton) sums.getChildAt(0)).getText().toString());
        deposit.findViewById(R.id.btn).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.ali).performClick();
        pay.getContentView().findViewById(R.id.btn).performClick();
        // the server takes the deposit order; the payment service pays nothing
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deposit.isFinishing());
    }

    @Test
    public void ordersOfTheStoreAreListedAndOpenedForTheOwner() throws Exception {
        String token = signInOlder();
        // a customer orders a goods of the store for pick-up, and has not paid
        String order = post("/dqlpapi/order/buyNow", "token=" + token + "&goods_id=SP1001&goods_sku_id=SK1001A&goods_num=2&delivery=20");
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        dashboard.findViewById(R.id.order).performClick();
        RefundActivity orders = open(nextStarted());
        // the first tab lists the unpaid orders
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.review);
        waitUntil(() -> rows(list) == 1);
        GoodsOrderList.DataBeanX.ListBean.DataBean row = (GoodsOrderList.DataBeanX.ListBean.DataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertTrue(order.contains("\"order_id\":\"" + row.getOrder_id() + "\""));
        assertEquals("¥25.00", ((TextView) list.getChildAt(0).findViewById(R.id.item_id)).getText().toString());
        // a tap on it opens the order's detail from the server
        list.getChildAt(0).findViewById(R.id.all).performClick();
        StoreOrderDetActivity detail = open(nextStarted());
        assertEquals("订单号:" + row.getOrder_no(), ((TextView) detail.findViewById(R.id.order_sn)).getText().toString());
    }

    private static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(ShopServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(ShopServer.baseUrl() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The figure shown in a cell of a dashboard grid. */
    public static String cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View child = grid.getChildAt(position);
        return child == null ? null : ((TextView) child.findViewById(R.id.num)).getText().toString();
    }
}
