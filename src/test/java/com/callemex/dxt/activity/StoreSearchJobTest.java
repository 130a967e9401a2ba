/*
 * Robolectric tests for the shop search. A word typed on SouActivity opens StoreSearchActivity,
 * which lists matching shops from the server, and the word then heads SouActivity's history. Each
 * edit of the word on the result screen queries again, and an empty word keeps the previous list.
 * Picking the all-categories entry in the sort panel clears the category parameter. A
 * StoreSortView2 bar opens its option list one pixel below itself and hands the picked option to
 * its listener. Rows are read by binding view holders through the list's own adapter.
 */
package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.view.StoreSortView2;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 4, shop search: SouActivity (shop option, word history) and StoreSearchActivity (shops from the server). */
public class StoreSearchJobTest extends AppTest {
    @Test
    public void shopSearchListsTheServersShopsAndKeepsTheWord() throws Exception {
        SouActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 1);
        // The controller is kept so this screen can be paused and resumed after the result screen
        // opens from it.
        ActivityController<SouActivity> souScreen = Robolectric.buildActivity(SouActivity.class, nextStarted()).setup();
        SouActivity sou = souScreen.get();
        ((EditText) sou.findViewById(R.id.serach)).setText("鲜果");
        sou.findViewById(R.id.btn).performClick();

        StoreSearchActivity store = open(nextStarted());
        // The list fills after the server answers, so the test waits for two shops. Their order is
        // not assumed, hence the comparison of sets.
        waitUntil(() -> store.getAdapter().getData().size() == 2);
        RecyclerView list = store.findViewById(R.id.review);
        assertEquals(new HashSet<>(Arrays.asList("鲜果坊(金水店)", "鲜果坊(二七店)")),
                new HashSet<>(Arrays.asList(text(row(list, 0), R.id.name), text(row(list, 1), R.id.name))));

        // Back on the search screen the word heads the history; tapping it searches again.
        souScreen.pause().resume();
        TextView word = (TextView) ((ViewGroup) sou.findViewById(R.id.flex)).getChildAt(0);
        assertEquals("鲜果", word.getText().toString().trim());
        word.performClick();
        Intent again = nextStarted();
        // The repeat search carries the word in the extra named by getPOSITION, not a list
        // position.
        assertEquals("鲜果", again.getStringExtra(StoreSearchActivity.Companion.getPOSITION()));
    }

    @Test
    public void eachEditSearchesAgainAndAnEmptyWordKeepsTheList() throws Exception {
        StoreSearchActivity.Companion.openMain(RuntimeEnvironment.getApplication(), "鲜果");
        StoreSearchActivity store = open(nextStarted());
        // The answer replaces the adapter's list, so the list is read anew each time.
        waitUntil(() -> store.getAdapter().getData().size() == 2);
        EditText word = store.findViewById(R.id.serach);

        word.setText("零食");
        // Setting the text alone starts a new query, with no search tap.
        waitUntil(() -> store.getAdapter().getData().size() == 1);
        assertEquals("好味零食铺", store.getAdapter().getData().get(0).getStore_name());

        word.setText("");
        // An empty word only shows a toast, and the one shop from the previous answer stays in the
        // adapter.
        assertEquals("请输入要搜索的宝贝", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.getAdapter().getData().size());

        word.setText("榴莲");
        View none = store.findViewById(R.id.ivMsg);
        // A word with no shops shows the empty marker and leaves the adapter empty.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, store.getAdapter().getData().size());
    }

    @Test
    public void allCategoriesChosenInTheSortPanelSearchesWithoutTheCategory() throws Exception {
        StoreSearchActivity.Companion.openMain(RuntimeEnvironment.getApplication(), "水果", "12");
        StoreSearchActivity store = open(nextStarted());
        waitUntil(() -> store.getAdapter().getData().size() > 0);
        // The category given at open is kept in the request parameters.
        assertEquals("12", store.getParams_2().get("category"));
        store.findViewById(R.id.btn1).performClick();
        // Row 0 of the sort panel is the all-categories entry. Picking it sets the category to an
        // empty string rather than removing the key.
        row(store.findViewById(R.id.sort_recy), 0).findViewById(R.id.title).performClick();
        assertEquals("", store.getParams_2().get("category"));
    }

    @Test
    public void otherSortBarOpensItsListJustBelowItselfAndHandsOnThePickedOption() throws Exception {
        StoreSearchActivity.Companion.openMain(RuntimeEnvironment.getApplication(), "鲜果");
        StoreSearchActivity store = Robolectric.buildActivity(StoreSearchActivity.class, nextStarted()).setup().visible().get();
        StoreSortView2 bar = new StoreSortView2(store);
        ((ViewGroup) store.findViewById(R.id.line1)).addView(bar);
        String[] picked = new String[1];
        bar.setLickListener(option -> picked[0] = option);
        // Idling the main looper lets the new bar be laid out before its buttons are tapped and
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        bar.findViewById(R.id.btn2).performClick();
        Rect bounds = new Rect();
        bar.findViewById(R.id.btn3).getGlobalVisibleRect(bounds);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = window.getContentView().getRootView();
        // The popup window's y must sit one pixel under the bottom of btn3's visible bounds. For
        // example, a bottom of 240 puts the window at 241.
        assertEquals(bounds.bottom + 1, ((WindowManager.LayoutParams) popup.getLayoutParams()).y);

        // The options list id comes from the com.rance.chatui resource class, not from the app's
        // own.
        RecyclerView options = window.getContentView().findViewById(com.rance.chatui.R.id.review);
        row(options, 1).findViewById(R.id.title).performClick();
        assertFalse(window.isShowing());
        assertEquals("好评优选", picked[0]);
        // After the pick, the popup is closed and the listener has the option's text. Binding row
        // 1 again shows it selected.
        assertTrue(row(options, 1).findViewById(R.id.title).isSelected());
    }

    /** The row the list shows at a position, bound by the app's adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // createViewHolder and bindViewHolder are called directly, so a row can be read without
        // scrolling or laying out the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
