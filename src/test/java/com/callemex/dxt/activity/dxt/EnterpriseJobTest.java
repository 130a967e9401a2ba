package com.callemex.dxt.activity.dxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.fragment.dxt.FuJinMenDianFragment;
import com.callemex.dxt.http.HttpApi;
import com.callemex.dxt.utli.MainToken;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 29: the enterprise main screen opens on its own intent with its tabs, home tab first. */
public class EnterpriseJobTest extends AppTest {
    @Test
    public void opensOnTheEnterpriseHomePageAndSwitchesTabs() throws Exception {
        String token = signIn();
        MainToken.INSTANCE.setToken(token);
        MainToken.INSTANCE.enterpriseIdSet("1");
        DXTActivity main = Robolectric.buildActivity(DXTActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.tab1).isSelected());
        WebView home = main.getHomeFragment().getView().findViewById(R.id.webview);
        assertEquals(HttpApi.INSTANCE.getENT_HOME() + "&ent_id=1&token=" + token, shadowOf(home).getLastLoadedUrl());

        main.findViewById(R.id.tab2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tab2).isSelected());
        assertFalse(main.findViewById(R.id.tab1).isSelected());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FuJinMenDianFragment && f.isVisible()));
    }
}
