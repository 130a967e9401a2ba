/*
 * Robolectric tests for the location features. A hot city picked on the city screen is handed back
 * to the main screen and stored in Constans. While location is still running, the located-city
 * placeholder does not close the picker. The area list walks province, city and district rows
 * loaded from the server, and its result code depends on the mode it was opened with. A shop's
 * address opens the map, where a tap at the centre hits the shop's marker. The city popup binds a
 * service on each show and unbinds it on each dismiss. Each screen is built from the intent the
 * previous one started, and results are routed back by hand. The tap and pickRow helpers feed
 * touch events and list item clicks.
 */
package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.shop.ShopDetailsActivity;
import com.callemex.dxt.base.CityBean;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.zaaach.citypicker.view.FixCityPopupwindow;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: choosing the city on the home tab, and a shop's place on the map. */
public class LocationJobTest extends AppTest {
    @Test
    public void cityPickedOnHomeIsShownAndKept() throws Exception {
        // Under Robolectric, openMain only records the started intent. The main screen is then
        // built from that same intent, so it receives the extras openMain put in.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().visible().get();
        main.findViewById(R.id.llWeiZhi).performClick();
        // Tapping the location bar must start the picker for a result. The returned
        // IntentForResult keeps the request used later to deliver the answer.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().visible().get();
        RecyclerView hot = cities.findViewById(R.id.recyclerViewHot);
        // Rows are bound after setup, so the test waits until position 1 of the hot-city list has
        // a view holder before tapping it.
        waitUntil(() -> hot.findViewHolderForAdapterPosition(1) != null);
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvHot).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // Robolectric does not carry a result between activities. The picker's code and intent are
        // handed to the main screen's onActivityResult by hand, matched through the original
        // request intent.
        shadowOf(main).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tvCityName)).getText().toString());
        // The city code lands in the Constans singleton, so it stays after the screens are gone.
        // The hot city at position 1 is expected to carry 310100.
        assertEquals("310100", Constans.INSTANCE.getCityCode());
    }

    @Test
    public void locatingPlaceholderIsNotAChoice() throws Exception {
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class).setup().visible().get();
        RecyclerView located = cities.findViewById(R.id.recyclerViewDing);
        // Position 0 of the located-city list holds the placeholder text while location is still
        // running.
        waitUntil(() -> located.findViewHolderForAdapterPosition(0) != null);
        TextView first = located.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHot);
        assertEquals("定位中", first.getText().toString());
        first.performClick();
        // The picker is not finishing, so the tap returned no result and left the picker open.
        assertFalse(cities.isFinishing());
    }

    @Test
    public void areaListPicksProvinceCityAndDistrictFromTheServer() throws Exception {
        CityListActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        CityListActivity areas = open(nextStarted());
        pickRow(areas, "河南省");
        pickRow(areas, "郑州市");
        pickRow(areas, "金水区");
        // Opened with mode 0, the screen answers only after the district row, with result code 32
        // and the district under the quname extra.
        assertEquals(32, shadowOf(areas).getResultCode());
        assertEquals("金水区", ((CityBean.DataBean) shadowOf(areas).getResultIntent().getSerializableExtra("quname")).getName());

        // opened to pick only a city, it returns at the city level
        CityListActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 1);
        CityListActivity cities = open(nextStarted());
        pickRow(cities, "河南省");
        pickRow(cities, "洛阳市");
        // Opened with mode 1, the screen answers after the city row, with result code 36 and the
        // city under the shiname extra.
        assertEquals(36, shadowOf(cities).getResultCode());
        assertEquals("洛阳市", ((CityBean.DataBean) shadowOf(cities).getResultIntent().getSerializableExtra("shiname")).getName());
    }

    @Test
    public void shopAddressOpensTheMapWithTheShopsMarkerUnderTheCamera() throws Exception {
        signIn();
        ShopDetailsActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 1, 1);
        ShopDetailsActivity shop = open(nextStarted());
        // the shop's home tab (a tap within half a second of the last one is dropped)
        waitUntil(() -> {
            shop.findViewById(R.id.llShopShouYe).performClick();
            return shop.findViewById(R.id.tv_shop_address) != null;
        });
        TextView address = shop.findViewById(R.id.tv_shop_address);
        // The address comes from the server, so the test waits for the loaded text before tapping
        // the address row.
        waitUntil(() -> address.getText().toString().equals("金水区花园路 88 号"));
        shop.findViewById(R.id.rl_address).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted()).setup().visible().get();

        // a tap where the camera stands hits the shop's marker, which offers navigation
        View panel = map.findViewById(R.id.mapView);
        // Half the width and half the height give the centre of the map view. With the camera on
        // the shop, that is where its marker sits.
        tap(panel, panel.getWidth() / 2f, panel.getHeight() / 2f);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cityPopupLetsGoOfTheLocationServiceAtEachDismiss() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Bindings that exist before the popup are counted first, so only the popup's own binding
        // is measured.
        int before = app.getBoundServiceConnections().size();
        FixCityPopupwindow popup = new FixCityPopupwindow(host, city -> { });
        // Two rounds prove that a second show binds again and a second dismiss lets go again, not
        // only the first.
        for (int shown = 0; shown < 2; shown++) {
            popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            waitUntil(() -> app.getBoundServiceConnections().size() > before);
            popup.dismiss();
            waitUntil(() -> app.getBoundServiceConnections().size() == before);
        }
    }

    /** A finger down and up at (x, y) of the view. */
    private static void tap(View view, float x, float y) {
        // Both events share one down time t, and the up event is stamped 80 ms later. The pair
        // reads as a short tap at one point, with meta state 0.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the row with this name in the area list and taps it. */
    private static void pickRow(CityListActivity screen, String name) throws Exception {
        ListView list = screen.findViewById(R.id.add_list);
        // A one-element array holds the found index because the lambda can only capture
        // effectively final locals. It stays -1 until the row appears.
        final int[] row = {-1};
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each adapter item is a CityBean.DataBean. The first whose name matches wins, so
                // a duplicate name further down is never picked.
                if (name.equals(((CityBean.DataBean) list.getAdapter().getItem(i)).getName())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // performItemClick is given no view, with the index as both position and id. That is
        // enough to reach the list's item click listener.
        list.performItemClick(null, row[0], row[0]);
    }
}
