/*
 * Drives the cart tab of the main screen against the test server, as a shopper would. Each test
 * starts signed in with the server's cart emptied and puts goods in through the same update call
 * the goods page makes. It then opens the main screen on its cart tab and taps rows of the cart
 * fragment. openCartTab sets main and cart, and shop, line and shopTotal read the laid-out rows
 * through them, so those helpers work only after it has run. Results are read from the fragment's
 * data list, the shown sums, toasts and the next started screen.
 */
package com.callemex.dxt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.CommitOrderDaoDianAndPeiSongActivity;
import com.callemex.dxt.bean.IntentOrderConfirmBean;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.view.SubtractorView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6, the cart tab of the main screen: goods grouped by shop, ticking lines, the shop's sum of
 * the ticked lines, changing a count, deleting, and going to checkout. Goods get into the cart
 * from the goods page, whose own call the tests make as the page does.
 */
public class CartJobTest extends AppTest {
    /**
     * Sign-in token, sent as the "token" header of every call asPage makes.
     */
    private String token;
    private MainActivity main;
    private GouWuCheFragment cart;

    @Before
    public void signedInWithEmptyCart() throws Exception {
        // asPage needs the token that signIn returns, so sign-in comes first; the server keeps the
        // cart between tests, so it is emptied here.
        token = signIn();
        asPage("/market-api/cart/v1/empty", new JSONObject().put("type", 1).put("cardIdStr", ""));
    }

    @Test
    public void tickLineRaiseCountAndCheckOutTheShopsTickedLines() throws Exception {
        addToCart("SP1001", "SK1001A", 2);
        addToCart("SP1003", "SK1003A", 1);
        // Three lines that the server groups into two shops, as openCartTab(2) expects.
        addToCart("SP2001", "SK2001A", 3);
        openCartTab(2);

        // Ticking the first line of shop 0 gives a sum of 25.00 at its count of 2, so its unit
        // price is 12.50.
        line(0, 0).findViewById(R.id.llAll).performClick();
        assertEquals("25.00", shopTotal(0));
        ((SubtractorView) line(0, 0).findViewById(R.id.subtractorView)).getChildAt(2).performClick();
        // The third child of the SubtractorView raises the count by one, and the sum changes only
        // after the server has answered, so the test waits: 3 × 12.50 = 37.50.
        waitUntil(() -> "37.50".equals(shopTotal(0)));

        // Checkout of shop 0 carries only its ticked lines, and the bean under "order_confirm"
        // holds their sum.
        shop(0).findViewById(R.id.tvJieSuan).performClick();
        Intent next = nextStarted();
        assertEquals(CommitOrderDaoDianAndPeiSongActivity.class.getName(), next.getComponent().getClassName());
        IntentOrderConfirmBean.ResultBean order = (IntentOrderConfirmBean.ResultBean) next.getSerializableExtra("order_confirm");
        assertEquals("37.50", order.getTotalProductAmountStr());
    }

    @Test
    public void checkoutNeedsATickedLineAndTheShopsStartingSum() throws Exception {
        // SP2001 alone, at count 2, stays below the shop's starting sum, so checkout is refused
        // even once a line is ticked.
        addToCart("SP2001", "SK2001A", 2);
        openCartTab(1);

        // With no line ticked, the app refuses checkout itself with a toast asking for goods to be
        // chosen.
        shop(0).findViewById(R.id.tvJieSuan).performClick();
        assertEquals("请选择要结算的购物车商品", ShadowToast.getTextOfLatestToast());
        line(0, 0).findViewById(R.id.llAll).performClick();
        Thread.sleep(600);
        shop(0).findViewById(R.id.tvJieSuan).performClick();
        assertEquals("未满足起送金额！", ShadowToast.getTextOfLatestToast());
        // openCartTab already took the main screen's intent through nextStarted, so null here
        // means the refused checkout started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deleteTickedLinesThenSelectAllAndClear() throws Exception {
        addToCart("SP1001", "SK1001A", 1);
        addToCart("SP1003", "SK1003A", 1);
        addToCart("SP2001", "SK2001A", 1);
        openCartTab(2);
        View view = cart.getView();
        // The right-hand title button puts the cart in the mode where tvDelete and llQuanXuan act;
        // the taps below rely on it.
        view.findViewById(R.id.tv_right_title).performClick();

        Thread.sleep(600);
        // Nothing is ticked yet, so delete is refused with a toast.
        view.findViewById(R.id.tvDelete).performClick();
        assertEquals("请选择要删除的购物车商品", ShadowToast.getTextOfLatestToast());
        line(0, 1).findViewById(R.id.llAll).performClick();
        Thread.sleep(600);
        view.findViewById(R.id.tvDelete).performClick();
        // Shop 0 had two lines, and only the ticked second one is deleted on the server.
        waitUntil(() -> cart.getMDataList().get(0).getProductArr().size() == 1);

        Thread.sleep(600);
        view.findViewById(R.id.llQuanXuan).performClick();
        // Select all ticks the one remaining line: count 1 at 12.50.
        assertEquals("12.50", shopTotal(0));
        Thread.sleep(600);
        view.findViewById(R.id.tvDelete).performClick();
        waitUntil(() -> cart.getMDataList().isEmpty());
        // Once the cart is empty, the title button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_right_title).getVisibility());
    }

