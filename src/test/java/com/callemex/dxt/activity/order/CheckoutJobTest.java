/*
 * Drives checkout from the cart to the pay screen, through both the newer cart tab with its
 * confirm screens and the older cart, goods page and checkout. Each test starts signed in with the
 * cart emptied, then puts goods and coupons on the server directly through asPage.
 * checkOutFromCart ticks the single cart line through the UI and returns the Intent the app
 * starts; the class of that Intent tells delivery from pick-up. Results between screens are handed
 * back with receiveResult, and sums are compared as the strings each screen shows. olderGoodsPage
 * and olderGroupBuy are public and static so other test classes can reuse them.
 */
package com.callemex.dxt.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.CartActivity;
import com.callemex.dxt.activity.SharingActivity;
import com.callemex.dxt.activity.StoreDetActivity;
import com.callemex.dxt.activity.goods.GoodfeActivity;
import com.callemex.dxt.activity.order.pay.PayConfirmActivity;
import com.callemex.dxt.activity.youhuiquan.SelectYouHuiQuanActivity;
import com.callemex.dxt.fragment.GouWuCheFragment;
import com.callemex.dxt.http.CPresenter;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.widget.AppTitleBar;
import java.text.SimpleDateFormat;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7, checkout: from the cart's checkout to the confirm screen of the shop's delivery kind,
 * with the default address, a coupon, the beans, an invoice and a remark, to the order the server
 * makes, whose sum the pay screen shows.
 */
public class CheckoutJobTest extends AppTest {
    /**
     * Set before each test from signIn and sent as the token header by asPage.
     */
    private String token;

    @Before
    public void signedInWithEmptyCart() throws Exception {
        token = signIn();
        // Empties the cart so it holds only what the test adds; checkOutFromCart needs exactly one
        // shop line.
        asPage("/market-api/cart/v1/empty", new JSONObject().put("type", 1).put("cardIdStr", ""));
    }

    @Test
    public void deliveryOrderWithCouponAndBeansIsMadeWithTheShownSum() throws Exception {
        // Receives two coupons. The params here is a plain comma-separated string, not a JSON
        // object.
        asPage("/market-api/coupon/v1/company/all/receive", "C101,C102");
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP2001").put("skuNo", "SK2001A").put("count", 3).put("productType", 1));
        Intent confirm = checkOutFromCart();
        assertEquals(CommitOrderPeiSongActivity.class.getName(), confirm.getComponent().getClassName());
        Activity order = open(confirm);
        // The default address's name shows once the confirm screen has loaded it.
        waitUntil(() -> "张小明".equals(text(order, R.id.tvMyName)));

        order.findViewById(R.id.tvYouHuiQuan).performClick();
        Intent pick = nextStarted();
        SelectYouHuiQuanActivity coupons = open(pick);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // Both the adapter and the screen's data list must hold the two coupons received above.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && coupons.getMDataList().size() == 2);
        layout(coupons);
        // Selects the first coupon, then confirms with the title bar action.
        list.getChildAt(0).findViewById(R.id.llAll).performClick();
        ((AppTitleBar) coupons.findViewById(R.id.app_title_bar)).getAction().performClick();
        // The coupon screen's result is handed back to the confirm screen with RESULT_OK.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        waitUntil(() -> "-￥5.00".equals(text(order, R.id.tvYouHuiQuan)));
        ((EditText) order.findViewById(R.id.etOrderRemark)).setText("请放门口");
        // The total shown must already include the 5.00 coupon.
        assertEquals("37.50", text(order, R.id.tvTotalPay));

        // Committing makes the order on the server; the pay screen must then show the same sum
        // from the server's order.
        order.findViewById(R.id.tvCommit).performClick();
        Intent pay = nextStarted();
        assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        Activity payScreen = open(pay);
        waitUntil(() -> "37.50".equals(text(payScreen, R.id.tvMoney)));
    }

    @Test
    public void invoiceNeedsATitleAndIsShownOnTheCheckout() throws Exception {
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP2002").put("skuNo", "SK2002A").put("count", 1).put("productType", 1));
        Activity order = open(checkOutFromCart());

        order.findViewById(R.id.llFaPiao).performClick();
        Intent ask = nextStarted();
        Activity invoice = open(ask);
        Thread.sleep(600);
        invoice.findViewById(R.id.tvCommit).performClick();
        // Committing the invoice with no title is refused with this toast.
        assertEquals("请输入抬头名称", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.etName)).setText("张小明");
        ((EditText) invoice.findViewById(R.id.etFaPiaoNeiRong)).setText("水果");
        Thread.sleep(600);
        invoice.findViewById(R.id.tvCommit).performClick();
        // The invoice screen's result goes back to the confirm screen, which shows the title.
        shadowOf(order).receiveResult(ask, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        assertEquals("张小明", text(order, R.id.tvFaPiao));
    }

