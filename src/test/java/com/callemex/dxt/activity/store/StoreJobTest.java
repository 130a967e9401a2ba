/*
 * Tests the store-owner screens: the dashboard and its figures, the coupon sender with its goods
 * and gift pickers, the deposit offer, the store's order list and order detail, paying at the
 * store, verifying a pick-up code, reporting an order, managing staff, and the instalment dialog.
 * Each test signs in with signInOlder, and most build their activity directly with no launch
 * intent. Orders and checks go to the shop server through post and get, which send the token as a
 * form field or query parameter. Loading the dashboard stores the owner's store id in MainToken,
 * and several tests wait for that value before going on. rows and cell lay out lists and grids so
 * their adapters and child views can be read.
 */
package com.callemex.dxt.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.Settings;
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
import com.callemex.dxt.activity.CouponActivity;
import com.callemex.dxt.activity.EndActivity;
import com.callemex.dxt.activity.order.HXOrderActivity;
import com.callemex.dxt.bean.CateBean;
import com.callemex.dxt.bean.OrderDetBean;
import com.callemex.dxt.dialag.FenQiDialog;
import com.callemex.dxt.http.CPresenter;
import com.callemex.ccy.retail.base.BaseView;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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
        // Built with no launch intent: the dashboard loads the owner's store from the server on
        // its own.
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        TextView name = dashboard.findViewById(R.id.name);
        waitUntil(() -> "鲜果坊(金水店)".equals(name.getText().toString()));
        // After loading, the store id is kept in MainToken, where later store screens read it.
        assertEquals("1", MainToken.INSTANCE.getStore_id());
        // the store has no deposit account yet: the dashboard offers to open one
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.state).getVisibility());
        // goods on sale (the shop's four) and the described-as-shown score come from the server
        waitUntil(() -> "4".equals(cell(dashboard.findViewById(R.id.grid_3), 0)) && "98%".equals(cell(dashboard.findViewById(R.id.grid_4), 0)));
    }

    @Test
    public void dashboardShowsTodaysTradeFigures() throws Exception {
        String token = signInOlder();
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        // The expected figures are read from the same index endpoint: if money is "0.00", the
        // first cell must read "¥0.00".
        JSONObject trader = new JSONObject(post("/dqlpapi/store.index/index", "token=" + token)).getJSONObject("data").getJSONObject("trader");
        // the first grid: today's takings and, in its fourth cell, today's orders
        waitUntil(() -> ("¥" + trader.getString("money")).equals(cell(dashboard.findViewById(R.id.grid_1), 0))
                && trader.getString("order").equals(cell(dashboard.findViewById(R.id.grid_1), 3)));
    }

    @Test
    public void expiredSignInDropsTheKeptStore() throws Exception {
        signInOlder();
        // Loading the dashboard once stores the store id, which the wait below confirms before the
        // server restarts.
        Robolectric.buildActivity(StoreManagerActivity.class).setup();
        waitUntil(() -> "1".equals(MainToken.INSTANCE.getStore_id()));
        // the server restarts: the sign-in it gave is gone
        ShopServer.stop();
        ShopServer.start();
        Robolectric.buildActivity(StoreManagerActivity.class).setup();
        // Once the restarted server rejects the old sign-in, the dashboard clears the stored store
        // id to an empty string.
        waitUntil(() -> "".equals(MainToken.INSTANCE.getStore_id()));
    }

    @Test
    public void couponSenderPicksAStoreGoodsAndGivesTheCustomerACashCoupon() throws Exception {
        String token = signInOlder();
        // The controller is kept so pause().resume() can be run on the sender later, after a
        // picker has finished.
        ActivityController<ClienteleActivity> c = Robolectric.buildActivity(ClienteleActivity.class).setup();
        ClienteleActivity sender = c.get();
        ((EditText) sender.findViewById(R.id.serach)).setText("13800138000");
        // The area part is shown once the customer's phone number has been entered and looked up.
        waitUntil(() -> sender.findViewById(R.id.area).getVisibility() == View.VISIBLE);
        sender.findViewById(R.id.goods).performClick();
        SearchDataActivity picker = open(nextStarted());
        RecyclerView list = picker.findViewById(R.id.review);
        // rows lays out the list and returns the adapter's data size; 4 is the number of goods the
        // store has.
        waitUntil(() -> rows(list) == 4);
        // a search keeps the store's goods whose name holds it
        ((EditText) picker.findViewById(R.id.serach)).setText("脐橙");
        picker.findViewById(R.id.souBtn).performClick();
        waitUntil(() -> rows(list) == 1 && "赣南脐橙".equals(((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString()));
        // Tapping the row's all area picks that goods and closes the picker at once.
        list.getChildAt(0).findViewById(R.id.all).performClick();
        assertTrue(picker.isFinishing());
        // Pausing and resuming the sender makes it show the goods the picker chose.
        c.pause().resume();
        assertEquals("赣南脐橙", ((TextView) sender.findViewById(R.id.goods_name)).getText().toString());
        // the gift picker lists the gifts that come with the store's goods
        sender.findViewById(R.id.money2).performClick();
        SearchDataActivity gifts = open(nextStarted());
        RecyclerView giftList = gifts.findViewById(R.id.review);
        waitUntil(() -> rows(giftList) == 1);
        // A gift is chosen by ticking its check box and then confirming with bm.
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
    public void giftSearchByNameAfterASearchByCodeListsTheGift() throws Exception {
        signInOlder();
        ClienteleActivity sender = Robolectric.buildActivity(ClienteleActivity.class).setup().get();
        sender.findViewById(R.id.money2).performClick();
        SearchDataActivity gifts = open(nextStarted());
        RecyclerView giftList = gifts.findViewById(R.id.review);
        waitUntil(() -> rows(giftList) == 1);
        // digits are looked up as a product code: no gift has code 1
        ((EditText) gifts.findViewById(R.id.serach)).setText("1");
        gifts.findViewById(R.id.souBtn).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && rows(giftList) == 0);
        // a name is then looked up by the name alone
        ((EditText) gifts.findViewById(R.id.serach)).setText("水果");
        // Searching by name after the code search must list the gift, so the earlier code search
        // does not restrict this one.
        gifts.findViewById(R.id.souBtn).performClick();
        waitUntil(() -> rows(giftList) == 1 && "水果刀".equals(((TextView) giftList.getChildAt(0).findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void depositIsOfferedAndItsPaymentStaysUnpaid() throws Exception {
        signInOlder();
        AssureActivity deposit = Robolectric.buildActivity(AssureActivity.class).setup().get();
        RadioGroup sums = deposit.findViewById(R.id.radio);
        // The three deposit amounts are added as radio buttons once the offer has loaded.
        waitUntil(() -> sums.getChildCount() == 3);
        assertEquals("1000.00(首次合作保证金)", ((RadioButton) sums.getChildAt(0)).getText().toString());
        deposit.findViewById(R.id.btn).performClick();
        // The pay button opens a popup window, not an activity, so the window is found through the
        // application's shadow.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The ali option is selected before the popup's own pay button is clicked.
        pay.getContentView().findViewById(R.id.ali).performClick();
        pay.getContentView().findViewById(R.id.btn).performClick();
        // the server takes the deposit order; the payment service pays nothing
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the deposit screen stays open.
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
        // The first row's bean gives the order id and order number that the list and the detail
        // must match.
        GoodsOrderList.DataBeanX.ListBean.DataBean row = (GoodsOrderList.DataBeanX.ListBean.DataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // The row's order_id must appear in the buy-now reply's JSON text as the quoted order_id
        // field.
        assertTrue(order.contains("\"order_id\":\"" + row.getOrder_id() + "\""));
        assertEquals("¥25.00", ((TextView) list.getChildAt(0).findViewById(R.id.item_id)).getText().toString());
        // a tap on it opens the order's detail from the server
        list.getChildAt(0).findViewById(R.id.all).performClick();
        StoreOrderDetActivity detail = open(nextStarted());
        // The detail screen's order number line must show the same order_no as the list row.
        assertEquals("订单号:" + row.getOrder_no(), ((TextView) detail.findViewById(R.id.order_sn)).getText().toString());
    }

    @Test
    public void unpaidOrderOffersTheStoresPayTypesForPayingAtTheStore() throws Exception {
        String token = signInOlder();
        String order = new JSONObject(post("/dqlpapi/order/buyNow", "token=" + token + "&goods_id=SP1001&goods_sku_id=SK1001A&goods_num=1&delivery=20"))
                .getJSONObject("data").getString("order_id");
        StoreOrderDetActivity detail = openStoreOrder(order);
        detail.findViewById(R.id.payOther).performClick();
        StorePayActivity pay = open(nextStarted());
        RecyclerView types = pay.findViewById(R.id.cate_recy);
        // The store offers three pay types, and the first is cash.
        waitUntil(() -> rows(types) == 3);
        assertEquals("现金", ((TextView) types.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // with no amount entered no pay type is chosen
        pay.findViewById(R.id.cateBtn).performClick();
        assertEquals("支付方式不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) types.getChildAt(0).findViewById(R.id.money)).setText("12.50");
        pay.findViewById(R.id.cateBtn).performClick();
        CommitEActivity commit = open(nextStarted());
        RecyclerView paid = commit.findViewById(R.id.pay_recy);
        assertEquals(1, paid.getAdapter().getItemCount());
        // the customer pays online after all, so the store keeps no unpaid order of this test
        ShopServer.payOrder(order);
    }

    @Test
    public void callingTheCustomerAfterALastingDenialOpensTheAppSettings() throws Exception {
        String token = signInOlder();
        String order = new JSONObject(post("/dqlpapi/order/buyNow", "token=" + token + "&goods_id=SP1001&goods_sku_id=SK1001A&goods_num=1&delivery=20"))
                .getJSONObject("data").getString("order_id");
        ShopServer.payOrder(order);
        StoreOrderDetActivity detail = openStoreOrder(order);
        detail.findViewById(R.id.callTel).performClick();
        // the call permission was refused for good: the system denies at once, with no rationale to show
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // A denied result is delivered for the same request code and permissions that the click
        // asked for.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void pickUpCodeIsVerifiedThenTheOrderIsReported() throws Exception {
        String token = signInOlder();
        // a customer orders a goods of the store for pick-up and pays; the order's detail shows its pick-up code
        String order = new JSONObject(post("/dqlpapi/order/buyNow", "token=" + token + "&goods_id=SP1001&goods_sku_id=SK1001A&goods_num=1&delivery=20"))
                .getJSONObject("data").getString("order_id");
        ShopServer.payOrder(order);
        // The pick-up code is read from the customer's order detail, where it is set once the
        // order has been paid.
        String code = new JSONObject(get("/dqlpapi/user.order/detail?order_id=" + order + "&token=" + token))
                .getJSONObject("data").getJSONObject("order").getString("verify_code");
        // the owner's scan of the code: the app looks the order up by it, and the verify screen opens on its own intent
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        // The store id must have loaded before the presenter looks the order up.
        waitUntil(() -> "1".equals(MainToken.INSTANCE.getStore_id()));
        OrderDetBean[] found = new OrderDetBean[1];
        // The lookup by code with "order" fills found through result; error does nothing, so a
        // failed lookup just leaves found null.
        new CPresenter(dashboard).getHXOrderDet(code, "order", new BaseView<OrderDetBean>() {
            @Override
            public void result(OrderDetBean bean) {
                found[0] = bean;
            }

            @Override
            public void error() {
            }
        });
        waitUntil(() -> found[0] != null);
        // Opens the verify screen with the order that was found and 0 as its last argument.
        HXOrderActivity.Companion.openMain(dashboard, found[0].getData().getOrder(), 0);
        HXOrderActivity verify = open(nextStarted());
        verify.findViewById(R.id.btn2).performClick();
        // After verification the button's label changes to the already-verified text.
        waitUntil(() -> "该订单已核销".equals(((TextView) verify.findViewById(R.id.btn2)).getText().toString()));
        // the order is picked up: the owner's detail shows it done and to be reported
        StoreOrderDetActivity detail = openStoreOrder(order);
        // A picked-up order waits to be reported, shown as its state on the owner's detail.
        assertEquals("待提报", ((TextView) detail.findViewById(R.id.state)).getText().toString());
        detail.findViewById(R.id.commit).performClick();
        CommitEActivity report = open(nextStarted());
        report.findViewById(R.id.commit).performClick();
        // Two dialogs follow one another, and each is confirmed with its btn2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // A successful report opens CommitOkActivity.
        assertEquals(CommitOkActivity.class.getName(), nextStarted().getComponent().getClassName());
        StoreOrderDetActivity reported = openStoreOrder(order);
        // After reporting, the order is shown completed, and its second action offers the report's
        // details.
        assertEquals("已完成", ((TextView) reported.findViewById(R.id.state)).getText().toString());
        assertEquals("查看提报信息", ((TextView) reported.findViewById(R.id.payOther_tv)).getText().toString());
    }

    @Test
    public void ownerAddsAndDeletesStaff() throws Exception {
        String token = signInOlder();
        Robolectric.buildActivity(StoreManagerActivity.class).setup();
        waitUntil(() -> "1".equals(MainToken.INSTANCE.getStore_id()));
        // the store centre's settings, on their own intent
        Robolectric.buildActivity(ServerActivity.class).setup().get().findViewById(R.id.coupon).performClick();
        ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class, nextStarted()).setup();
        RecyclerView list = c.get().findViewById(R.id.review);
        c.get().findViewById(R.id.ensure).performClick();
        EndActivity add = open(nextStarted());
        ((EditText) add.findViewById(R.id.staff_name)).setText("李店员");
        ((EditText) add.findViewById(R.id.staff_phone)).setText("1390000");
        // A seven-digit phone number is refused with a toast, and the add screen stays open.
        add.findViewById(R.id.staff_btn).performClick();
        waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.staff_phone)).setText("13900000001");
        add.findViewById(R.id.staff_btn).performClick();
        waitUntil(add::isFinishing);
        // Resuming the staff screen makes it show the newly added staff member.
        c.pause().resume();
        waitUntil(() -> rows(list) == 1);
        // Staff rows are numbered from 1.
        assertEquals("NO.1", ((TextView) list.getChildAt(0).findViewById(R.id.num)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn).performClick();
        waitUntil(() -> rows(list) == 0);
        // The server's staff list for the store user must be empty after the delete.
        String staff = get("/dqlpapi/store.Staff/lists?store_user_id=" + MainToken.INSTANCE.getStore_user_id() + "&token=" + token);
        assertEquals(0, new JSONObject(staff).getJSONArray("data").length());
    }

    @Test
    public void instalmentDialogShowsTheLineSetUnderItsTitle() throws Exception {
        CateBean.DataBean plan = new CateBean.DataBean();
        plan.setName("3期");
        // The last argument, null, is passed as is; only the dialog's title and its one plan are
        // set.
        FenQiDialog dialog = new FenQiDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "分期",
                new java.util.ArrayList<>(java.util.Collections.singletonList(plan)), null);
        dialog.show();
        // The line is set after show(), and it must still appear under the title with the given
        // text.
        dialog.setTxt2("首付 10.00");
        TextView line = dialog.findViewById(R.id.txt);
        assertEquals("首付 10.00", line.getText().toString());
        assertTrue(line.isShown());
    }

    /** The dashboard's order list, on the tab that lists every order, and the detail of the order tapped there. */
    private static StoreOrderDetActivity openStoreOrder(String orderId) throws Exception {
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        dashboard.findViewById(R.id.order).performClick();
        RefundActivity orders = open(nextStarted());
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.review);
        // Holds the row index of the order, which stays -1 until it is found; the lambda writes to
        // it through the array.
        int[] at = {-1};
        waitUntil(() -> {
            // Called for its layout pass only, so the list's child views exist before the index is
            // used below.
            rows(list);
            java.util.List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                // Every row is checked, so if the order were listed twice the last match would
                // win.
                at[0] = orderId.equals(((GoodsOrderList.DataBeanX.ListBean.DataBean) data.get(i)).getOrder_id()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // The child at that index is tapped; the 1080x1920 layout inside rows must have built that
        // row.
        list.getChildAt(at[0]).findViewById(R.id.all).performClick();
        return open(nextStarted());
    }

    private static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(ShopServer.baseUrl() + path).openConnection();
        // Turning on output makes HttpURLConnection send the request as a POST, with the form as
        // its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The start-of-input delimiter returns the whole reply as one token; an empty reply
            // makes next() throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static int rows(RecyclerView list) {
        // Measures and lays out the list at a fixed 1080x1920, so rows that fit get child views;
        // the adapter's data size is returned either way.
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
        // Width is exact and height unspecified, so the grid is measured at full height and builds
        // all of its cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View child = grid.getChildAt(position);
        // Returns null for a cell that has not been built.
        return child == null ? null : ((TextView) child.findViewById(R.id.num)).getText().toString();
    }
}
