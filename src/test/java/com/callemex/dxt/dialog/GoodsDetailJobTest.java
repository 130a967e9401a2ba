/*
 * Covers the goods detail screens, starting each test signed in with an empty cart. The web page's
 * bridge messages are tested for buy now, opening the cart, sharing and the signed-out check. The
 * page's own cart and favourite calls are made directly to the server, and the tests also cover
 * the web client's link handling, the spec dialog, the older goods page's reviews and the
 * group-buy countdown row. page builds the message the page script would send and hands it to the
 * dqlpApp interface, where the code and key pair selects the action; asPage posts the page's
 * server calls with the test's token. Started screens come from nextStarted and are searched for
 * text by laying out and walking their views.
 */
package com.callemex.dxt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.FenXiangGoodsActivity;
import com.callemex.dxt.activity.GoodsDetialWebActivity;
import com.callemex.dxt.activity.ShoppingCarActivity;
import com.callemex.dxt.activity.goods.GoodfeActivity;
import com.callemex.dxt.activity.order.CheckoutJobTest;
import com.callemex.dxt.activity.order.CommitOrderDaoDianActivity;
import com.callemex.dxt.activity.user.MyShouCangActivity;
import com.callemex.dxt.activity.order.CommitOrderDaoDianAndPeiSongActivity;
import com.callemex.dxt.activity.order.CommitOrderPeiSongActivity;
import com.callemex.dxt.bean.QueryProductGuiGeM;
import com.callemex.dxt.bean.GoodsDexBean;
import com.callemex.dxt.bean.ShareGoodsM;
import com.callemex.dxt.fragment.goods.ActiveAdapter;
import com.callemex.dxt.fragment.goods.GoodsFragment;
import com.callemex.dxt.fragment.goods.CommentFragment;
import com.callemex.dxt.server.ShopServer;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.Arrays;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5, goods detail. The detail is a web page that does not run under Robolectric, so the tests
 * send the page's messages to the app's bridge (dqlpApp.runAppJs) as its script does, and make the
 * page's own server calls (add to cart) as the page makes them.
 */
public class GoodsDetailJobTest extends AppTest {
    /**
     * The token returned by signIn, sent by asPage as the page's token header.
     */
    private String token;

    @Before
    public void signedInWithEmptyCart() throws Exception {
        token = signIn();
        // Empties cart type 1 so that cart rows and sums in each test count only what that test
        // adds.
        asPage("/market-api/cart/v1/empty", new JSONObject().put("type", 1).put("cardIdStr", ""));
    }

    @Test
    public void buyNowOpensTheCheckoutWithTheServersSums() throws Exception {
        GoodsDetialWebActivity goods = openGoods("SP1001");
        // Code 201 with key 201 and a buy payload is buy now; here the order is two of SK1001B.
        page(goods, "201", "201", buy("SK1001B", "2", false));

        Intent next = nextStarted();
        assertEquals(CommitOrderDaoDianAndPeiSongActivity.class.getName(), next.getComponent().getClassName());
        Activity checkout = open(next);
        // The checkout shows the server's total: SK1001B costs 23.80, as the spec test shows, so
        // two come to 47.60.
        assertEquals("￥47.60", ((TextView) checkout.findViewById(R.id.tvAllGoodsPrice)).getText().toString());
    }

