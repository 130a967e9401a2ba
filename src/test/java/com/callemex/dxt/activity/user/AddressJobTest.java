/*
 * Drives the newer address screens end to end under Robolectric: each test signs in, opens the My
 * tab and its address list, then moves through the edit screen and, when adding an address, the
 * map picker. openAddressList leaves the list's controller in list and its RecyclerView in rows,
 * and every helper and test works on these two. row lays the RecyclerView out before searching it
 * so that its child views exist. backToList pauses and resumes the list so it loads again before
 * row counts are checked. Results are read from views, toasts and activity results.
 */
package com.callemex.dxt.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.SelectAddressOnMapActivity;
import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the shipping addresses of the My tab: add, edit, delete, default. */
public class AddressJobTest extends AppTest {
    /**
     * Kept as a controller rather than the bare activity so backToList can drive pause and resume
     * after the edit screen closes.
     */
    private ActivityController<MyAddressActivity> list;
    private RecyclerView rows;

    /** Signed in, My tab -> "收货地址": the list as the server has it. */
    @Before
    public void openAddressList() throws Exception {
        signIn();
        // Tab index 3 is the My tab; openMain only starts an intent, so the next line opens the
        // started activity.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.ll_myF_dizhi).performClick();
        Intent intent = nextStarted();
        // setup runs create, start and resume, which starts the list's first load.
        list = Robolectric.buildActivity(MyAddressActivity.class, intent).setup();
        rows = list.get().findViewById(R.id.recycler_view_address);
        // Every test starts from a list with at least one row, which the edit and delete tests
        // rely on.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
    }

