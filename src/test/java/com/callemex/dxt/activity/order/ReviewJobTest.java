/*
 * Drives the goods-review flow through the app's order screens against the local shop server and
 * checks what each screen shows. Each test signs in, builds a MainActivity as the launch context,
 * and creates orders through the server's HTTP API with call. ShopServer.payOrder and shipOrder
 * then move those orders into the state the detail screens wait for. The tests click views, take
 * the next started intent and open it, so screens are reached in the same order a user reaches
 * them. The layout helper forces a measure and layout pass so RecyclerView rows exist before
 * findViewByPosition is used.
 */
package com.callemex.dxt.activity.order;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity;
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity;
import com.callemex.dxt.bean.OrderCommnetBean;
import com.callemex.dxt.bean.OrderDetBean;
import com.callemex.dxt.server.ShopServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: write a review of goods from a completed order, and read the goods' reviews. */
public class ReviewJobTest extends AppTest {
    /**
     * Set in signInFirst and sent by call as the "token" header, so each server request acts as
     * the signed-in user.
     */
    private String token;
    private MainActivity main;

    /** The server keeps running between test classes in one JVM: this class starts from the data file. */
    @BeforeClass
    public static void freshServer() {
        ShopServer.stop();
        ShopServer.start();
    }

    @Before
    public void signInFirst() throws Exception {
        // Must run before any call(...), since call reads this token.
        token = signIn();
        // setup() runs the create, start and resume steps, so main can serve as the context handed
        // to the screens' openMain methods.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void reviewWithTwoPhotosWrittenFromCompletedOrderThenReadAmongTheGoodsReviews() throws Exception {
        // Exactly two pictures are written before the picker opens, which is why the picker's list
        // is expected to hold 2 rows.
        picture("red.png", Color.RED);
        picture("blue.png", Color.BLUE);
        // Granted before the review form opens, so any permission check on the photo path finds
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        // The goods of SK1001A is used only by this test, so the review count checked later is not
        // changed by the other tests' reviews.
        String orderId = completedOrder("SK1001A");
        // goodsButton opens the pick-up order's detail and returns the first goods row's
        // write-review button.
        goodsButton(orderId, R.id.tv_go_pingjia).performClick();
        GoodsCommentActivity write = open(nextStarted());
        ((EditText) write.findViewById(R.id.et_input_reason)).setText("新鲜好吃");
        ((RatingBar) write.findViewById(R.id.ratingbar)).setRating(4);
        // the user's two photos, picked through the photo grid's "+" and the picker's confirm
        layout(write);
        ((ViewGroup) write.findViewById(R.id.snpl_moment_add_photos)).getChildAt(0).performClick();
        // The picker's intent is kept because receiveResult must be handed the same intent to
        // route the result back to the form.
        Intent pick = nextStarted();
        Activity picker = open(pick);
        layout(picker);
        ListView pictures = picker.findViewById(android.R.id.list);
        assertEquals(2, pictures.getCount());
        // Clicking positions 0 and 1 selects both pictures, so the confirm label reads 2 chosen
        // out of 3 allowed.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        // Confirm is found by position: the list's parent's first child, then that child's second
        // child; a change to the picker's layout breaks this lookup.
        TextView confirm = (TextView) ((ViewGroup) ((ViewGroup) pictures.getParent()).getChildAt(0)).getChildAt(1);
        assertEquals("确定(2/3)", confirm.getText().toString());
        confirm.performClick();
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // code and intent are handed to the form here.
        shadowOf(write).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The commit is held back until the latest dialog has closed, so the picked photos have
        // been handled first.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        write.findViewById(R.id.tv_commit).performClick();
        // waitFinished idles the main looper in 200 ms steps until the form finishes, which
        // follows a successful send.
        waitFinished(write);

        // A new detail screen is opened so the goods row is rebuilt with the review that now
        // exists, which shows the view-reviews button.
        View look = goodsButton(orderId, R.id.item_look_pingjia);
        assertEquals(View.VISIBLE, look.getVisibility());
        look.performClick();
        GoodsCommentListActivity read = open(nextStarted());
        RecyclerView rv = read.findViewById(R.id.recyclerView);
        // Both the adapter size and the tab label are polled, so the exact label checks below run
        // only after the loaded total is displayed.
        waitUntil(() -> rv.getAdapter().getItemCount() >= 3 && text(read, R.id.tvMoRen).contains("3"));
        assertEquals("全部（3）", text(read, R.id.tvMoRen));
        assertEquals("有图（2）", text(read, R.id.tvOnlyFuJin));
        // Without this layout pass the RecyclerView has no children, and findViewByPosition(0)
        // would return null.
        layout(read);
        // The review just written is expected at position 0, which is where its text and author
        // are checked.
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("新鲜好吃", ((TextView) first.findViewById(R.id.item_tv_content)).getText().toString());
        assertEquals("张小明", ((TextView) first.findViewById(R.id.item_tv_name)).getText().toString());
        // both photos show with the review: the second opens the large view of the two
        ((ViewGroup) ((ViewGroup) first.findViewById(R.id.multi_image)).getChildAt(0)).getChildAt(1).performClick();
        // The large-view intent carries both photo paths in its "list" extra, so its size must be
        // 2.
        assertEquals(2, nextStarted().getStringArrayListExtra("list").size());
    }

