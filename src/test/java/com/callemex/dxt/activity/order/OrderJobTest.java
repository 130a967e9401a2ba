/*
 * Exercises the order centre's tabs, the order detail screens, cancelling, confirming receipt, the
 * parcel track, paging and an expired sign-in, against a server restarted once for this class.
 * Orders are made over HTTP by order(), moved on with ShopServer.payOrder and shipOrder, and then
 * checked in an OrderListActivity opened at a tab. row() reaches a tab's RecyclerView through the
 * ViewPager adapter, waits for its data and lays it out so the row view exists. A MainActivity
 * built for each test only serves as the context for starting list and detail screens.
 */
package com.callemex.dxt.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.GoodsDetialWebActivity;
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity;
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity;
import com.callemex.dxt.activity.user.LoginActivity;
import com.callemex.dxt.bean.GoodsOrderList;
import com.callemex.dxt.fragment.OrderFragment;
import com.callemex.dxt.server.ShopServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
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

/** Job 9: the order centre by state, an order's detail, cancel, confirm receipt and the parcel. */
public class OrderJobTest extends AppTest {
    private String token;
    private MainActivity main;

    /** The server keeps running between test classes in one JVM: this class starts from the data file. */
    @BeforeClass
    public static void freshServer() {
        // Stopping and starting again reloads the server from its data file.
        ShopServer.stop();
        ShopServer.start();
    }

