/*
 * Checks new-customer coupons against the test server. Opening a shop page as a signed-in user
 * shows an offer dialog, and receiving from it gives the user the coupons. Those coupons then
 * appear in My coupons and in the older app's coupon list. The server is restarted once for the
 * class, so coupons taken by other test classes in the same JVM don't hide the offer, and each
 * test signs in and builds a MainActivity to launch screens from. Helpers lay views out at fixed
 * sizes and walk the view tree to collect the text of each TextView, which the assertions then
 * search.
 */
package com.callemex.dxt.activity.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.CouponActivity;
import com.callemex.dxt.activity.dxt.DXTActivity;
import com.callemex.dxt.activity.order.RefundActivity;
import com.callemex.dxt.activity.shop.ShopDetailsActivity;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import com.chad.library.adapter.base.BaseQuickAdapter;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: new-customer coupons offered on a shop's page, received, then listed in my coupons (and the older my coupons). */
public class CouponJobTest extends AppTest {
    private MainActivity main;
    /**
     * The token from signIn, sent as the header of the direct server query in waitReceived.
     */
    private String token;

    /** The server keeps running between test classes in one JVM: this class starts from the data file. */
    @BeforeClass
    public static void freshServer() {
        // Stopping before starting makes the server reload its data file, so coupons received
        // earlier in the same JVM are gone.
        ShopServer.stop();
        ShopServer.start();
    }

    @Before
    public void signInFirst() throws Exception {
        token = signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void newCustomerCouponsReceivedOnShopPageThenListedInMyCoupons() throws Exception {
        Dialog offer = shopOffer(1);
        RecyclerView coupons = offer.findViewById(R.id.recyclerView);
        // Shop 1 offers two coupons; the collected text must include the coupon's name, its
        // discount and its validity wording.
        assertEquals(2, coupons.getAdapter().getItemCount());
        String shown = texts(offer.getWindow().getDecorView());
        // The collected text is the assertion message, so a failure prints what the dialog showed.
        assertTrue(shown, shown.contains("鲜果坊新人券") && shown.contains("9.5折") && shown.contains("领取72天后有效"));
        offer.findViewById(R.id.tvLingQu).performClick();
        // The app shows nothing after a coupon is received, so the test asks the server directly.
        waitReceived("鲜果坊新人券");

        YouHuiQuanActivity mine = open(new Intent(main, YouHuiQuanActivity.class));
        // Tab 0 must hold at least two coupons, and their rows include both a threshold text and a
        // no-threshold text.
        String rows = rows(mine, 0, 2);
        assertTrue(rows, rows.contains("鲜果坊新人券") && rows.contains("满30.00可用") && rows.contains("无使用门槛"));

        signInOlder();
        // The older app needs the older sign-in and enterprise id 1 before DXTActivity is built.
        MainToken.INSTANCE.enterpriseIdSet("1");
        DXTActivity older = Robolectric.buildActivity(DXTActivity.class).setup().get();
        older.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View my = older.getMyFragment().getMyDxtFragment().getView();
        // The coupon entry's label is filled once the My page loads, so the wait makes sure the
        // entry is ready before it is tapped.
        waitUntil(() -> "我的优惠券".equals(((TextView) my.findViewById(R.id.coupon)).getText().toString()));
        my.findViewById(R.id.coupon).performClick();
        RefundActivity olderCoupons = open(nextStarted());
        waitUntil(() -> texts(olderCoupons.getWindow().getDecorView()).contains("鲜果坊新人券"));
    }

    /** The coupon picker opened for a result with no coupons handed to it shows an empty list. */
    @Test
    public void couponPickerHandedNoCouponsShowsAnEmptyList() throws Exception {
        CouponActivity.Companion.openMain(main, 0);
        CouponActivity picker = open(nextStarted());
        assertEquals("选择优惠券", ((TextView) picker.findViewById(R.id.top_title)).getText().toString());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.review)).getAdapter().getItemCount());
    }

    @Test
    public void couponsTakenTheShopOffersNoMoreAndMyExpiredTabStaysEmpty() throws Exception {
        Dialog before = shopOffer(3);
        before.findViewById(R.id.tvLingQu).performClick();
        waitReceived("好味满99减15");

        // Opening shop 3 again after its coupons were taken must show no new offer: the latest
        // dialog is either the earlier one or one that is not showing.
        ShopDetailsActivity.Companion.openMain(main, 1, 3);
        ShopDetailsActivity shop = open(nextStarted());
        // The address is filled from the shop reply, which marks the page as loaded before the
        // dialog is checked.
        waitUntil(() -> ((TextView) shop.findViewById(R.id.shop_address)).getText().length() > 0);
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        YouHuiQuanActivity mine = open(new Intent(main, YouHuiQuanActivity.class));
        ((ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Tab 1 must list the received coupon and tab 2 must list none; with n of 0 the wait
        // passes at once and rows returns an empty string.
        assertTrue(rows(mine, 1, 1).contains("好味满99减15"));
        assertEquals("", rows(mine, 2, 0));
    }

    /** Waits until the back end has given the user the coupon (the app shows no message for it). */
    private void waitReceived(String name) throws Exception {
        // Builds the coupon query the app makes, page 1 with up to 50 coupons, against the address
        // in the ShopServer.PROPERTY system property, and polls until the reply names the coupon.
        Request request = new Request.Builder().url(System.getProperty(ShopServer.PROPERTY) + "/market-api/coupon/v1/query").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"params\":{},\"page\":{\"pageNo\":1,\"pageSize\":50}}")).build();
        waitUntil(() -> new OkHttpClient().newCall(request).execute().body().string().contains(name));
    }

    /** Opens a shop's page as a signed-in user; the new-customer coupon offer it shows. */
    private Dialog shopOffer(int shopId) throws Exception {
        ShopDetailsActivity.Companion.openMain(main, 1, shopId);
        open(nextStarted());
        // The offer depends on a server reply, so the wait is for a dialog that has the receive
        // button, not for any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvLingQu) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        View root = offer.getWindow().getDecorView();
        // A 1600-pixel-tall layout gives each coupon row in the offer a view, so texts can read
        // all of them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return offer;
    }

    /** The texts of a tab's coupon rows, once the tab shows at least n coupons. */
    private static String rows(YouHuiQuanActivity mine, int tab, int n) throws Exception {
        // getItem returns the pager's fragment for the tab; its view exists only once the pager
        // has created it, hence the wait.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.viewPager)).getAdapter()).getItem(tab);
        waitUntil(() -> f.getView() != null);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        // The adapter's data size decides when loading is done, not how many rows are visible.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() >= n);
        View root = mine.getWindow().getDecorView();
        // The activity is laid out 4000 pixels tall so each data row has a view at its position; a
        // position with no view adds no text, because null fails both instanceof checks in texts.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size(); i++) {
            b.append(texts(rv.getLayoutManager().findViewByPosition(i)));
        }
        return b.toString();
    }

    /**
     * A depth-first walk that appends each TextView's text and a newline in child order.
     * Visibility is not checked, so hidden texts are included, and EditTexts and Buttons count as
     * TextViews.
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
