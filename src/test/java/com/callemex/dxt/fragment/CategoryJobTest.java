/*
 * Checks the category tab and the goods screen it opens by reading rows through the app's own
 * adapters. row binds a fresh view holder for a position, so text and selection are read as the
 * adapter would draw them, with no layout. Taps start screens, which the tests take with
 * nextStarted and open themselves. page then reaches a pager page's goods list once that page's
 * fragment has a view.
 */
package com.callemex.dxt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.FenLeiGoodsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3, categories: the category tab (FenLeiFragment) and the goods of a category (FenLeiGoodsActivity). */
public class CategoryJobTest extends AppTest {
    @Test
    public void pickACategoryAndSeeItsGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Tab 2 shows the category fragment, and executing pending transactions makes its views
        // findable at once.
        main.findViewById(R.id.tab2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView left = main.findViewById(R.id.recyclerViewLeft);
        // Three top categories come from the server, and the first is selected on arrival.
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 3);
        assertTrue(row(left, 0).findViewById(R.id.llAll).isSelected());

        View snacks = row(left, 1);
        assertEquals("休闲零食", text(snacks, R.id.tvName));
        snacks.findViewById(R.id.llAll).performClick();
        // row binds a new holder, so the rows are bound again after the tap to see the changed
        // selection.
        assertTrue(row(left, 1).findViewById(R.id.llAll).isSelected());
        assertFalse(row(left, 0).findViewById(R.id.llAll).isSelected());

        // The snacks page on the right: a header, then its sub-categories.
        RecyclerView children = row(main.findViewById(R.id.recyclerViewRight), 1).findViewById(R.id.recyclerView);
        // Position 0 is the header, so the first sub-category is at 1.
        View nuts = row(children, 1);
        assertEquals("坚果", text(nuts, R.id.tvName));
        nuts.findViewById(R.id.llAll).performClick();

        // The tap starts the goods screen, and the test opens it from that intent.
        FenLeiGoodsActivity goods = open(nextStarted());
        // The title comes with the server's answer.
        TextView title = goods.findViewById(R.id.tv_title_title);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("坚果", title.getText().toString());
        RecyclerView list = page(goods, 0);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("每日坚果", text(row(list, 0), R.id.tvGoodsName));
    }

    @Test
    public void wholeCategoryHasATabPerSubCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView left = main.findViewById(R.id.recyclerViewLeft);
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 3);
        // Right-hand page 0 belongs to the first top category, and its header's tvFenLeiAll opens
        // the whole category.
        RecyclerView children = row(main.findViewById(R.id.recyclerViewRight), 0).findViewById(R.id.recyclerView);
        row(children, 0).findViewById(R.id.tvFenLeiAll).performClick();

        Intent all = nextStarted();
        // The whole-category intent carries the category as "1" under the screen's position key.
        assertEquals("1", all.getStringExtra(FenLeiGoodsActivity.Companion.getPOSITION_ID()));
        FenLeiGoodsActivity goods = open(all);
        ViewPager pager = goods.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        // Three pages, one for each sub-category.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("蔬菜", pager.getAdapter().getPageTitle(2).toString());

        // Selecting page 2 makes the pager build it; by default a FragmentPagerAdapter keeps only
        // the current page and its neighbours.
        pager.setCurrentItem(2);
        RecyclerView vegetables = page(goods, 2);
        // (An empty list shows one row too, the empty view; so the rows of goods are counted.)
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) vegetables.getAdapter()).getData().size() == 1);
        assertEquals("有机小番茄", text(row(vegetables, 0), R.id.tvGoodsName));
    }

    /** The goods list of the pager's page at a position, once the page is made. */
    private static RecyclerView page(FenLeiGoodsActivity goods, int position) throws Exception {
        ViewPager pager = goods.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        // The fragment at that position is taken from the adapter, and the method waits until the
        // pager has given it a view.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitUntil(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The row the list shows at a position, bound by the app's adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is made and bound outside the list, so any position works, the list's own
        // children are left untouched, and the returned view is not attached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
