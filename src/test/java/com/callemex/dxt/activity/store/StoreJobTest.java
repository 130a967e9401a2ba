package com.callemex.dxt.activity.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.utli.MainToken;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 28: the store-owner dashboard opens on its own intent and shows the owner's store from the server. */
public class StoreJobTest extends AppTest {
    @Test
    public void dashboardShowsTheOwnersStore() throws Exception {
        MainToken.INSTANCE.setToken(signIn());
        StoreManagerActivity dashboard = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        TextView name = dashboard.findViewById(R.id.name);
        waitUntil(() -> "鲜果坊(金水店)".equals(name.getText().toString()));
        assertEquals("1", MainToken.INSTANCE.getStore_id());
        // the store has no deposit account yet: the dashboard offers to open one
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.state).getVisibility());
    }

    @Test
    public void expiredSignInDropsTheKeptStore() throws Exception {
        MainToken.INSTANCE.setToken("expired");
        MainToken.INSTANCE.setStore_id("1");
        Robolectric.buildActivity(StoreManagerActivity.class).setup();
        waitUntil(() -> "".equals(MainToken.INSTANCE.getStore_id()));
    }
}
