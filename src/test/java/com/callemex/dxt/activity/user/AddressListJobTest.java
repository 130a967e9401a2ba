/*
 * Tests the older address list, AddressListActivity, with the session set up by signInOlder.
 * openList starts the list in a given mode, waits for the single row the server answers with, and
 * lays the RecyclerView out so its children can be found. In picking mode a click on a row
 * finishes the screen with the address as its result; in browsing mode a row's delete button
 * removes it; mode 3 is refreshed through the pull layout's listener.
 */
package com.callemex.dxt.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.baoyz.widget.PullRefreshLayout;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.AddressListActivity;
import com.callemex.dxt.activity.order.SelfOrderActivity;
import com.callemex.dxt.base.AreaListBean;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 13, the older address list (older /dqlpapi API) that the older checkout picks an address from. */
public class AddressListJobTest extends AppTest {
    /** The list in a mode (1: picking for the checkout, 0: browsing), with the token the older screens keep. */
    private static AddressListActivity openList(int mode) throws Exception {
        // The mode travels as an int extra under the activity's own POSITION key.
        AddressListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra(AddressListActivity.Companion.getPOSITION(), mode));
        RecyclerView rows = list.findViewById(R.id.recy);
        // Exactly one address comes back, so getChildAt(0) below is that address.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Children exist only after measure and layout, which the callers' getChildAt relies on.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void pickedAddressGoesBackToTheCheckoutAndDeletedOneLeavesTheList() throws Exception {
        signInOlder();
        AddressListActivity pick = openList(1);
        View row = ((RecyclerView) pick.findViewById(R.id.recy)).getChildAt(0);
        // The area line joins the stored region parts and the detail into one string.
        assertEquals("河南省郑州市金水区3 号楼 2 单元 501", ((TextView) row.findViewById(R.id.area)).getText().toString());
        assertEquals("默认地址", ((TextView) row.findViewById(R.id.mor_txt)).getText().toString());
        // The row's whole-area view takes the click in picking mode.
        row.findViewById(R.id.all).performClick();
        // The picked address comes back with result code 36, serialized under SelfOrderActivity's
        // POSITION key.
        assertEquals(36, shadowOf(pick).getResultCode());
        AreaListBean.DataBean.ListBean picked = (AreaListBean.DataBean.ListBean) shadowOf(pick).getResultIntent().getSerializableExtra(SelfOrderActivity.Companion.getPOSITION());
        assertEquals("张小明", picked.getName());

        // A second screen in browsing mode loads the same single row again.
        AddressListActivity browse = openList(0);
        RecyclerView rows = browse.findViewById(R.id.recy);
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        // The delete needs no confirmation: the row goes once the server answers, followed by its
        // success toast.
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeAddressModeAsksAgainOnAPullAndTheSpinnerStops() throws Exception {
        signInOlder();
        AddressListActivity store = open(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra(AddressListActivity.Companion.getPOSITION(), 3));
        PullRefreshLayout pull = store.findViewById(R.id.pullRefreshLayout);
        // A pull: the spinner turns and the layout calls the screen's listener.
        pull.setRefreshing(true);
        Field listener = PullRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The stand-in keeps no store addresses; its answer, an error, still ends the refresh.
        waitUntil(() -> !pull.isRefreshing());
    }
}
