/*
 * Registers two bare activities in the container from getInstance and checks that finishing all
 * but one finishes the other while the given one keeps running, and that the finished screen is
 * still listed afterwards.
 */
package com.callemex.dxt.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityContainerTest {
    @Test
    public void finishAllButNoMeKeepsTheGivenScreen() {
        ActivityContainer container = ActivityContainer.Companion.getInstance();
        // Built with get() alone, so these activities are never started; isFinishing only reflects
        // whether finish() was called on them.
        AppCompatActivity first = Robolectric.buildActivity(AppCompatActivity.class).get();
        AppCompatActivity second = Robolectric.buildActivity(AppCompatActivity.class).get();
        container.addActivity(first);
        container.addActivity(second);
        container.finishAllButNoMeActivity(second);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertTrue(container.haveThisActivity(first));
    }
}
