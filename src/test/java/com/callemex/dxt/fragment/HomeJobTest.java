/*
 * Runs the main screen's home tab against the test server and follows its taps through the goods
 * sections, the navigation pages of entries, the city filter and the brand tab. Lists are read
 * through row, which binds a new holder for a position. Each tap is checked by taking the next
 * started intent, comparing its target and extras, and often opening it to check that screen as
 * well. LimitFragment is tested on its own in a bare FragmentActivity, with an answer built in the
 * test.
 */
package com.callemex.dxt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.GoodsDetialWebActivity;
import com.callemex.dxt.activity.MiaoShaActivity;
import com.callemex.dxt.activity.NineDianNianActivity;
import com.callemex.dxt.activity.PinTuanActivity;
import com.callemex.dxt.activity.ProductTypeActivity;
import com.callemex.dxt.activity.QiYeShopWebviewActivity;
import com.callemex.dxt.activity.YuShouActivity;
import com.callemex.dxt.activity.webactivity.WebViewActivity;
import com.callemex.dxt.bean.GoodsListBean;
import com.callemex.dxt.fragment.data.LimitFragment;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 2, the home page (ShouYeFragment, the first tab of MainActivity) and the screens it opens. */
public class HomeJobTest extends AppTest {
    @Test
    public void moreNineDianNianListsTheServersGoodsAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView homeNine = main.findViewById(R.id.rlnine);
        // Three goods in the home nine section, priced with the ￥ sign and two decimals.
        waitUntil(() -> homeNine.getAdapter().getItemCount() == 3);
        assertEquals("￥9.90", text(row(homeNine, 0), R.id.tvPrice));

