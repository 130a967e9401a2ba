/*
 * Checks the message centre's order notices and its two other notice lists against the local
 * server. One test submits an order straight over HTTP with the signed-in token, so that the back
 * end records an order notice. It then opens the notice list from the centre and follows the first
 * row to the order detail Intent. The other test opens two notice lists from the same centre in
 * turn and opens the second list's first row in the detail screen.
 */
package com.callemex.dxt.activity.notification_msg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity;
import com.callemex.dxt.server.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 20, messages: the message centre, order notices from the back end, system notices. */
public class MessageJobTest extends AppTest {

    private static MsgCenterActivity messageCentre() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class));
    }

    /**
     * Returns an empty string for a null row or a missing view, so waitUntil conditions can call
     * it before any row exists without throwing.
     */
    private static String text(View row, int id) {
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** An earlier pick-up order at the back end, which sends the user an order notice; its id. */
    private static String submitPickUpOrder(String token) throws Exception {
        // orderType "2" is the pick-up kind, the same value OrderJobTest passes for pick-up. The
        // params object is wrapped under "params" in the body.
        JSONObject params = new JSONObject().put("type", "1").put("targetId", "SK1001A").put("count", "1").put("orderType", "2");
        Request request = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/order/v1/submit").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        // The call runs synchronously, and the new order's id is read from the answer's "result"
        // field.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getString("result");
    }

    @Test
    public void orderNoticeOpensItsOrder() throws Exception {
        String orderId = submitPickUpOrder(signIn());
        messageCentre().findViewById(R.id.llTradeAndExpress).performClick();
        OrderNotificationActivity notices = open(nextStarted());
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Waits for a first row whose title is filled in, not just for a row to exist.
        waitUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tvTitle).length() > 0);
        View row = list.getChildAt(0);
        assertEquals("订单提交成功", text(row, R.id.tvTitle));

        row.findViewById(R.id.ll_parent).performClick();
        Intent next = nextStarted();
        assertEquals(DaoDianOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started detail Intent must carry the submitted order's id under the screen's
        // ORDER_ID extra key.
        assertEquals(orderId, next.getStringExtra(DaoDianOrderDetailActivity.Companion.getORDER_ID()));
    }

    @Test
    public void noticesListedByKindAndOpenedInDetail() throws Exception {
        signIn();
        MsgCenterActivity centre = messageCentre();
        centre.findViewById(R.id.llQiDai).performClick();
        SettingNotificationActivity system = open(nextStarted());
        RecyclerView systemList = system.findViewById(R.id.recyclerView);
        waitUntil(() -> text(systemList.getChildAt(0), R.id.tvTitle).length() > 0);
        assertEquals("系统升级通知", text(systemList.getChildAt(0), R.id.tvTitle));
        // The screen's own data list must hold exactly one system notice.
        assertEquals(1, system.getMDataList().size());

        Thread.sleep(600);
        centre.findViewById(R.id.llGengDuo).performClick();
        NewShopOpenActivity notices = open(nextStarted());
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitUntil(() -> text(list.getChildAt(0), R.id.tvMessageTitle).length() > 0);
        list.getChildAt(0).findViewById(R.id.ll_parent).performClick();
        MsgDetailActivity detail = open(nextStarted());
        // The detail screen shows the title of the row that was opened.
        assertEquals("家家乐日用开业啦", ((TextView) detail.findViewById(R.id.tvMessageTitle)).getText().toString());
    }
}
