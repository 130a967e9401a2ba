/*
 * Tests the shop screens: the brand shop's web page, a shop's detail page with its goods tab,
 * following and unfollowing a shop, the followed-shops list, and favourites. Screens are opened
 * through their companion openMain methods or from the main screen, and each newly started intent
 * is opened in turn. Screen text is checked through shown, which lays out the window and gathers
 * the text of every visible TextView. The follow state is read from the goods-tab fragment's
 * is_guanzhu, which goodsTab finds in the page's fragment manager.
 */
package com.callemex.dxt.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.QiYeShopWebviewActivity;
import com.callemex.dxt.activity.user.LoginActivity;
import com.callemex.dxt.activity.user.MyGuanZhuActivity;
import com.callemex.dxt.activity.user.MyShouCangActivity;
import com.callemex.dxt.fragment.shop.ShopHomeFragment;
import com.callemex.dxt.fragment.shop.ShopGoodsNewFragment;
import com.callemex.dxt.server.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19, shops: a shop's page with its goods, following it, the followed-shops list, favourites. */
public class ShopJobTest extends AppTest {

    /**
     * Opens shop shopId's detail page from the application context and returns the activity it
     * starts.
     */
    private static ShopDetailsActivity shop(int shopId) throws Exception {
        ShopDetailsActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 1, shopId);
        return open(nextStarted());
    }

    /** The texts the screen shows, laid out on a 480x800 screen. */
    private static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The window is laid out at a fixed 480x800, so only content that fits within 800 pixels
        // of height is laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, along with all of its
     * children. Each TextView adds its text and a newline, which includes EditText and Button,
     * since both extend TextView.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static MyGuanZhuActivity followedShops(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_myF_guanzhu).performClick();
        Intent next = nextStarted();
        // Checks that the followed-shops entry on the main screen starts the followed-shops list
        // and nothing else.
        assertEquals(MyGuanZhuActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private static ShopGoodsNewFragment goodsTab(ShopDetailsActivity page) {
        // Returns the first ShopGoodsNewFragment found among the page's fragments; if none is
        // there, an AssertionError fails the test.
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopGoodsNewFragment) {
                return (ShopGoodsNewFragment) f;
            }
        }
        throw new AssertionError("no goods tab");
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheBrandShopPageWhileItsOwnPagesLoadInIt() throws Exception {
        QiYeShopWebviewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), QiYeShopWebviewActivity.class).putExtra("companyId", "1"));
        WebView web = page.findViewById(R.id.wv_web_view);
        // A page on the shop server's own base URL, which the web view is expected to load itself.
        String own = ShopServer.baseUrl() + "/pages/productInfo/index?spuNo=SP1001";
        // The URL is passed straight to the client's override check, so the routing runs with no
        // network load.
        web.getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());

        // For a link on another host the web view's last loaded URL stays the same, and an
        // ACTION_VIEW intent carries the link out instead.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/page", out.getDataString());
    }

    @Test
    public void followAShopFromItsPageAndFindItAmongFollowedShops() throws Exception {
        signIn();
        ShopDetailsActivity page = shop(1);
        TextView title = page.findViewById(R.id.tv_shop_title);
        // The title is polled before the address, because the address appears only once the shop's
        // details have loaded.
        waitUntil(() -> "鲜果坊(金水店)".equals(title.getText().toString()));
        waitUntil(() -> shown(page).contains("金水区花园路 88 号"));

        ShopGoodsNewFragment goods = goodsTab(page);
        page.findViewById(R.id.iv_xin).performClick();
        // The goods tab holds the follow state, so its is_guanzhu turning true shows the follow
        // request has succeeded.
        waitUntil(goods::is_guanzhu);
        // The main screen is reopened on tab 3 so its followed-shops entry can be clicked.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        MyGuanZhuActivity followed = followedShops(main);
        waitUntil(() -> shown(followed).contains("鲜果坊(金水店)"));
    }

    @Test
    public void signedOutGoesToSignInAndPriceTabSortsCheapestFirstAndUnfollowDrops() throws Exception {
        // With an empty token, opening a shop starts the sign-in screen.
        Constans.INSTANCE.setToken("");
        shop(1);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        ShopDetailsActivity page = shop(1);
        ShopGoodsNewFragment goods = goodsTab(page);
        // More than one goods is required, so the order check below has at least one pair to
        // compare.
        waitUntil(() -> goods.getMDataListRight2().size() > 1);
        page.findViewById(R.id.tvJiaGe).performClick();
        // Passes only when the market prices never fall along the list: for example 3.5, 5, 5, 12
        // passes, while 5 followed by 3.5 fails. The starting value of -1 lets any first price
        // that is not negative pass. A price that is not a number makes parseDouble throw, which
        // fails the test.
        waitUntil(() -> {
            double last = -1;
            for (com.callemex.dxt.bean.FenLeiGoodsListM.ResultBean g : goods.getMDataListRight2()) {
                double price = Double.parseDouble(g.getMarkPriceStr());
                if (price < last) {
                    return false;
                }
                last = price;
            }
            return true;
        });

        page.findViewById(R.id.iv_xin).performClick();
        waitUntil(goods::is_guanzhu);
        // The follow click and the unfollow click are kept 600 ms apart.
        Thread.sleep(600);
        page.findViewById(R.id.iv_xin).performClick();
        waitUntil(() -> !goods.is_guanzhu());
        // A newly opened page reads the follow state from the server, so a false value here shows
        // the unfollow was stored.
        ShopDetailsActivity again = shop(1);
        TextView title = again.findViewById(R.id.tv_shop_title);
        waitUntil(() -> title.getText().length() > 0);
        assertFalse(goodsTab(again).is_guanzhu());
    }

    /** A goods the user kept as a favourite earlier, as the goods page does at the back end. */
    private static void keepFavourite(String token, String spuNo) throws Exception {
        // The same request the goods page makes to keep goods spuNo as a favourite for the user
        // holding token.
        JSONObject params = new JSONObject().put("type", "1").put("spuNo", spuNo);
        Request request = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/customer/v1/product/fork").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        // Only the request's side effect matters here: the reply is closed unread to free its
        // connection.
        new OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void favouritesListedFromTheMyTabAndDroppedThere() throws Exception {
        // signIn returns the token, which keepFavourite needs to act as the same user.
        keepFavourite(signIn(), "SP1003");
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.ll_myF_shoucang).performClick();
        MyShouCangActivity favourites = open(nextStarted());
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        waitUntil(() -> shown(favourites).contains("沃柑"));

        // The first row's collect icon removes the favourite; the toast and the row leaving the
        // list are checked separately.
        list.getChildAt(0).findViewById(R.id.iv_icon_collect).performClick();
        waitUntil(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> !shown(favourites).contains("沃柑"));
    }

    @Test
    public void followedOnTheGoodsTabTheHomeTabsButtonUnfollows() throws Exception {
        signIn();
        ShopDetailsActivity page = shop(2);
        Thread.sleep(600);
        page.findViewById(R.id.llShopShouYe).performClick();
        // A one-element array holds the home fragment's view, so the lambda below can assign it; a
        // local variable would have to be effectively final.
        View[] home = new View[1];
        // The view is null until the home fragment has been created and its view built, so the
        // wait ends once it exists.
        waitUntil(() -> (home[0] = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShopHomeFragment)
                .findFirst().map(android.support.v4.app.Fragment::getView).orElse(null)) != null);
        TextView follow = home[0].findViewById(R.id.tv_is_guanzhu);
        // The home tab must have loaded the shop and show it not followed before the test follows
        // it from the goods tab.
        waitUntil(() -> ((TextView) home[0].findViewById(R.id.tv_shop_title)).length() > 0 && "关注".equals(follow.getText().toString()));
        Thread.sleep(600);
        page.findViewById(R.id.llShopFenLei).performClick();
        // Following from the goods tab must change the label on the home tab's view, which was
        // captured earlier and is reused here.
        goodsTab(page).getView().findViewById(R.id.iv_xin).performClick();
        waitUntil(() -> "已关注".equals(follow.getText().toString()));
        Thread.sleep(600);
        page.findViewById(R.id.llShopShouYe).performClick();
        // The home tab's own follow area unfollows, and its label returns to the not-followed
        // text.
        home[0].findViewById(R.id.rl_guanzhu).performClick();
        waitUntil(() -> "关注".equals(follow.getText().toString()));
    }
}