        // "More" opens the full list, which uses the same rlnine id.
        main.findViewById(R.id.tvLookMoreNine).performClick();
        Intent more = nextStarted();
        assertEquals(NineDianNianActivity.class.getName(), more.getComponent().getClassName());
        NineDianNianActivity nine = open(more);
        RecyclerView list = nine.findViewById(R.id.rlnine);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0);
        assertEquals("沃柑", text(first, R.id.tvGoodsName));
        assertEquals("￥12.00", text(first, R.id.tvGoodsPrice2));

        // Tapping a good opens its detail page, keyed by the good's spuNo; the first good here is
        // SP1003.
        first.findViewById(R.id.llOneYuan).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetialWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SP1003", detail.getStringExtra("spuNo"));
    }

    @Test
    public void sectionsFilledByTheServerWithinTheirRowSizes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView miaoSha = main.findViewById(R.id.rlMiaoSha);
        RecyclerView yuShou = main.findViewById(R.id.rlYuShou);
        RecyclerView pinTuan = main.findViewById(R.id.rlPinTuan);
        // All three sections fill as their own answers arrive, so the test waits for all of them
        // together.
        waitUntil(() -> miaoSha.getAdapter().getItemCount() > 0 && yuShou.getAdapter().getItemCount() > 0
                && pinTuan.getAdapter().getItemCount() > 0);
        // Data file: two goods in each of the flash sale, pre-sale and group-buy sections.
        assertEquals(2, miaoSha.getAdapter().getItemCount());
        assertEquals(2, yuShou.getAdapter().getItemCount());
        assertEquals(2, pinTuan.getAdapter().getItemCount());
    }

    @Test
    public void flashSalePreSaleGroupAndNineItemsOpenTheirFilledScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView miaoSha = main.findViewById(R.id.rlMiaoSha);
        RecyclerView yuShou = main.findViewById(R.id.rlYuShou);
        RecyclerView pinTuan = main.findViewById(R.id.rlPinTuan);
        RecyclerView nine = main.findViewById(R.id.rlnine);
        waitUntil(() -> miaoSha.getAdapter().getItemCount() > 0 && yuShou.getAdapter().getItemCount() > 0
                && pinTuan.getAdapter().getItemCount() > 0 && nine.getAdapter().getItemCount() > 0);
        // The four calls run one after another; each takes the intent its own tap started before
        // the next tap is made.
        opensFilled(miaoSha, MiaoShaActivity.class);
        opensFilled(yuShou, YuShouActivity.class);
        opensFilled(pinTuan, PinTuanActivity.class);
        opensFilled(nine, NineDianNianActivity.class);
    }

    /** Taps the first item of a home section: the screen it opens lists the server's goods. */
    private static void opensFilled(RecyclerView section, Class<?> screen) throws Exception {
        // In each section the first item's linearLayout takes the tap, and every target screen
        // lists its goods under the id rlnine.
        row(section, 0).findViewById(R.id.linearLayout).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        RecyclerView list = open(intent).findViewById(R.id.rlnine);
        // Any goods at all count as filled.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void flashSaleGoodsPageListsTheGoodsOfItsAnswerAndOpensPaging() throws Exception {
        // A bare FragmentActivity hosts the page, so no call of the main screen is involved;
        // commitNow gives the fragment its view before result is called.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LimitFragment page = new LimitFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Gson parses the answer into a GoodsListBean, which is handed to the page's view as if
        // the server had sent it.
        page.getGoodsView().result(new Gson().fromJson(
                "{\"code\":200,\"data\":{\"list\":{\"data\":[{\"goods_name\":\"鲜橙\"},{\"goods_name\":\"苹果\"}]}}}", GoodsListBean.class));
        // the two goods, then the footer that loads the next page
        assertEquals(3, ((RecyclerView) page.getView().findViewById(R.id.review)).getAdapter().getItemCount());
    }

    @Test
    public void paperOpensTheCategoryTreeAtItsOwnCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pages = main.findViewById(R.id.viewPager);
        // The navigation pager must have its first page attached before getChildAt(0) can return
        // it.
        waitUntil(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        View paper = row((RecyclerView) pages.getChildAt(0), 4);
        assertEquals("纸品", text(paper, R.id.tvFenLei));
        // pauseBetweenTaps, from AppTest, is called before each entry tap in these tests.
        pauseBetweenTaps();
        paper.findViewById(R.id.llAll).performClick();
        // The entry opens ProductTypeActivity, whose left list should select the top category that
        // holds the entry.
        ProductTypeActivity categories = open(nextStarted());
        RecyclerView left = categories.findViewById(R.id.recyclerViewLeft);
        waitUntil(() -> left.getAdapter().getItemCount() == 3);
        // Paper goods (31) are under 日用百货, the third top category of the data file.
        View daily = row(left, 2);
        assertEquals("日用百货", text(daily, R.id.tvName));
        assertTrue(daily.findViewById(R.id.llAll).isSelected());
        assertFalse(row(left, 0).findViewById(R.id.llAll).isSelected());
    }

    @Test
    public void categoryTreeStaysAfterTheScreenIsRecreated() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pages = main.findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        pauseBetweenTaps();
        row((RecyclerView) pages.getChildAt(0), 4).findViewById(R.id.llAll).performClick();
        // The controller is kept so the screen can be recreated below.
        ActivityController<ProductTypeActivity> controller = Robolectric.buildActivity(ProductTypeActivity.class, nextStarted()).setup();
        waitUntil(() -> ((RecyclerView) controller.get().findViewById(R.id.recyclerViewLeft)).getAdapter().getItemCount() == 3);

        // A rotation: the restored category fragment finds its container again.
        controller.recreate();
        // After recreate, the left list must fill again with the same three categories in the same
        // order.
        RecyclerView left = controller.get().findViewById(R.id.recyclerViewLeft);
        waitUntil(() -> left.getAdapter().getItemCount() == 3);
        assertEquals("日用百货", text(row(left, 2), R.id.tvName));
    }

    @Test
    public void navigationOpensCategoriesOrAWebPageByType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pages = main.findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        // Six entries fit one page of ten.
        assertEquals(1, pages.getAdapter().getCount());
        RecyclerView entries = (RecyclerView) pages.getChildAt(0);
        assertEquals(6, entries.getAdapter().getItemCount());

        View fruit = row(entries, 0);
        assertEquals("水果", text(fruit, R.id.tvFenLei));
        pauseBetweenTaps();
        fruit.findViewById(R.id.llAll).performClick();
        Intent categories = nextStarted();
        assertEquals(ProductTypeActivity.class.getName(), categories.getComponent().getClassName());
        // The fruit entry passes "11" under the "title" extra.
        assertEquals("11", categories.getStringExtra("title"));

        pauseBetweenTaps();
        // Entry 5 is of the web type, so it opens WebViewActivity with the entry's name and a URL
        // ending in the coupon-centre path.
        row(entries, 5).findViewById(R.id.llAll).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("领券中心", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/pages/coupon/center"));
    }

    @Test
    public void nineSectionHiddenWhereTheCityHasNoSuchGoods() throws Exception {
        // Every shop of the data file is in 410100 (Zhengzhou); the user picked Beijing.
        // (The app's preference store outlives a test, so the city is put back.)
        Constans.INSTANCE.setCityCode("110100");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View section = main.findViewById(R.id.llJiuKuaiJiu);
            // The section is hidden once the server's empty answer for that city arrives.
            waitUntil(() -> section.getVisibility() == View.GONE);
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rlnine)).getAdapter().getItemCount());
        } finally {
            Constans.INSTANCE.setCityCode("410100");
        }
    }

    @Test
    public void brandTabShowsTheBrandsAndOpensOnesShop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The page drops a tap within 500 ms of the one it selects its first tab with.
        Thread.sleep(600);
        main.findViewById(R.id.llPinPaiTuiJian).performClick();
        // The brand list sits in the home page's scroll view; its rows are laid out there.
        waitUntil(() -> main.findViewById(R.id.item_tv_jin_dian) != null && main.findViewById(R.id.item_tv_jin_dian).getHeight() > 0);
        // The parent of the enter-shop button is the brand row, which is read for the name and fan
        // count.
        View brand = (View) main.findViewById(R.id.item_tv_jin_dian).getParent();
        assertEquals("鲜果坊", text(brand, R.id.tv_pinpai_name));
        assertEquals("粉丝：126", text(brand, R.id.item_tv_fork_number));
        // isShown also needs every parent to be visible, so this checks the text can be seen and
        // not only that it is bound.
        assertTrue(brand.findViewById(R.id.tv_pinpai_name).isShown() && brand.findViewById(R.id.item_tv_fork_number).isShown());

        main.findViewById(R.id.item_tv_jin_dian).performClick();
        Intent shop = nextStarted();
        assertEquals(QiYeShopWebviewActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen is opened for companyId "1".
        assertEquals("1", shop.getStringExtra("companyId"));
    }

    /** The row the list shows at a position, bound by the app's adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // As in the other tests' row: a holder made and bound outside the list, so any position
        // works and the view returned is not attached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
