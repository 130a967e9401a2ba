package com.callemex.dxt.activity.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import org.junit.Test;
import org.robolectric.Robolectric;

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

    /** The figure shown in a cell of a dashboard grid. */
    public static String cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View child = grid.getChildAt(position);
        return child == null ? null : ((TextView) child.findViewById(R.id.num)).getText().toString();
    }
}