    /** Waits for the screen to close itself, letting the clock run as it does while a user waits. */
    private static void waitFinished(android.app.Activity a) throws Exception {
        waitUntil(() -> {
            // Each poll moves the main looper on by 100 ms, so work the screen posts with a delay,
            // such as closing after a save, can run; without it such work would never fire and the
            // wait would not end.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    /** Back on the list after the edit screen closed: it asks the server again. */
    private void backToList(int count) throws Exception {
        // The list loads on resume, so this pair makes it load again.
        list.pause().resume();
        // Waits for the exact count, e.g. before + 1 after an add or before - 1 after a delete.
        waitUntil(() -> rows.getAdapter().getItemCount() == count);
    }

    /**
     * Returns the laid-out row whose name field equals name, or null when none does; only attached
     * children are searched, so a row below the 4000-pixel laid-out height is not found.
     */
    private View row(String name) {
        // A RecyclerView creates its child views only once it is measured and laid out; the fixed
        // 480 by 4000 size leaves room for many rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_address_user_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private EditAddressActivity openEdit(View button) throws Exception {
        // Each button used here starts the edit screen, which the next line opens from the started
        // intent.
        button.performClick();
        EditAddressActivity edit = open(nextStarted());
        waitUntil(() -> true);
        return edit;
    }

    /** Drags the map picker's panel down a little and confirms: the picker returns the point the map then stands on; the server turns it into province, city, region, street. */
    private static void pickOnMap(EditAddressActivity edit) throws Exception {
        edit.findViewById(R.id.tv_user_address).performClick();
        Intent pick = nextStarted();
        assertEquals(SelectAddressOnMapActivity.class.getName(), pick.getComponent().getClassName());
        // visible() attaches the window, so the map view gets a size and the touch coordinates
        // below are inside it.
        SelectAddressOnMapActivity map = Robolectric.buildActivity(SelectAddressOnMapActivity.class, pick).setup().visible().get();
        View panel = map.findViewById(R.id.mapView);
        // All four events share the down time t and differ only in event time, forming one
        // gesture: down at the view's centre, two moves of 30 pixels each, and up 60 pixels below
        // where it started.
        long t = SystemClock.uptimeMillis();
        float x = panel.getWidth() / 2f;
        float y = panel.getHeight() / 2f;
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 60, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 60, 0));
        // The title bar's right button confirms the pick and sets the result read next.
        map.findViewById(R.id.tv_right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent picked = shadowOf(map).getResultIntent();
        // the map moved north with the finger, from where the app stood (its stored location)
        assertTrue(Double.parseDouble(picked.getStringExtra("lat")) > 34.757977);
        // Passes the picker's result back to the edit screen, as the system would on return.
        shadowOf(edit).receiveResult(pick, shadowOf(map).getResultCode(), picked);
        TextView area = edit.findViewById(R.id.tv_user_address);
        // The area text is filled only after the server's answer comes back, hence the wait.
        waitUntil(() -> area.getText().length() > 0);
    }

    /**
     * Depth-first search for the first TextView whose text equals text; it clicks that view and
     * returns the click's result, or false when nothing matches, so a button can be pressed by its
     * label alone.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void addedDefaultAddressTakesTheDefaultMark() throws Exception {
        // Counted before the add so backToList can wait for exactly one more row.
        int before = rows.getAdapter().getItemCount();
        EditAddressActivity edit = openEdit(list.get().findViewById(R.id.tv_add_address));
        ((EditText) edit.findViewById(R.id.tv_user_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("13900139000");
        pickOnMap(edit);
        ((EditText) edit.findViewById(R.id.tv_address_detail)).setText("8 号楼 101");
        ((CheckBox) edit.findViewById(R.id.checkbox_is_default)).setChecked(true);
        edit.findViewById(R.id.tv_save).performClick();
        // Saving closes the edit screen; waiting for that means the save has gone through before
        // the list loads again.
        waitFinished(edit);

        backToList(before + 1);
        assertEquals(View.VISIBLE, row("李四").findViewById(R.id.item_is_default).getVisibility());
        // Once the new address is saved as default, the row that was default loses its mark.
        assertNotEquals(View.VISIBLE, row("张小明").findViewById(R.id.item_is_default).getVisibility());
        // Only this screen's buttons: not the older list's 删除, which does nothing here.
        assertTrue(row("李四").findViewById(R.id.del) == null);
    }

    @Test
    public void editedNameIsListedAndDeletedAddressLeavesTheList() throws Exception {
        int before = rows.getAdapter().getItemCount();
        // Opens the edit screen from the row's own edit button, so it edits that address.
        EditAddressActivity edit = openEdit(row("张小明").findViewById(R.id.item_address_edit));
        EditText name = edit.findViewById(R.id.tv_user_name);
        // The fields fill asynchronously from the stored address; typing before then could be
        // overwritten.
        waitUntil(() -> name.getText().toString().equals("张小明"));
        name.setText("王五");
        edit.findViewById(R.id.tv_save).performClick();
        waitFinished(edit);
        // A rename keeps the row count the same, so this waits for the new name instead of a count
        // through backToList.
        list.pause().resume();
        waitUntil(() -> row("王五") != null);
        assertEquals(before, rows.getAdapter().getItemCount());

        EditAddressActivity again = openEdit(row("王五").findViewById(R.id.item_address_edit));
        waitUntil(() -> ((EditText) again.findViewById(R.id.tv_user_name)).getText().toString().equals("王五"));
        // Delete first asks for confirmation in a dialog; its confirm button is found by its text
        // in the dialog's view tree.
        again.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFinished(again);
        backToList(before - 1);
        // Only the renamed row is gone; the count check in backToList proves the other rows
        // stayed.
        assertTrue(row("王五") == null);
    }

    @Test
    public void saveChecksNameThenPhoneThenPickedArea() throws Exception {
        EditAddressActivity edit = openEdit(list.get().findViewById(R.id.tv_add_address));
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_user_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("1390013");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("13900139000");
        ((EditText) edit.findViewById(R.id.tv_user_address)).setText("河南省郑州市");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the screen open.
        assertFalse(edit.isFinishing());
    }
}
