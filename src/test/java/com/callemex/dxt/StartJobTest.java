/*
 * Robolectric tests of the start. With setFirst("true"), the welcome screen goes straight to
 * MainActivity. Tab clicks change which fragment is visible, a new intent through openMain brings
 * back the same home fragment, a recreated screen reuses its restored fragments, and ErrorActivity
 * shows the number from a fresh intent. The helper shown finds the single visible fragment in
 * main_content and fails if there are two.
 */
package com.callemex.dxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import com.callemex.dxt.activity.ErrorActivity;
import com.callemex.dxt.fragment.FenLeiFragment;
import com.callemex.dxt.fragment.ShouYeFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1, the start: the second start skips the tour; the main screen's tabs. */
public class StartJobTest extends AppTest {
    @Test
    public void secondStartGoesStraightToTheMainScreen() throws Exception {
        Constans.INSTANCE.setFirst("true");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // nextStarted waits until the welcome screen has started its next activity, so any
            // delay before it starts is covered.
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // The app's preference store outlives a test: later first-run tests need "false".
            Constans.INSTANCE.setFirst("false");
        }
    }

    @Test
    public void tabsSwitchAndOpenMainBringsTheGivenTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // home is kept so that the later check can compare by identity, which proves the fragment
        // was reused rather than rebuilt.
        Fragment home = shown(main);
        assertTrue(home instanceof ShouYeFragment);

        main.findViewById(R.id.tab2).performClick();
        waitUntil(() -> shown(main) instanceof FenLeiFragment);
        assertTrue(main.findViewById(R.id.tab2).isSelected());
        assertFalse(main.findViewById(R.id.tab1).isSelected());

        // Another screen sends the user back to the home tab: the same home page shows again.
        MainActivity.Companion.openMain(main, 0);
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands the intent to the running activity instead of building a second one.
        controller.newIntent(back);
        waitUntil(() -> shown(main) == home);
        assertTrue(main.findViewById(R.id.tab1).isSelected());
    }

    @Test
    public void recreatedMainScreenShowsOneTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab2).performClick();
        waitUntil(() -> shown(controller.get()) instanceof FenLeiFragment);

        // A rotation: the restored tab fragments are reused, not covered by new ones.
        controller.recreate();
        MainActivity main = controller.get();
        // After recreate, the screen comes back on the home tab. The tab2 click that follows must
        // still end with exactly one visible fragment, which shown asserts.
        waitUntil(() -> shown(main) instanceof ShouYeFragment);
        main.findViewById(R.id.tab2).performClick();
        waitUntil(() -> shown(main) instanceof FenLeiFragment);
    }

    @Test
    public void errorScreenBroughtToTheFrontAgainShowsTheNewNumber() throws Exception {
        ActivityController<ErrorActivity> controller = Robolectric.buildActivity(ErrorActivity.class,
                new Intent().putExtra(ErrorActivity.POSTION, "112")).setup();
        // openMain only queues the intent. newIntent then delivers it to the same ErrorActivity,
        // whose number text must change from 112 to 113.
        ErrorActivity.Companion.openMain(controller.get(), "113");
        controller.newIntent(nextStarted());
        assertEquals("113", ((TextView) controller.get().findViewById(R.id.tvErrorNumber)).getText().toString());
    }

    /** The one tab fragment not hidden (other fragments, such as image loaders' ones, are skipped). */
    private static Fragment shown(MainActivity main) {
        // Pending transactions run first, so a tab switch committed without waiting is already
        // counted.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                // Two visible fragments in main_content fail the test. None returns null, which
                // the waitUntil conditions treat as not yet.
                assertSame(null, visible);
                visible = f;
            }
        }
        return visible;
    }
}