    @Test
    public void deliveryWithoutAnAddressIsNotSubmitted() throws Exception {
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP2002").put("skuNo", "SK2002A").put("count", 1).put("productType", 1));
        // The first saved address is kept so it can be added back later, then deleted by its id. A
        // Request with no method set is sent as GET.
        JSONObject address = new JSONObject(asPage("/market-api/address/v1/query", new JSONObject())).getJSONArray("result").getJSONObject(0);
        Request delete = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/address/v1/delete/" + address.get("id")).header("token", token).build();
        // The response is closed because its body is never read.
        new OkHttpClient().newCall(delete).execute().close();
        try {
            Activity order = open(checkOutFromCart());
            // Waits for the layout shown when there is no address.
            waitUntil(() -> order.findViewById(R.id.llShouHuoAddressOne).getVisibility() == View.VISIBLE);

            order.findViewById(R.id.tvCommit).performClick();
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            // No screen may be started after the refusal.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            asPage("/market-api/address/v2/add", address);
        }
    }

    @Test
    public void pickUpOrderNeedsTimePhoneAndName() throws Exception {
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP3002").put("skuNo", "SK3002A").put("count", 2).put("productType", 1));
        Intent confirm = checkOutFromCart();
        // Goods SP3002 lead to the pick-up confirm screen, not the delivery one.
        assertEquals(CommitOrderDaoDianActivity.class.getName(), confirm.getComponent().getClassName());
        Activity order = open(confirm);
        View commit = order.findViewById(R.id.tvCommit);

        commit.performClick();
        assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());
        ((TextView) order.findViewById(R.id.tv_user_daodian_time)).setText("2030-01-02 10:30");
        ((EditText) order.findViewById(R.id.etKeHuPhone)).setText("");
        Thread.sleep(600);
        commit.performClick();
        assertEquals("请输入用户手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.etKeHuPhone)).setText("13800138000");
        ((EditText) order.findViewById(R.id.edit_user_name)).setText("张小明");
        Thread.sleep(600);
        commit.performClick();

        Intent pay = nextStarted();
        // The pay Intent marks the order as pick-up with "2".
        assertEquals("2", pay.getStringExtra(PayConfirmActivity.ORDERTYPE));
        Activity payScreen = open(pay);
        waitUntil(() -> "18.90".equals(text(payScreen, R.id.tvMoney)));
    }

    @Test
    public void pickUpTimePickerOffersTimesFromNowOn() throws Exception {
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP3002").put("skuNo", "SK3002A").put("count", 2).put("productType", 1));
        Activity order = open(checkOutFromCart());
        // The time is taken before the picker opens, so every time the picker offers should be at
        // or after it.
        long opened = System.currentTimeMillis();
        order.findViewById(R.id.tv_user_daodian_time).performClick();
        // Accepts the picker's default by tapping the dialog's "确定" text.
        named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String picked = text(order, R.id.tv_user_daodian_time);
        // The picked time has only minutes, so one minute of slack keeps a default in the opening
        // minute from counting as past.
        assertFalse(picked + " lies in the past", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(picked).getTime() < opened - 60000);
    }

