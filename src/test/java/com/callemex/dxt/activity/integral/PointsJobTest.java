/*
 * Drives the points centre, the sign-in screen, a points goods page, the points mall and a points
 * exchange through real activities against the local shop server, and checks what each screen
 * shows. Every test starts signed in through signInOlder. Each screen is reached either from a new
 * Intent or by clicking a control and then opening the Intent returned by nextStarted. Text is
 * read by laying out the decor view at a fixed size and walking its view tree, because list rows
 * exist only after layout. The sign-in and exchange tests read the centre's balance before and
 * after, so they rely on the server moving it by exactly the amount awarded or spent.
 */
package com.callemex.dxt.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.AddressListActivity;
import com.callemex.dxt.activity.order.RefundActivity;
import com.callemex.dxt.activity.order.SelfOrderActivity;
import com.callemex.dxt.utli.MainToken;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 17: points (迪豆) centre, daily sign-in and the goods points buy, on the older /dqlpapi API. */
public class PointsJobTest extends AppTest {
    /** The older screens read the token the older sign-in keeps in MainToken. */
    @Before
    public void signedIn() throws Exception {
        signInOlder();
    }

    /**
     * Measures and lays out the whole decor view at exactly 480 by 3000 pixels so RecyclerViews
     * bind their rows. The tall height lays out more rows than a phone screen would. Returns the
     * root so callers can walk it.
     */
    private static View laidOut(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        return root;
    }

    /** The texts of the views with this id, in the screen as now laid out. */
    private static List<String> texts(android.app.Activity a, int id) {
        // Each call lays the screen out again first, so rows bound since the last call are
        // included.
        List<String> out = new ArrayList<>();
        collect(laidOut(a), id, out);
        return out;
    }

    /**
     * Walks the tree depth first and adds a matching view before its children, so the list follows
     * tree order. A view with the id that is not a TextView is skipped, unlike in allWithId.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Opens a screen and draws its first frame before the server answers, as on a phone, where
     * the answer takes longer than a frame (the server handles requests under its class lock).
     */
    private static <T extends android.app.Activity> T openBeforeAnswer(Intent intent) throws Exception {
        // While this thread holds the lock the server cannot answer, so both open and the first
        // layout see the screen before its data arrives. The lock is released when the block
        // returns.
        synchronized (com.callemex.dxt.server.ShopServer.class) {
            T screen = open(intent);
            laidOut(screen);
            return screen;
        }
    }

    /** The points centre as the My page of the older version opens it. */
    private static MyIntActivity openCentre() throws Exception {
        MyIntActivity centre = openBeforeAnswer(new Intent(RuntimeEnvironment.getApplication(), MyIntActivity.class));
        // The balance counts as loaded only once the first in_num text is all digits. Before that
        // it may be empty or a placeholder, and the callers' Integer.parseInt would throw.
        waitUntil(() -> !texts(centre, R.id.in_num).isEmpty() && texts(centre, R.id.in_num).get(0).matches("\\d+"));
        return centre;
    }