    @Test
    public void selectAllIsOffAfterAReloadBringsAnUntickedLine() throws Exception {
        addToCart("SP1001", "SK1001A", 1);
        openCartTab(1);
        View view = cart.getView();
        view.findViewById(R.id.tv_right_title).performClick();
        Thread.sleep(600);
        view.findViewById(R.id.llQuanXuan).performClick();
        // Added behind the screen's back, this line shows up only when the next change reloads the
        // list.
        addToCart("SP1003", "SK1003A", 1);
        ((SubtractorView) line(0, 0).findViewById(R.id.subtractorView)).getChildAt(2).performClick();
        // Raising the count of the ticked line reloads the cart, which brings SK1003A in unticked,
        // so select all must now be off.
        waitUntil(() -> cart.getMDataList().get(0).getProductArr().size() == 2);

        Thread.sleep(600);
        view.findViewById(R.id.tvDelete).performClick();
        // The wait also accepts an empty cart, so a delete that took both lines ends the wait and
        // fails at the next check instead of hanging.
        waitUntil(() -> cart.getMDataList().isEmpty() || cart.getMDataList().get(0).getProductArr().size() == 1);
        assertEquals("SK1003A", cart.getMDataList().get(0).getProductArr().get(0).getShopSkuNo());
    }

    @Test
    public void typedCountBeyondStockIsRefusedByTheServer() throws Exception {
        addToCart("SP3003", "SK3003A", 1);
        openCartTab(1);

        ((SubtractorView) line(0, 0).findViewById(R.id.subtractorView)).getChildAt(1).performClick();
        // The middle child of the SubtractorView opens the fragment's count dialog, reached here
        // through getDialog.
        Dialog dialog = cart.getDialog();
        ((EditText) dialog.findViewById(R.id.et_count)).setText("0");
        // A typed 0 is refused in the app with a toast, before any server call.
        dialog.findViewById(R.id.tvQueRen).performClick();
        assertEquals("数量不能低于1", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_count)).setText("61");
        Thread.sleep(600);
        // A typed 61 passes the app's own check and goes to the server, which answers with a stock
        // toast.
        dialog.findViewById(R.id.tvQueRen).performClick();

        waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused count leaves the line at 1.
        assertEquals(1, (int) cart.getMDataList().get(0).getProductArr().get(0).getCount());
    }

    private void openCartTab(int shops) throws Exception {
        // Launches the main screen on tab index 2 the way the app does, then builds it from the
        // intent that started. The last GouWuCheFragment found becomes cart, and the method
        // returns once the cart's data list holds the given number of shops.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 2);
        main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().visible().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GouWuCheFragment) {
                cart = (GouWuCheFragment) f;
            }
        }
        waitUntil(() -> cart.getMDataList().size() == shops);
    }

    /** The row of the i-th shop, laid out as the screen shows it. */
    private View shop(int i) {
        View root = main.getWindow().getDecorView();
        // Lays out the whole window at 480 × 1600 so that the lists attach their rows. getChildAt
        // counts attached rows, so index i is the i-th shop only while the rows before it fit on
        // screen. Each call lays out again, so it reflects the latest data.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return ((RecyclerView) cart.getView().findViewById(R.id.recyclerView)).getChildAt(i);
    }

    private View line(int shop, int i) {
        // Same as shop: the i-th attached row of that shop's goods list.
        return ((RecyclerView) shop(shop).findViewById(R.id.recyclerViewGoods)).getChildAt(i);
    }

    private String shopTotal(int i) {
        // The shop's sum as the screen shows it, such as "25.00".
        return ((TextView) shop(i).findViewById(R.id.tvTotalMoney)).getText().toString();
    }

    /** What the goods page does when the shopper adds goods to the cart. */
    private void addToCart(String spuNo, String skuNo, int count) throws Exception {
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", spuNo).put("skuNo", skuNo).put("count", count).put("productType", 1));
    }

    private void asPage(String path, JSONObject params) throws Exception {
        // Posts the parameters, wrapped under "params", as a JSON body to the server's base URL
        // plus path, with the token as a header.
        Request request = new Request.Builder().url(ShopServer.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        // execute runs synchronously, so the server's change is done before the test goes on; the
        // answer is closed unread.
        new OkHttpClient().newCall(request).execute().close();
    }
}