    @Test
    public void deliveryOrderReceivedThenItsGoodsReviewedAndTheReviewsRead() throws Exception {
        // The signed-in user's first saved address is used, because a delivery order (orderType 1)
        // needs an addressId.
        String address = new JSONObject(call("/market-api/address/v1/query", new JSONObject())).getJSONArray("result").getJSONObject(0).getString("id");
        // The submit reply carries the new order's id in "result".
        String orderId = new JSONObject(call("/market-api/order/v1/submit", new JSONObject().put("targetId", "SK2001A").put("type", 1)
                .put("count", 1).put("orderType", 1).put("addressId", address).put("productModel", "1"))).getString("result");
        // Paying and then shipping leaves the delivery order waiting for receipt, the state
        // deliveryDetail is told to wait for next.
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        PeiSongOrderDetailActivity detail = deliveryDetail(orderId, "待收货");
        detail.findViewById(R.id.tv_queren_shouhuo).performClick();
        // The confirm-receipt dialog's right-hand button accepts the receipt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // The status field on the same screen must change to completed before the test moves on to
        // reviewing.
        waitUntil(() -> "已完成".equals(text(detail, R.id.tv_order_status)));

        // A new detail screen is opened in the completed state so its goods row offers the
        // write-review button.
        goodsRow(deliveryDetail(orderId, "已完成")).findViewById(R.id.tv_go_pingjia).performClick();
        GoodsCommentActivity write = open(nextStarted());
        ((EditText) write.findViewById(R.id.et_input_reason)).setText("包装很好");
        // Only text is entered, with no rating change and no photos, so a review needs nothing
        // more than its text.
        write.findViewById(R.id.tv_commit).performClick();
        waitFinished(write);

        View look = goodsRow(deliveryDetail(orderId, "已完成")).findViewById(R.id.item_look_pingjia);
        assertEquals(View.VISIBLE, look.getVisibility());
        look.performClick();
        GoodsCommentListActivity read = open(nextStarted());
        RecyclerView rv = read.findViewById(R.id.recyclerView);
        // The adapter's data list is polled, so the check passes as soon as at least one review
        // has loaded.
        waitUntil(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
        layout(read);
        assertEquals("包装很好", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_tv_content)).getText().toString());
    }

    @Test
    public void reviewNeedsTextAndIsTakenOnlyOnce() throws Exception {
        // The goods of SK1002A is used only by this test, so a review from another test cannot set
        // off the already-reviewed refusal.
        String orderId = completedOrder("SK1002A");
        View button = goodsButton(orderId, R.id.tv_go_pingjia);
        button.performClick();
        GoodsCommentActivity first = open(nextStarted());
        // The same button is clicked twice, 600 ms apart in wall-clock time, so two forms for the
        // same goods are open before either one is sent.
        Thread.sleep(600);
        button.performClick();
        GoodsCommentActivity second = open(nextStarted());

        first.findViewById(R.id.tv_commit).performClick();
        // Sending with empty text is refused with a toast, and the form stays open for the text to
        // be entered.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_input_reason)).setText("不错");
        Thread.sleep(600);
        first.findViewById(R.id.tv_commit).performClick();
        waitFinished(first);
        ((EditText) second.findViewById(R.id.et_input_reason)).setText("再评一次");
        second.findViewById(R.id.tv_commit).performClick();
        // The second form, sent after the first has been accepted, must get the server's
        // already-reviewed toast.
        waitUntil(() -> "该商品已评价".equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds of looper time are run so any delayed finish would take place; the form must
        // still be open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(false, second.isFinishing());
    }

    /** A group order's review screen, handed the order's goods to review, shows a row for each. */
    @Test
    public void groupOrderReviewShowsEachGoodsOfTheOrder() throws Exception {
        // Gson builds an order bean holding two goods entries, with no other fields set.
        OrderCommnetBean.DataBean order = new Gson().fromJson("{\"goodsList\":[{\"goods_id\":\"1\",\"order_goods_id\":\"11\"},"
                + "{\"goods_id\":\"2\",\"order_goods_id\":\"12\"}]}", OrderCommnetBean.DataBean.class);
        Comment2Activity.Companion.openMain(main, order, "5", 2);
        Comment2Activity review = open(nextStarted());
        // There is one adapter row for each goods entry handed in, so the count matches the two
        // entries.
        assertEquals(2, review.getAdapter().getItemCount());
    }

    /** The order goods' review form (option 1) opens on the goods it is handed. */
    @Test
    public void orderGoodsReviewFormOpensOnTheGoodsItIsHanded() throws Exception {
        // Only the fields the form needs are set, and the image file_path is left empty.
        OrderDetBean.DataBean.OrderBean.GoodsBeanX goods = new Gson().fromJson("{\"goods_id\":\"1\",\"order_goods_id\":\"11\","
                + "\"goods_name\":\"苹果\",\"sku\":{\"image\":{\"file_path\":\"\"}}}", OrderDetBean.DataBean.OrderBean.GoodsBeanX.class);
        OrderThingsActivity.Companion.openMain(main, goods, 1);
        OrderThingsActivity form = open(nextStarted());
        // The form's title shows it opened with option 1.
        assertEquals("开始晒单", text(form, R.id.top_title));
    }

    /** The order review, sent with no pictures, goes out to the server and its loading dialog closes. */
    @Test
    public void orderReviewWithoutPicturesIsSentAndItsLoadingDialogCloses() throws Exception {
        // A single goods entry with an empty image path, so the review's row has nothing to load
        // and there are no pictures to send.
        OrderCommnetBean.DataBean order = new Gson().fromJson("{\"goodsList\":[{\"goods_id\":\"1\",\"order_goods_id\":\"11\","
                + "\"image\":{\"file_path\":\"\"}}]}", OrderCommnetBean.DataBean.class);
        CommentActivity.Companion.openMain(main, order, "5");
        CommentActivity review = open(nextStarted());
        // Lays the screen out so that row 0 of the review list exists and its content field can be
        // found.
        layout(review);
        RecyclerView rows = review.findViewById(R.id.recy);
        ((EditText) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.content)).setText("很好");
        review.findViewById(R.id.btn).performClick();
        // The test passes once the loading dialog that opens with the send has closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    /** A pick-up order of one sku, paid and picked up: completed. */
    private String completedOrder(String sku) throws Exception {
        // orderType 2 with no addressId: the same submit call as a delivery order, but for a
        // pick-up order.
        JSONObject p = new JSONObject().put("targetId", sku).put("type", 1).put("count", 1).put("orderType", 2).put("productModel", "1");
        String orderId = new JSONObject(call("/market-api/order/v1/submit", p)).getString("result");
        // For a pick-up order, paying and then shipping leaves it completed, the status that
        // goodsButton waits for.
        ShopServer.payOrder(orderId);
        ShopServer.shipOrder(orderId);
        return orderId;
    }

    private String call(String path, JSONObject params) throws Exception {
        // The server's base URL comes from the system property named by ShopServer.PROPERTY, and
        // the body wraps params under a "params" key.
        Request request = new Request.Builder().url(System.getProperty(ShopServer.PROPERTY) + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        // The call runs synchronously on the test thread, and the raw reply text is returned for
        // the caller to parse.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** A delivery order's detail page, once it shows the order in the given state. */
    private PeiSongOrderDetailActivity deliveryDetail(String orderId, String status) throws Exception {
        // The status argument lets callers wait for an in-between state, as the test does for
        // waiting-for-receipt, and not only for completed.
        PeiSongOrderDetailActivity.Companion.openMain(main, orderId);
        PeiSongOrderDetailActivity detail = open(nextStarted());
        RecyclerView goods = detail.findViewById(R.id.recycler_view_goods);
        // Rows and status are both needed, since the goods list and the status text can load at
        // different times.
        waitUntil(() -> goods.getAdapter().getItemCount() > 0 && status.equals(text(detail, R.id.tv_order_status)));
        layout(detail);
        return detail;
    }

    /**
     * Returns the first goods row only, and needs a layout pass to have run first, or
     * findViewByPosition returns null.
     */
    private static View goodsRow(Activity detail) {
        return ((RecyclerView) detail.findViewById(R.id.recycler_view_goods)).getLayoutManager().findViewByPosition(0);
    }

    /** A button of the first goods on the order's detail page. */
    private View goodsButton(String orderId, int id) throws Exception {
        // Opens the pick-up detail screen, and waits for completed only, so this helper suits
        // completed pick-up orders alone.
        DaoDianOrderDetailActivity.Companion.openMain(main, orderId);
        DaoDianOrderDetailActivity detail = open(nextStarted());
        RecyclerView goods = detail.findViewById(R.id.recycler_view_goods);
        waitUntil(() -> goods.getAdapter().getItemCount() > 0 && "已完成".equals(text(detail, R.id.tv_order_status)));
        layout(detail);
        return goods.getLayoutManager().findViewByPosition(0).findViewById(id);
    }

    private static void waitFinished(Activity a) throws Exception {
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by 200 ms, which runs delayed tasks such
            // as a posted finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return a.isFinishing();
        });
    }

    /** A picture file on the device's external storage (Pictures), as the user's photo. */
    private static void picture(String name, int color) throws Exception {
        // Files go into the Pictures folder of the external storage, and mkdirs creates that
        // folder when it does not yet exist.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // A 120x90 bitmap filled with one colour makes each picture easy to tell apart; PNG is
        // lossless, so the quality value of 100 has no effect.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact sizes of 480 by 4000 give long screens enough height to lay out every row, not
        // just those that fit on a phone screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static String text(Activity a, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
