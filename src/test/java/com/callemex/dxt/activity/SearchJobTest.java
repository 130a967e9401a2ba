package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.util.CommonTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4, search: SearchActivity (word and history), SearchResultActivity (goods and shops from the server). */
public class SearchJobTest extends AppTest {
    /** The app's preference store outlives a test, so each starts and ends with no history. */
    @Before
    @After
    public void noHistory() {
        Constans.INSTANCE.setSearchHistory("");
    }

    @Test
    public void searchFromTheHomePageShowsTheServersGoodsAndKeepsTheWord() throws Exception {
        SearchResultActivity result = type(fromHome(), "脐橙");
        assertEquals(3, ((ViewPager) result.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView goods = list(result, 0);
        waitUntil(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals("赣南脐橙", text(row(goods, 0), R.id.tvName));

        // Back to the search from the results: the word is kept.
        assertEquals(Arrays.asList("脐橙"), history(again(result)));
    }

    @Test
    public void historyRules() throws Exception {
        List<String> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add("w" + i);
        }
        CommonTools.Companion.addSearchHistory(ten);

        // An empty word is refused (here by the keyboard's search key) and nothing opens.
        SearchActivity search = fromHome();
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A word already kept is not added again, nor moved.
        search = again(type(search, "w5"));
        assertEquals(ten, history(search));

        // An eleventh word goes first and the oldest drops out.
        search = again(type(search, "曲奇"));
        List<String> kept = history(search);
        assertEquals(10, kept.size());
        assertEquals("曲奇", kept.get(0));
        assertEquals("w8", kept.get(9));

        // Deleting, once confirmed, empties the list and the store.
        search.findViewById(R.id.ivDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvRight).performClick();
        assertEquals(0, history(search).size());
        assertEquals(0, CommonTools.Companion.getSearchHistoryList().size());
    }

    @Test
    public void searchInOneShopHasOnlyItsGoods() throws Exception {
        // A shop's page opens the search with its shop id; "脐橙" is sold by shops 1 and 2.
        SearchActivity.Companion.openMain(caller(), "2");
        SearchResultActivity result = type(open(nextStarted()), "脐橙");
        assertEquals(1, ((ViewPager) result.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView goods = list(result, 0);
        waitUntil(() -> goods.getAdapter().getItemCount() > 0);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("鲜果坊(二七店)", text(row(goods, 0), R.id.tvShopName));
    }

    @Test
    public void shopsTabAndAWordWithNoGoods() throws Exception {
        SearchResultActivity.Companion.openMain(caller(), "脐橙", "");
        SearchResultActivity result = open(nextStarted());
        RecyclerView shops = list(result, 2);
        waitUntil(() -> shops.getAdapter().getItemCount() > 0);
        assertEquals(2, shops.getAdapter().getItemCount());
        View nearest = row(shops, 0);
        assertEquals("鲜果坊(金水店)", text(nearest, R.id.tvName));
        assertEquals("鲜果坊还有1家 >>", text(nearest, R.id.tvMore));

        SearchResultActivity none = type(again(result), "榴莲");
        View page = page(none, 0);
        RecyclerView goods = page.findViewById(R.id.recyclerViewShop);
        waitUntil(() -> page.findViewById(R.id.ivEmptyPic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, goods.getVisibility());
    }

    @Test
    public void goodsSearchPanelShowsTheServersCategories() throws Exception {
        SouActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        SouActivity sou = open(nextStarted());
        ViewGroup cates = sou.findViewById(R.id.flex2);
        waitUntil(() -> cates.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cates.getChildCount(); i++) {
            names.add(((TextView) cates.getChildAt(i)).getText().toString().replace("\n", ""));
        }
        assertTrue(names.toString(), names.contains("水果生鲜"));
    }

    /** Opens the search screen from the home page's search bar. */
    private static SearchActivity fromHome() throws Exception {
        caller().findViewById(R.id.llSearch).performClick();
        return open(nextStarted());
    }

    /** The main screen, as the screen a search is opened from. */
    private static MainActivity caller() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types a word and taps search; gives the results screen it opens. */
    private static SearchResultActivity type(SearchActivity search, String word) throws Exception {
        ((EditText) search.findViewById(R.id.etSearch)).setText(word);
        search.findViewById(R.id.tvSearch).performClick();
        return open(nextStarted());
    }

    /** Taps the word on the results screen, which goes back to the search screen. */
    private static SearchActivity again(SearchResultActivity result) throws Exception {
        result.findViewById(R.id.tvSearch).performClick();
        return open(nextStarted());
    }

    private static List<String> history(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.recyclerView);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            words.add(text(row(list, i), R.id.tvTitle));
        }
        return words;
    }

    /** The results page at a position, shown and made. */
    private static View page(SearchResultActivity result, int position) throws Exception {
        ViewPager pager = result.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static RecyclerView list(SearchResultActivity result, int position) throws Exception {
        return page(result, position).findViewById(R.id.recyclerViewShop);
    }

    /** The row the list shows at a position, bound by the app's adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
