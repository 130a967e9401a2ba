package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.user.MyDiDouActivity;
import com.callemex.dxt.activity.user.TiXianActivity;
import com.callemex.dxt.activity.user.YuEActivity;
import com.callemex.dxt.server.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 18, the wallet: balance and beans on the my tab, the bean history, withdrawal. */
public class WalletJobTest extends AppTest {

    private static MainActivity myTab() throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        return open(nextStarted());
    }

    /** An earlier pick-up order at the back end that spends beans; returns the beans it spent. */
    private static int submitOrderWithBeans(String token, String skuNo) throws Exception {
        JSONObject params = new JSONObject().put("type", "1").put("targetId", skuNo).put("count", "1")
                .put("orderType", "2").put("didouType", "1");
        Request request = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/order/v1/submit").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        new OkHttpClient().newCall(request).execute().close();
        Request account = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/customer/v1/account").header("token", token).build();
        JSONObject result = new JSONObject(new OkHttpClient().newCall(account).execute().body().string()).getJSONObject("result");
        return 300 - Integer.parseInt(result.getString("enableNumber"));
    }

    @Test
    public void beansOnTheMyTabOpenTheirHistory() throws Exception {
        String token = signIn();
        int spent = submitOrderWithBeans(token, "SK1002A");
        MainActivity main = myTab();
        TextView beans = main.findViewById(R.id.tv_diDou);
        waitUntil(() -> String.valueOf(300 - spent).equals(beans.getText().toString()));

        main.findViewById(R.id.ll_diDou).performClick();
        Intent next = nextStarted();
        assertEquals(MyDiDouActivity.class.getName(), next.getComponent().getClassName());
        MyDiDouActivity history = open(next);
        assertEquals(String.valueOf(300 - spent), ((TextView) history.findViewById(R.id.tv_di_dou_num)).getText().toString());
        waitUntil(() -> history.getMDataList().size() == 1);
        View row = ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("-" + spent, ((TextView) row.findViewById(R.id.tv_didou_number)).getText().toString());
        assertEquals("支出", ((TextView) row.findViewById(R.id.tv_use_type)).getText().toString());
    }

    @Test
    public void walletNeedsSignInAndWithdrawalPicksOneWay() throws Exception {
        Constans.INSTANCE.setToken("");
        MainActivity main = myTab();
        main.findViewById(R.id.ll_yuE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signIn();
        Thread.sleep(600);
        main.findViewById(R.id.ll_yuE).performClick();
        YuEActivity balance = open(nextStarted());
        balance.findViewById(R.id.tvCommit).performClick();
        TiXianActivity withdraw = open(nextStarted());
        assertTrue(withdraw.findViewById(R.id.llTypeWeiXin).isSelected());
        Thread.sleep(600);
        withdraw.findViewById(R.id.llTypeZhiFuBao).performClick();
        assertTrue(withdraw.findViewById(R.id.llTypeZhiFuBao).isSelected());
        assertFalse(withdraw.findViewById(R.id.llTypeWeiXin).isSelected());
    }
}