    @Test
    public void olderBuyNowPlacesAnUnpaidOrderThatItsDetailScreenShows() throws Exception {
        // The older sign-in is added on top of the newer one from the setup.
        signInOlder();
        SelfOrderActivity checkout = olderBuyNow("赣南脐橙", "12.80");
        // Two of the goods at 12.80 each: 2 × 12.80 = 25.60.
        assertEquals("25.60", text(checkout, R.id.sf));
        checkout.findViewById(R.id.pay).performClick();
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay Intent carries the order id under POSITION and the sum under POSITION followed
        // by "1".
        assertEquals("25.60", pay.getStringExtra(PayActivity.Companion.getPOSITION() + "1"));

        // The presenter is called directly to load the order's detail, which starts
        // OrderDetActivity.
        new CPresenter(checkout).getOrderDet(pay.getStringExtra(PayActivity.Companion.getPOSITION()));
        OrderDetActivity detail = open(nextStarted());
        assertEquals("待付款", text(detail, R.id.state));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recy)).getAdapter().getItemCount());
        detail.findViewById(R.id.mendian).performClick();
        assertEquals(StoreDetActivity.class.getName(), nextStarted().getComponent().getClassName());
        detail.findViewById(R.id.btn2).performClick();
        // Paying from the detail must start a screen with the same order id.
        assertEquals(pay.getStringExtra(PayActivity.Companion.getPOSITION()), nextStarted().getStringExtra(PayActivity.Companion.getPOSITION()));
        // The order is still unpaid on the server, so paying it there succeeds.
        assertTrue(ShopServer.payOrder(pay.getStringExtra(PayActivity.Companion.getPOSITION())));
    }

    @Test
    public void olderCartCheckoutPlacesAnOrderAndEmptiesTheCart() throws Exception {
        // The cart line is added through the newer API before the older sign-in.
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP2001").put("skuNo", "SK2001A").put("count", 3).put("productType", 1));
        signInOlder();
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView shops = cart.findViewById(R.id.cartRecy);
        waitUntil(() -> shops.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.sel_all).performClick();
        cart.findViewById(R.id.js_btn).performClick();
        SelfOrderActivity checkout = open(nextStarted());
        // Three of SK2001A at 12.80 each: 3 × 12.80 = 38.40.
        assertEquals("38.40", text(checkout, R.id.sf));
        checkout.findViewById(R.id.pay).performClick();
        Intent pay = nextStarted();
        assertEquals("38.40", pay.getStringExtra(PayActivity.Companion.getPOSITION() + "1"));
        assertTrue(ShopServer.payOrder(pay.getStringExtra(PayActivity.Companion.getPOSITION())));
        // Once the order is paid, the cart no longer holds the bought sku.
        assertFalse(asPage("/market-api/cart/v1/query", new JSONObject()).contains("SK2001A"));
    }

    /** From the goods the older cart suggests, taps the one of that name and price: its goods page. */
    public static GoodfeActivity olderGoodsPage(String name, String price) throws Exception {
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().visible().get();
        RecyclerView suggested = cart.findViewById(R.id.goodsRecy);
        waitUntil(() -> suggested.getAdapter().getItemCount() > 0);
        // Layout binds the suggested rows so they can be searched.
        layout(cart);
        for (int i = 0; i < suggested.getChildCount(); i++) {
            View row = suggested.getChildAt(i);
            // A row matches only if both its title and its price text are equal to the given
            // strings.
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString()) && price.equals(((TextView) row.findViewById(R.id.price)).getText().toString())) {
                row.findViewById(R.id.all).performClick();
            }
        }
        GoodfeActivity page = open(nextStarted());
        assertEquals(name, text(page, R.id.title));
        return page;
    }

    /**
     * On the older goods page of that name and price buys two of its first spec through the buy
     * popup; the checkout the popup opens.
     */
    private static SelfOrderActivity olderBuyNow(String name, String price) throws Exception {
        GoodfeActivity page = olderGoodsPage(name, price);
        page.findViewById(R.id.buy).performClick();
        View popup = page.getPopupwindow().getContentView();
        // The popup shows the price with a "¥" prefix.
        assertEquals("¥" + price, ((TextView) popup.findViewById(R.id.price)).getText().toString());
        popup.findViewById(R.id.jia).performClick();
        popup.findViewById(R.id.tv_add).performClick();
        return open(nextStarted());
    }

    /**
     * From the group centre, taps the named group goods; on its goods page joins a group with two of
     * its first spec through the group popup; the checkout the popup opens.
     */
    public static SelfOrderActivity olderGroupBuy(String name) throws Exception {
        SharingActivity centre = open(new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class));
        View[] found = new View[1];
        // The lambda cannot assign a local variable, so the found view is kept in a one-slot
        // array.
        waitUntil(() -> (found[0] = named(centre.getWindow().getDecorView(), name)) != null);
        View row = found[0];
        // Climbs from the name text to the nearest ancestor with a click listener, which is the
        // row that opens the goods.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        GoodfeActivity page = open(nextStarted());
        page.findViewById(R.id.join).performClick();
        View popup = page.getPopupwindow().getContentView();
        popup.findViewById(R.id.jia).performClick();
        popup.findViewById(R.id.tv_add).performClick();
        return open(nextStarted());
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals name, or null.
     */
    private static View named(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = named(((android.view.ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the cart tab, ticks the one line of the one shop and checks out; the screen the app starts. */
    private Intent checkOutFromCart() throws Exception {
        // openMain with 2 starts the main screen; that Intent is then built, so the screen opens
        // on the tab it selects.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().visible().get();
        GouWuCheFragment cart = null;
        // Finds the cart fragment among the attached fragments; if there are several, the last
        // match is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GouWuCheFragment) {
                cart = (GouWuCheFragment) f;
            }
        }
        // An effectively final copy so the lambda can use it.
        GouWuCheFragment shown = cart;
        // The cart must hold exactly one shop, which the setup and the test's single line ensure.
        waitUntil(() -> shown.getMDataList().size() == 1);
        layout(main);
        View shop = ((RecyclerView) cart.getView().findViewById(R.id.recyclerView)).getChildAt(0);
        ((RecyclerView) shop.findViewById(R.id.recyclerViewGoods)).getChildAt(0).findViewById(R.id.llAll).performClick();
        layout(main);
        // After the tick the shop row is laid out and looked up again, because the list may have
        // bound a new view.
        shop = ((RecyclerView) cart.getView().findViewById(R.id.recyclerView)).getChildAt(0);
        shop.findViewById(R.id.tvJieSuan).performClick();
        return nextStarted();
    }

    /**
     * The view with this id must be a TextView on the activity.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Lays out at 480 by 1600 pixels so list rows are bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Wraps params under "params", posts it as JSON with the token header and returns the answer's
     * body text. params may be any value JSONObject.put accepts.
     */
    private String asPage(String path, Object params) throws Exception {
        Request request = new Request.Builder().url(ShopServer.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
