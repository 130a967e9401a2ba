/*
 * Feeds notification-open events straight into MyReceiver with chosen JSON extras and reads back
 * which activity it started from Robolectric's record of started activities. opened returns null
 * when nothing was started, which is how the tests check that extras with no type, or with type
 * 18, lead nowhere.
 */
package com.callemex.dxt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import cn.jpush.android.api.NotificationMessage;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity;
import com.callemex.dxt.activity.order.tuikuan.RefundGoodsAndMoneyDetailActivity;
import com.callemex.dxt.activity.user.LoginActivity;
import com.callemex.dxt.activity.youhuiquan.YouHuiQuanActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 20, push: a notification the user opens leads to the screen its extras name. */
public class PushJobTest extends AppTest {

    private static Intent opened(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        new MyReceiver().onNotifyMessageOpened(app, message);
        // getNextStartedActivity also removes the intent it returns, so each call of opened sees
        // only the start its own message caused.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deliveryOrderNoticeOpensTheDeliveryOrder() throws Exception {
        signIn();
        Intent next = opened("{\"type\":10,\"orderId\":\"1234\",\"orderType\":\"1\"}");
        assertEquals(PeiSongOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra(PeiSongOrderDetailActivity.Companion.getORDER_ID()));
    }

    @Test
    public void otherKindsOfNoticeRouteByTheirType() throws Exception {
        signIn();
        Intent refund = opened("{\"type\":6,\"orderId\":\"77\",\"refundType\":\"2\"}");
        assertEquals(RefundGoodsAndMoneyDetailActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("77", refund.getStringExtra("orderId"));
        assertEquals(YouHuiQuanActivity.class.getName(), opened("{\"type\":17}").getComponent().getClassName());
        assertNull(opened("{}"));
        assertNull(opened("{\"type\":18}"));

        // A type of 0 both routes to the login screen and clears the stored token, which the next
        // line checks after the first assertion.
        assertEquals(LoginActivity.class.getName(), opened("{\"type\":0}").getComponent().getClassName());
        assertEquals("", Constans.INSTANCE.getToken());
    }
}