    @Test
    public void buyNowPicksTheCheckoutByDeliveryTypeOrPickUpOnly() throws Exception {
        // The checkout depends on the goods: SP2001 opens the delivery checkout, and SP1001 with
        // onlyArrival true opens the pick-up checkout. Without onlyArrival, SP1001 opened the
        // combined checkout above.
        page(openGoods("SP2001"), "201", "201", buy("SK2001A", "1", false));
        assertEquals(CommitOrderPeiSongActivity.class.getName(), nextStarted().getComponent().getClassName());

        page(openGoods("SP1001"), "201", "201", buy("SK1001A", "1", true));
        assertEquals(CommitOrderDaoDianActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void buyNowBeyondStockShowsTheServersMessageAndStays() throws Exception {
        // The server refuses a count of 61 with a stock message naming the goods, so the toast
        // appears and no activity starts.
        page(openGoods("SP3003"), "201", "201", buy("SK3003A", "61", false));

        waitUntil(() -> "手剥山核桃 库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signedOutPageActionAsksToSignIn() throws Exception {
        GoodsDetialWebActivity goods = openGoods("SP1001");
        // The token is cleared only after the page has opened, so the bridge sees a signed-out
        // user and shows the sign-in dialog instead of starting checkout.
        Constans.INSTANCE.setToken("");
        page(goods, "201", "201", buy("SK1001A", "1", false));

        // Idling the main looper lets the dialog that was posted to it show.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前未登录或登录已超时", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageOne)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void goodsAddedOnThePageShowInTheCartTheCartIconOpens() throws Exception {
        GoodsDetialWebActivity goods = openGoods("SP1002");
        // The page adds 3 of SK1002B to the cart itself; code 100 with key 201 then opens the
        // cart, which must show the goods' name and a 56.00 price text.
        asPage("/market-api/cart/v1/update", new JSONObject().put("spuNo", "SP1002").put("skuNo", "SK1002B").put("count", 3).put("productType", 1));
        page(goods, "100", "201", new JSONObject().put("shopId", "1").put("type", 1));

        Intent next = nextStarted();
        assertEquals(ShoppingCarActivity.class.getName(), next.getComponent().getClassName());
        ShoppingCarActivity cart = open(next);
        waitUntil(() -> shows(cart, "丹东草莓"));
        assertTrue(shows(cart, "￥56.00"));
    }

    @Test
    public void goodsFollowedOnThePageShowInMyFavourites() throws Exception {
        openGoods("SP1002");
        // Following is the page's own server call, so a new favourites screen is built to read the
        // list fresh from the server.
        asPage("/market-api/customer/v1/product/fork", new JSONObject().put("spuNo", "SP1002").put("type", "1"));

        MyShouCangActivity favourites = Robolectric.buildActivity(MyShouCangActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyShouCangActivity.class)).setup().visible().get();
        waitUntil(() -> shows(favourites, "丹东草莓"));
    }

    @Test
    public void shareOpensTheShareCardTheServerMakes() throws Exception {
        // Code 100 with key 101 asks for a share card; the server builds it and the app passes it
        // on as the bean extra.
        page(openGoods("SP1001"), "100", "101", new JSONObject());

        Intent next = nextStarted();
        assertEquals(FenXiangGoodsActivity.class.getName(), next.getComponent().getClassName());
        ShareGoodsM.ResultBean card = (ShareGoodsM.ResultBean) next.getSerializableExtra("bean");
        // the card's code is a PNG in Base64 whose QR code is the goods' link (read as a clean code: some
        // ports in the link otherwise fail the reader's image detection)
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(card.getMiniQrCode())));
        // getRGB returns one packed ARGB int per pixel, row by row, which is the input
        // RGBLuminanceSource takes.
        int[] px = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(png.getWidth(), png.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // Only the end of the link is checked, since its start depends on the server's address.
        assertTrue(link.endsWith("/pages/goods/index?goods_id=SP1001"));
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideThePageWhileTheShopsOwnPagesLoadInIt() throws Exception {
        WebView web = openGoods("SP1001").findViewById(R.id.wv_web_view);
        // A URL on the server's own base address is loaded in the WebView; any other URL is handed
        // to an ACTION_VIEW intent and leaves the last loaded URL unchanged.
        String own = ShopServer.baseUrl() + "/pages/shop/shopCom?companyId=1";
        web.getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());

        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/page", out.getDataString());
    }

    @Test
    public void specChoiceReportsTheSkuOfTheChosenOptions() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The spec data is the server's sku attribute reply for SP1001, parsed with Gson into the
        // model the dialog takes.
        QueryProductGuiGeM specs = new Gson().fromJson(asPage("/market-api/product/v1/sku/attr/SP1001", new JSONObject()), QueryProductGuiGeM.class);
        ProductSkuDialog dialog = new ProductSkuDialog(host, specs.getResult(), null);
        final String[] chosen = new String[1];
        // The listener records the sku and count the dialog reports, in the form "sku xN".
        dialog.setOnClickDialogListener((type, number, sku) -> chosen[0] = sku + " x" + number);
        dialog.show();
        View view = dialog.getCustomView();
        // A layout pass gives the nested option lists their child rows, so the options can be
        // clicked by index.
        layout(view);

        // The first attribute row holds its own option list; clicking its second option selects
        // SK1001B at 23.80, and the count stays at 1.
        RecyclerView options = (RecyclerView) ((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.recyclerView);
        options.getChildAt(1).performClick();
        assertEquals("￥23.80", ((TextView) view.findViewById(R.id.tvPrice)).getText().toString());
        view.findViewById(R.id.tvOk).performClick();
        assertEquals("SK1001B x1", chosen[0]);
    }

    @Test
    public void olderGoodsPageCountsTheGoodsReviewsByRatingAndListsThemNewestFirst() throws Exception {
        signInOlder();
        // CheckoutJobTest.olderGoodsPage opens the older goods page for the named goods at that
        // price.
        GoodfeActivity page = CheckoutJobTest.olderGoodsPage("赣南脐橙", "12.50");
        View goods = page.getGoodsFragment().getView();
        assertEquals("评论（2条）", ((TextView) goods.findViewById(R.id.comment_size)).getText().toString());
        // the user's first address from the older address list
        waitUntil(() -> "河南省郑州市金水区 3 号楼 2 单元 501".equals(((TextView) goods.findViewById(R.id.express_address)).getText().toString()));
        // The move button switches to the comment fragment, whose tab labels count all, good,
        // middling and bad reviews.
        goods.findViewById(R.id.move).performClick();
        CommentFragment comments = page.getCommentFragment();
        waitUntil(() -> comments.getMDataList().contains("全部（2）"));
        assertEquals(Arrays.asList("全部（2）", "好评（2）", "中评（0）", "差评（0）"), comments.getMDataList());
        View all = comments.getChildFragmentManager().getFragments().get(0).getView();
        // Each poll lays out the all-reviews tab again, because its rows appear only after the
        // server reply and a layout pass.
        waitUntil(() -> {
            layout(all);
            return contains(all, "个头均匀，包装很好。");
        });
        // Child 0 is the first row, the newest review, showing the reviewer's masked name.
        View newest = ((RecyclerView) all.findViewById(R.id.review)).getChildAt(0);
        assertEquals("王**", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("个头均匀，包装很好。", ((TextView) newest.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void groupRowBoundToAnotherGroupCountsDownOnlyThatGroup() throws Exception {
        // Epoch seconds, the unit of end_time in the JSON: the first group ends in an hour and the
        // second in a minute.
        long now = System.currentTimeMillis() / 1000;
        String group = "{\"actual_people\":\"1\",\"user\":{\"nickName\":\"王**\",\"avatarUrl\":\"\"},\"end_time\":{\"value\":%d}}";
        GoodsFragment page = new GoodsFragment();
        // The GoodsFragment is only created, never attached, and is passed to the adapter; its
        // reDate gives the expected countdown text.
        ActiveAdapter groups = new ActiveAdapter(page, R.layout.item_goods_sharing, Arrays.asList(
                new Gson().fromJson(String.format(group, now + 3600), GoodsDexBean.DataBean.ActiveList.class),
                new Gson().fromJson(String.format(group, now + 60), GoodsDexBean.DataBean.ActiveList.class)));
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        BaseViewHolder row = groups.createViewHolder(list, groups.getItemViewType(0));
        groups.bindViewHolder(row, 0);
        // the row is bound again, to the group that ends within a minute
        groups.bindViewHolder(row, 1);
        // Advancing the main looper 70 seconds passes the second group's end; the row must show
        // the text for the group it was last bound to, not the hour-long countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("剩余" + page.reDate(1), ((TextView) row.itemView.findViewById(R.id.s_time)).getText().toString());
    }

    /**
     * The buy-now payload: the target sku, the count as a string, product model 1, not a group
     * leader, no group number, and onlyArrival to choose pick-up only.
     */
    private static JSONObject buy(String sku, String count, boolean pickUpOnly) throws Exception {
        return new JSONObject().put("type", "1").put("targetId", sku).put("count", count).put("productModel", "1")
                .put("isLeader", "0").put("groupNo", "").put("onlyArrival", pickUpOnly);
    }

    private static GoodsDetialWebActivity openGoods(String spuNo) {
        // The spuNo extra selects the goods whose page loads; visible() attaches the window so its
        // views can be found and laid out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetialWebActivity.class).putExtra("spuNo", spuNo);
        return Robolectric.buildActivity(GoodsDetialWebActivity.class, intent).setup().visible().get();
    }

    /** What the page's script does: dqlpApp.runAppJs(message). */
    private static void page(GoodsDetialWebActivity goods, String code, String key, JSONObject param) throws Exception {
        WebView web = goods.findViewById(R.id.wv_web_view);
        // The bridge object is read back from the shadow WebView by its registered name and cast
        // to the activity's MyJs.
        GoodsDetialWebActivity.MyJs bridge = (GoodsDetialWebActivity.MyJs) shadowOf(web).getJavascriptInterface("dqlpApp");
        // Builds the message the page script sends: a code plus params holding a key and a param
        // object.
        bridge.runAppJs(new JSONObject().put("code", code).put("params", new JSONObject().put("key", key).put("param", param)).toString());
    }

    /** A call the page makes to the back end itself, with the signed-in token. */
    private String asPage(String path, JSONObject params) throws Exception {
        // Posts {"params": params} as JSON to the server path with the token header and returns
        // the raw reply body.
        Request request = new Request.Builder().url(ShopServer.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static void layout(View root) {
        // The width is fixed at 480 and the height capped at 1600, then the view is laid out at
        // its measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    private static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return contains(root, text);
    }

    /**
     * A depth-first search in which a view that is not VISIBLE hides its whole subtree, and a
     * TextView matches only on exactly equal text.
     */
    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
