/*
 * Drives a first start from the welcome screen, through the tour, to MainActivity. It then waits
 * until the home tab's rlnine list has items from the test server and checks that tab1 is
 * selected. It lays the decor view out at 480x800 and writes the visible texts and a PNG of the
 * screen to target/start. NATIVE graphics mode makes Robolectric render real pixels, so the
 * picture shows the actual drawing.
 */
package com.callemex.dxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as a user sees it: splash, first-run tour, then the main screen on its home tab,
 * filled from the back end. Writes what the main screen shows to target/start (texts.txt, main.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
    @Test
    public void splashTourThenHomeTabFilledFromTheServer() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent tour = nextStarted();
        assertEquals(ShowActivity.class.getName(), tour.getComponent().getClassName());
        ShowActivity show = open(tour);
        ((ViewPager) show.findViewById(R.id.viewPager)).setCurrentItem(2);
        // tvGoMain is tapped after the pager has moved to page index 2.
        show.findViewById(R.id.tvGoMain).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // visible() attaches the window, so the decor view can be measured and drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        RecyclerView nine = activity.findViewById(R.id.rlnine);
        waitUntil(() -> nine.getAdapter() != null && nine.getAdapter().getItemCount() > 0);
        assertTrue(activity.findViewById(R.id.tab1).isSelected());

        View root = activity.getWindow().getDecorView();
        // An explicit measure and layout at 480x800 give the text dump and the picture a fixed
        // size, whatever the emulated device.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        File out = new File("target/start");
        out.mkdirs();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        try (PrintWriter w = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
            w.print(texts);
        }
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing the decor view into the bitmap's canvas renders the whole laid-out screen.
        root.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream(new File(out, "main.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Each other text becomes one line, in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
