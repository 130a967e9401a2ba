/*
 * Inflates every file listed in src/main/res/layout, found relative to the test's working
 * directory, with the app theme. Each file is looked up by name in R.layout, and every
 * RuntimeException is collected, so one run reports all failing layouts instead of stopping at the
 * first.
 */
package com.callemex.dxt;

import static org.junit.Assert.assertTrue;

import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app (src/main/res/layout) inflates, with the view classes it names. */
public class LayoutsTest extends AppTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // The FrameLayout parent with attach set to false gives the root its layout params
                // without adding it. A file with no R.layout field throws the checked
                // NoSuchFieldException, which is not caught and fails the whole test.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(inflater.getContext()), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
