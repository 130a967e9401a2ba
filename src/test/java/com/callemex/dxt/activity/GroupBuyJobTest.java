/*
 * Tests the group-buy centre and joining a group, against the test server. shown lays the screen
 * out at 480x2400 and joins every visible TextView's text, and tab walks the view tree to the
 * clickable ancestor of a title. leadPaidGroup and post call the server directly through OkHttp to
 * set up a paid leader order. The join screen is then opened with that group number and followed
 * to checkout.
 */
package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.CanTuanActivity;
import com.callemex.dxt.activity.order.CommitOrderDaoDianAndPeiSongActivity;
import com.callemex.dxt.server.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 22, group buy: the group-buy centre lists the back end's group goods by group size; joining a group. */
public class GroupBuyJobTest extends AppTest {

    /** The texts the screen shows, laid out on a tall 480x2400 screen. */
    private static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The 2400 px height lets lists lay out more rows than an ordinary screen would, so their
        // texts are counted too.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are appended as well, each giving a blank line, and containment checks are
        // unaffected.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // With the ViewGroup check in the loop condition, the loop ends at once for plain views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The tab whose title shows the text: the clickable view around that title. */
    private static View tab(View view, String text) {
        // Matches the trimmed title exactly, then climbs the parents until one has a click
        // listener, which may be the TextView itself. If none has one, the search carries on and
        // can end with null, so the test's performClick throws NullPointerException.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        // The search is depth-first in child order, so the first matching title in tree order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tab(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SharingActivity centre() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class));
    }

    @Test
    public void groupCentreListsGroupGoodsWithGroupPrice() throws Exception {
        SharingActivity centre = centre();
        waitUntil(() -> shown(centre).contains("有机小番茄"));
        String texts = shown(centre);
        assertTrue(texts.contains("¥11.80"));
        assertTrue(texts.contains("2人拼团"));
        assertTrue(texts.contains("3人拼团"));
    }

    @Test
    public void sizeTabsFilterTheGroups() throws Exception {
        SharingActivity centre = centre();
        waitUntil(() -> shown(centre).contains("有机小番茄"));
        // The list's end text must show before a size tab is tapped, so the first load has
        // finished.
        waitUntil(() -> shown(centre).contains("没有更多了"));
        tab(centre.getWindow().getDecorView(), "三人拼团").performClick();
        // The 2-person goods disappearing shows that the 三人拼团 tab has filtered the list, and
        // 3-person groups must remain.
        waitUntil(() -> !shown(centre).contains("有机小番茄"));
        assertTrue(shown(centre).contains("3人拼团"));

        tab(centre.getWindow().getDecorView(), "多人拼团").performClick();
        // The multi-person tab drops both the 3-person and the 2-person groups.
        waitUntil(() -> !shown(centre).contains("3人拼团"));
        assertFalse(shown(centre).contains("2人拼团"));
    }

    /** A group the user leads at the back end: a paid group-buy order of the goods; the group's number. */
    private static String leadPaidGroup(String token, String skuNo) throws Exception {
        JSONObject params = new JSONObject().put("type", "1").put("targetId", skuNo).put("count", "1")
                .put("orderType", "2").put("productModel", "4").put("isLeader", "1");
        String orderId = post(token, "/market-api/order/v1/submit", params).getString("result");
        // The order is paid on the server directly, and the group info is read only afterwards, so
        // it reflects a paid order.
        ShopServer.payOrder(orderId);
        return post(token, "/market-api/order/v1/group/info/1/" + orderId, new JSONObject()).getJSONObject("result").getString("groupNo");
    }

    private static JSONObject post(String token, String path, JSONObject params) throws Exception {
        // Each request wraps its params in a {"params": ...} object and sends the token as a
        // header, the same request shape signIn uses.
        Request request = new Request.Builder().url(ShopServer.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        // The body is parsed as JSON without checking the HTTP status, so an error response fails
        // at parsing or at the getString that follows.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    @Test
    public void joiningAGroupShowsItsPlacesLeftThenGoesToCheckout() throws Exception {
        String groupNo = leadPaidGroup(signIn(), "SK1004A");
        // the goods page opens it from its own screen
        CanTuanActivity.Companion.openMain(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), groupNo);
        CanTuanActivity join = open(nextStarted());
        TextView placesLeft = join.findViewById(R.id.tvRenShu);
        // The text the test expects here is that one place is left, while tvTuanRenShu shows 2人团.
        waitUntil(() -> "仅剩1个名额".equals(placesLeft.getText().toString()));
        assertEquals("2人团", ((TextView) join.findViewById(R.id.tvTuanRenShu)).getText().toString());

        // The test waits for the product info to load before tapping tvCanTuan, which must then
        // start the checkout screen.
        waitUntil(() -> join.getProductInfoM() != null);
        join.findViewById(R.id.tvCanTuan).performClick();
        assertEquals(CommitOrderDaoDianAndPeiSongActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