    @Before
    public void signInFirst() throws Exception {
        token = signIn();
        // Serves as the caller for the openMain starters below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void unpaidOrderListedThenCancelledMovesToClosed() throws Exception {
        // Two of SK1001A as a pick-up order, left unpaid.
        order("SK1001A", 2, 2);
        OrderListActivity list = openList(1);
        View row = row(list, 1, 0);
        assertEquals("待付款", text(row, R.id.item_tv_order_status));
        // The server prices two items at 25.00 in all.
        assertEquals("共计2件商品，合计￥25.00", text(row, R.id.item_tv_goods_number_and_money));

        row.findViewById(R.id.tvCancel).performClick();
        // The right button of the confirm dialog carries out the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        RecyclerView rv = recycler(list, 1);
        // After the cancel, the unpaid tab empties.
        waitUntil(() -> isEmptyView(rv));
        // Tab 0 lists every state and shows the order as closed.
        assertEquals("已关闭", text(row(openList(0), 0, 0), R.id.item_tv_order_status));
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheServersRefusal() throws Exception {
        String orderId = order("SK1001A", 1, 2);
        OrderListActivity list = openList(1);
        View row = row(list, 1, 0);
        // The order is paid on the server after its row is shown, so the screen still offers
        // cancel.
        ShopServer.payOrder(orderId);
        row.findViewById(R.id.tvCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing while polling.
        waitUntil(() -> "只有待付款的订单可以取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The row still reads unpaid after the refusal.
        assertEquals("待付款", text(row(list, 1, 0), R.id.item_tv_order_status));
    }

    @Test
    public void paidPickUpOrderDetailShowsWriteOffCode() throws Exception {
        String orderId = order("SK1002A", 1, 2);
        ShopServer.payOrder(orderId);
        View row = row(openList(2), 2, 0);
        assertEquals("待提货", text(row, R.id.item_tv_order_status));
        row.findViewById(R.id.tvLookDetail).performClick();
        DaoDianOrderDetailActivity detail = open(nextStarted());
        waitUntil(() -> "待提货".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        TextView code = detail.findViewById(R.id.tv_hexiao_code);
        // The write-off code has 8 characters.
        assertEquals(8, code.getText().length());
        assertEquals("￥29.90", ((TextView) detail.findViewById(R.id.tvAllGoodsPrice)).getText().toString());
    }

    @Test
    public void shippedOrderShowsParcelThenReceiptCompletesIt() throws Exception {
        // Three of SK1003A as a delivery order, which order() gives the first saved address.
        String orderId = order("SK1003A", 3, 1);
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        OrderListActivity list = openList(3);
        View row = row(list, 3, 0);
        assertEquals("待收货", text(row, R.id.item_tv_order_status));
        row.findViewById(R.id.ll_detail).performClick();
        PeiSongOrderDetailActivity detail = open(nextStarted());
        waitUntil(() -> "待收货".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        assertEquals("张小明", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The express number text starts with "物流单号:SF".
        assertTrue(((TextView) detail.findViewById(R.id.tv_express_number)).getText().toString().startsWith("物流单号:SF"));

        row.findViewById(R.id.tvShowWuliu).performClick();
        // Waits for a dialog whose text contains "快件已揽收".
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("快件已揽收"));
        // The detail's own 查看物流 shows the parcel's track too.
        Dialog listTrack = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.tv_look_express).performClick();
        // The detail's dialog must be new, not the one the list opened.
        waitUntil(() -> ShadowDialog.getLatestDialog() != listTrack && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("快件已揽收"));

        Thread.sleep(600);
        row.findViewById(R.id.tvconfirmGetGoods).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's right button completes the receipt.
        confirm.findViewById(R.id.tvRight).performClick();
        RecyclerView rv = recycler(list, 3);
        waitUntil(() -> isEmptyView(rv));
        // Tab 4 shows the received order as completed.
        assertEquals("已完成", text(row(openList(4), 4, 0), R.id.item_tv_order_status));
    }

    @Test
    public void deliveryOrderGoodsOpenTheirPageAndTheirGifts() throws Exception {
        String orderId = order("SK1001A", 1, 1);
        PeiSongOrderDetailActivity.Companion.openMain(main, orderId);
        PeiSongOrderDetailActivity detail = open(nextStarted());
        RecyclerView goods = detail.findViewById(R.id.recycler_view_goods);
        waitUntil(() -> goods.getAdapter().getItemCount() > 0);
        View root = detail.getWindow().getDecorView();
        // A tall layout so the first goods row is bound; findViewByPosition returns null for a row
        // that is not laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        View row = goods.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.ll_goods_detail).performClick();
        android.content.Intent page = nextStarted();
        assertEquals(GoodsDetialWebActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened with spuNo SP1001, the goods of sku SK1001A.
        assertEquals("SP1001", page.getStringExtra("spuNo"));

        View gift = row.findViewById(R.id.tv_has_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        GiftListActivity gifts = open(nextStarted());
        RecyclerView giftList = gifts.findViewById(R.id.recyclerView);
        // The gift list must hold exactly one gift.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) giftList.getAdapter()).getData().size() == 1);
    }

    @Test
    public void allOrdersComeTwentyToAPageAndScrollingToTheEndLoadsTheNext() throws Exception {
        // 21 orders, each cancelled straight after it is made, so the list needs more than one
        // page of 20.
        for (int i = 0; i < 21; i++) {
            call("/market-api/order/v1/cancel/" + order("SK1003A", 1, 2), new JSONObject());
        }
        OrderListActivity list = openList(0);
        RecyclerView rv = recycler(list, 0);
        // The first page holds exactly 20 orders.
        waitUntil(() -> data(rv).size() == 20);
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Scrolling far past the end reaches the last row, which loads the next page.
        rv.scrollBy(0, 100000);
        waitUntil(() -> data(rv).size() > 20);
        // The list must then hold as many orders as the server counts.
        assertEquals(countOrders(), data(rv).size());
    }

    @Test
    public void expiredSignInOnTheOrderListAsksToSignInAgain() throws Exception {
        // Stores a token the server does not accept.
        Constans.INSTANCE.setToken("expired");
        OrderListActivity list = openList(0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前未登录或登录已超时"));
        // The expired token has been cleared.
        assertEquals("", Constans.INSTANCE.getToken());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The list shows no orders for the rejected request.
        assertTrue(data(recycler(list, 0)).isEmpty());
    }

    @Test
    public void olderOrderListRefreshedEmptyDropsItsRowsAndShowsTheEmptyIcon() throws Exception {
        // The first fragment of OrderActivity holds the per-state fragments as its children.
        Fragment orders = Robolectric.buildActivity(OrderActivity.class).setup().get().getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> !orders.getChildFragmentManager().getFragments().isEmpty() && orders.getChildFragmentManager().getFragments().get(0).getView() != null);
        OrderFragment all = (OrderFragment) orders.getChildFragmentManager().getFragments().get(0);
        // page 1 holds one order; then a refresh, after the order is done, answers no orders
        all.getDataView().result(new Gson().fromJson("{\"code\":200,\"data\":{\"list\":{\"data\":[{\"order_id\":\"1\"}]}}}", GoodsOrderList.class));
        all.getDataView().result(new Gson().fromJson("{\"code\":200,\"data\":{\"list\":{\"data\":[]}}}", GoodsOrderList.class));
        // The empty answer must remove the earlier row, not keep it.
        assertTrue(all.getAdapter().getData().isEmpty());
        // The empty icon shows once there are no rows.
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.ivMsg).getVisibility());
    }

    // ---- helpers ----

    private static java.util.List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** How many orders the user has in all, as the back end counts them. */
    private int countOrders() throws Exception {
        // orderStatus -1 asks for every state, and a page size of 1000 fetches them in one answer;
        // the count is the length of the "result" array.
        String body = new JSONObject().put("params", new JSONObject().put("orderStatus", -1))
                .put("page", new JSONObject().put("pageNo", 1).put("pageSize", 1000)).toString();
        // The base URL is read from the system property named by ShopServer.PROPERTY.
        Request request = new Request.Builder().url(System.getProperty(ShopServer.PROPERTY) + "/market-api/order/v1/query").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONArray("result").length();
    }

    /** Makes an order of count of one sku for the signed-in user as checkout does; orderType 1 delivery, 2 pick-up. */
    private String order(String sku, int count, int orderType) throws Exception {
        JSONObject p = new JSONObject().put("targetId", sku).put("type", 1).put("count", count)
                .put("orderType", orderType).put("productModel", "1");
        // Delivery orders need an address, so the user's first saved address is used.
        if (orderType == 1) {
            p.put("addressId", new JSONObject(call("/market-api/address/v1/query", new JSONObject()))
                    .getJSONArray("result").getJSONObject(0).getString("id"));
        }
        // Returns the new order's id from the answer's "result" field.
        return new JSONObject(call("/market-api/order/v1/submit", p)).getString("result");
    }

    private String call(String path, JSONObject params) throws Exception {
        Request request = new Request.Builder().url(System.getProperty(ShopServer.PROPERTY) + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private OrderListActivity openList(int tab) throws Exception {
        // The tab index goes to openMain; the list screen is then opened from the Intent it
        // started.
        OrderListActivity.Companion.openMain(main, tab);
        return open(nextStarted());
    }

    private static RecyclerView recycler(OrderListActivity list, int tab) {
        // The fragment for the tab is taken from the pager's adapter and its RecyclerView is read
        // from that fragment's view.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter()).getItem(tab);
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static boolean isEmptyView(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty();
    }

    /** The row at pos of the list on a tab, once the server's answer is shown and laid out. */
    private static View row(OrderListActivity list, int tab, int pos) throws Exception {
        RecyclerView rv = recycler(list, tab);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > pos);
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A tall layout so the row at pos is bound; otherwise findViewByPosition gives null.
        root.layout(0, 0, 480, 4000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of every TextView in the tree, one per line, so callers can check for a
     * phrase anywhere in a dialog.
     */
    private static String texts(View v) {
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