    @Test
    public void dailySignInAddsTenPointsToTheCentreAndItsLog() throws Exception {
        MyIntActivity centre = openCentre();
        int before = Integer.parseInt(texts(centre, R.id.in_num).get(0));
        centre.findViewById(R.id.sign).performClick();
        SignActivity sign = open(nextStarted());
        // Waits for the unsigned state text before tapping, so the button acts on a day that is
        // not yet signed.
        waitUntil(() -> texts(sign, R.id.sign_state).contains("立即签到"));
        sign.findViewById(R.id.sign_btn).performClick();
        waitUntil(() -> texts(sign, R.id.sign_state).contains("已签到"));

        // A new centre instance reads the balance from the server again; for example, 120 before
        // must read "130" here.
        MyIntActivity after = openCentre();
        assertEquals(String.valueOf(before + 10), texts(after, R.id.in_num).get(0));
        waitUntil(() -> texts(after, R.id.num).contains("+10"));
        // Every log row showing "+10" must carry "每日签到" in the name view of the same row, which is
        // found through the row's parent.
        for (View num : allWithId(laidOut(after), R.id.num)) {
            if (((TextView) num).getText().toString().equals("+10")) {
                assertEquals("每日签到", ((TextView) ((View) num.getParent()).findViewById(R.id.name)).getText().toString());
            }
        }

        // A freshly opened sign-in screen must also show the signed state, so the sign-in is kept
        // on the server and not only in the first screen.
        SignActivity again = open(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        waitUntil(() -> texts(again, R.id.sign_state).contains("已签到"));
    }

    @Test
    public void pointsGoodsOpenTheirDetail() throws Exception {
        SignActivity sign = open(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        waitUntil(() -> !texts(sign, R.id.price).isEmpty());
        String price = texts(sign, R.id.price).get(0);
        // Takes the first view with id all in tree order; the loop breaks on its first pass.
        View first = null;
        for (View v : allWithId(laidOut(sign), R.id.all)) {
            first = v;
            break;
        }
        assertNotNull(first);
        first.performClick();
        IntGoodsActivity goods = open(nextStarted());
        String points = ((TextView) goods.findViewById(R.id.exNum)).getText().toString();
        // The list price is the goods page's exchange number followed by the points name from
        // MainToken, so a price of 500 reads as "500" plus that name.
        assertEquals(price, points + MainToken.INSTANCE.getIntName());
        assertEquals(true, ((TextView) goods.findViewById(R.id.pic)).getText().toString().startsWith("价值 ¥"));
    }

    @Test
    public void exchangeTakesThePointsAndMakesAPointsOrder() throws Exception {
        MyIntActivity centre = openCentre();
        int before = Integer.parseInt(texts(centre, R.id.in_num).get(0));
        centre.findViewById(R.id.sign).performClick();
        SignActivity sign = open(nextStarted());
        waitUntil(() -> !allWithId(laidOut(sign), R.id.all).isEmpty());
        allWithId(laidOut(sign), R.id.all).get(0).performClick();
        IntGoodsActivity goods = open(nextStarted());
        // The points cost is read from the goods page. It is reused for the checkout sum, the
        // order's money and the final balance.
        int points = Integer.parseInt(((TextView) goods.findViewById(R.id.exNum)).getText().toString());

        goods.findViewById(R.id.go_exchange).performClick();
        // The exchange button shows a PopupWindow, which is fetched through the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.goPay).performClick();
        SelfOrderActivity checkout = open(nextStarted());
        assertEquals(1, ((RecyclerView) checkout.findViewById(R.id.recy)).getAdapter().getItemCount());
        // The checkout shows the cost as a decimal, so a cost of 500 reads "500.0".
        assertEquals(points + ".0", ((TextView) checkout.findViewById(R.id.sf)).getText().toString());
        checkout.findViewById(R.id.pay).performClick();
        // Paying with no address chosen is refused with this toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        checkout.findViewById(R.id.goArea).performClick();
        // The pick intent is kept so the address list's result can be handed back with it.
        Intent pickIntent = nextStarted();
        AddressListActivity pick = open(pickIntent);
        RecyclerView rows = pick.findViewById(R.id.recy);
        // The user must have exactly one saved address for the row lookup below.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        laidOut(pick);
        rows.getChildAt(0).findViewById(R.id.all).performClick();
        // Robolectric does not deliver the result from one activity to another, so the list's
        // result code and intent are passed to the checkout by hand.
        shadowOf(checkout).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        checkout.findViewById(R.id.pay).performClick();
        RefundActivity orders = open(nextStarted());
        assertTrue(checkout.isFinishing());
        // The order list shows the order's money as the points followed by "迪豆".
        waitUntil(() -> texts(orders, R.id.money).contains(points + "迪豆"));
        assertTrue(texts(orders, R.id.state).contains("待发货"));

        MyIntActivity after = openCentre();
        // The balance drops by the cost; for example, 130 before and a cost of 50 must read "80".
        assertEquals(String.valueOf(before - points), texts(after, R.id.in_num).get(0));
    }

    @Test
    public void pointsMallMenuOpensTheGoodsOfACategory() throws Exception {
        MyIntActivity centre = openCentre();
        centre.findViewById(R.id.shop).performClick();
        IntActivity mall = open(nextStarted());
        waitUntil(() -> texts(mall, R.id.txt).contains("水果生鲜"));
        // The tap goes to the parent of the category label, not to the label itself.
        for (View name : allWithId(laidOut(mall), R.id.txt)) {
            if (((TextView) name).getText().toString().equals("水果生鲜")) {
                ((View) name.getParent()).performClick();
            }
        }
        GoodsListActivity goods = open(nextStarted());
        assertEquals("水果生鲜", ((TextView) goods.findViewById(R.id.top_title)).getText().toString());
        // Titles are trimmed before comparing. Goods of this category must appear, and "每日坚果",
        // which belongs to another category, must not.
        waitUntil(() -> texts(goods, R.id.title).stream().anyMatch(t -> t.trim().equals("赣南脐橙")));
        assertEquals(false, texts(goods, R.id.title).stream().anyMatch(t -> t.trim().equals("每日坚果")));
    }

    @Test
    public void pointsMallListsItsGoodsBelowTheMenu() throws Exception {
        MyIntActivity centre = openCentre();
        centre.findViewById(R.id.shop).performClick();
        IntActivity mall = open(nextStarted());
        RecyclerView rows = mall.findViewById(R.id.review);
        // a goods row of the mall list itself, not of the two push rows' own lists
        waitUntil(() -> {
            // Laid out inside the condition, so each poll binds rows that arrived since the
            // previous one.
            laidOut(mall);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView price = rows.getChildAt(i).findViewById(R.id.price);
                // A row counts only if the row view itself has id all and its price ends with
                // "迪豆". Rows without a price view give null and are skipped.
                if (price != null && rows.getChildAt(i).getId() == R.id.all && price.getText().toString().endsWith("迪豆")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Matches views of any type, checks a parent before its children, and returns them in tree
     * order, which callers use to pick the first.
     */
    private static List<View> allWithId(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(allWithId(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }
}
