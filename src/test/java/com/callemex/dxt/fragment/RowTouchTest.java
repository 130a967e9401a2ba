/*
 * Drives the main screen under Robolectric and sends real touch events onto a row's text or
 * picture, then checks which screen was started. shown forces a measure and layout at a fixed 480
 * by 1600 size so the list actually creates and places its rows before one is looked up. touch
 * then aims at the middle of that view and drains the main looper, so click handling and the start
 * request it makes have run before the assertion.
 */
package com.callemex.dxt.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.FenLeiGoodsActivity;
import com.callemex.dxt.activity.ProductTypeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A finger on a row's text or picture reaches the view whose tap the row's code handles. */
public class RowTouchTest extends AppTest {
    @Test
    public void touchingASubCategorysNameOpensItsGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView right = main.findViewById(R.id.recyclerViewRight);
        // Rows exist only once the adapter holds its three items; looking for a row earlier would
        // find none.
        waitUntil(() -> right.getAdapter() != null && right.getAdapter().getItemCount() == 3);

        // The first page: a header, then the sub-categories 水果 and 蔬菜.
        RecyclerView children = shown(main, right, 0).findViewById(R.id.recyclerView);
        touch(main, shown(main, children, 1).findViewById(R.id.tvName));
        Intent goods = nextStarted();
        assertEquals(FenLeiGoodsActivity.class.getName(), goods.getComponent().getClassName());
    }

    @Test
    public void touchingAHomeEntrysPictureOpensIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pages = main.findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        pauseBetweenTaps();
        touch(main, shown(main, (RecyclerView) pages.getChildAt(0), 0).findViewById(R.id.ivPic));
        assertEquals(ProductTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The row at a position as the screen lays it out. */
    private static View shown(Activity activity, RecyclerView list, int position) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs give the decor view a fixed size without a real display, so the
        // RecyclerView lays out its rows; without a layout pass findViewByPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger down and up on the middle of the view, through the window as a real touch comes. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the centre: for a view placed at (20, 300) in the window that is 100 wide and 40
        // tall, the touch lands at (70, 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Dispatching from the decor view rather than calling performClick sends the event through
        // each parent's touch handling, as a real finger's would.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click on ACTION_UP, so running queued main-thread work is what makes the
        // click and the activity start it leads to happen before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
