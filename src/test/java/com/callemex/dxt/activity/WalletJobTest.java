/*
 * Drives the wallet screens under Robolectric against a back end that is started afresh before
 * each test, tapping views and checking what each screen shows. The bean test first places an
 * order straight through OkHttp and derives the beans it spent from the account's enableNumber,
 * then expects that figure on the my tab and in the bean history. The withdrawal tests bind a real
 * name and then an Alipay account or a bank card, set a pay password through the SMS screen, and
 * withdraw 20 from a balance of 128.50. setPayPassword must run before withdrawn, because
 * withdrawn types the password that setPayPassword sets. typePayPassword serves both withdrawal
 * paths.
 */
package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.user.BindActivity;
import com.callemex.dxt.activity.user.MyDiDouActivity;
import com.callemex.dxt.activity.user.TiXianActivity;
import com.callemex.dxt.activity.user.UserActivity;
import com.callemex.dxt.activity.user.YuEActivity;
import com.callemex.dxt.server.ShopServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18, the wallet: balance and beans on the my tab, the bean history, withdrawal to Alipay or a bank card. */
public class WalletJobTest extends AppTest {
    /** Each test starts from the data file's account: real name and payout accounts are set once. */
    @Before
    public void freshServer() throws Exception {
        // The payout tests below bind accounts through the app, so starting from a fresh server
        // here keeps one test's bindings out of the next.
        startServer();
    }

    private static MainActivity myTab() throws Exception {
        // The argument 3 is passed through as is, and the activity is then built from the intent
        // this call started rather than being created directly.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        return open(nextStarted());
    }

    /** An earlier pick-up order at the back end that spends beans; returns the beans it spent. */
    private static int submitOrderWithBeans(String token, String skuNo) throws Exception {
        // type, count, orderType and didouType are sent as strings, and the order is wrapped under
        // a top-level "params" key in the body built below.
        JSONObject params = new JSONObject().put("type", "1").put("targetId", skuNo).put("count", "1")
                .put("orderType", "2").put("didouType", "1");
        Request request = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/order/v1/submit").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("params", params).toString())).build();
        // The submit reply is closed unread, so a failed submit goes unnoticed here and only shows
        // up in the figure computed below.
        new OkHttpClient().newCall(request).execute().close();
        Request account = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/customer/v1/account").header("token", token).build();
        JSONObject result = new JSONObject(new OkHttpClient().newCall(account).execute().body().string()).getJSONObject("result");
        // The spend is derived from an assumed starting balance of 300 beans. For example, an
        // enableNumber of "280" gives 20 spent, and a submit that failed gives 0.
        return 300 - Integer.parseInt(result.getString("enableNumber"));
    }

    @Test
    public void beansOnTheMyTabOpenTheirHistory() throws Exception {
        String token = signIn();
        int spent = submitOrderWithBeans(token, "SK1002A");
        MainActivity main = myTab();
        TextView beans = main.findViewById(R.id.tv_diDou);
        // The balance is loaded asynchronously, so the test polls for the figure rather than
        // reading it once: 300 − 20 would show as "280".
        waitUntil(() -> String.valueOf(300 - spent).equals(beans.getText().toString()));

        main.findViewById(R.id.ll_diDou).performClick();
        Intent next = nextStarted();
        assertEquals(MyDiDouActivity.class.getName(), next.getComponent().getClassName());
        MyDiDouActivity history = open(next);
        assertEquals(String.valueOf(300 - spent), ((TextView) history.findViewById(R.id.tv_di_dou_num)).getText().toString());
        // Only the single order placed above is expected in the history, and its row shows the
        // spend as a negative count, such as "-20".
        waitUntil(() -> history.getMDataList().size() == 1);
        View row = ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("-" + spent, ((TextView) row.findViewById(R.id.tv_didou_number)).getText().toString());
        assertEquals("支出", ((TextView) row.findViewById(R.id.tv_use_type)).getText().toString());
    }

    @Test
    public void walletNeedsSignInAndWithdrawalPicksOneWay() throws Exception {
        // An empty token counts as signed out, so the balance row must start no activity.
        Constans.INSTANCE.setToken("");
        MainActivity main = myTab();
        main.findViewById(R.id.ll_yuE).performClick();
        // Pending main-thread work is run before checking, so that a start posted by the click
        // would not be missed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signIn();
        Thread.sleep(600);
        main.findViewById(R.id.ll_yuE).performClick();
        YuEActivity balance = open(nextStarted());
        // The withdraw screen opens with the WeChat option selected, and tapping Alipay moves the
        // selection so that exactly one option is selected.
        balance.findViewById(R.id.tvCommit).performClick();
        TiXianActivity withdraw = open(nextStarted());
        assertTrue(withdraw.findViewById(R.id.llTypeWeiXin).isSelected());
        Thread.sleep(600);
        withdraw.findViewById(R.id.llTypeZhiFuBao).performClick();
        assertTrue(withdraw.findViewById(R.id.llTypeZhiFuBao).isSelected());
        assertFalse(withdraw.findViewById(R.id.llTypeWeiXin).isSelected());
    }

    /** Taps the digits of the pay password on the popup's shuffled key grid. */
    private static void typePayPassword(PopupWindow popup, String digits) {
        View root = popup.getContentView();
        // The popup's content is never attached to a window, so it is measured and laid out by
        // hand here. Without this the GridView creates no child cells and no key could be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        GridView grid = root.findViewById(R.id.grid);
        // Each digit is matched against the cell labels, because the key order is shuffled. Only
        // the first matching cell is tapped, and a digit with no matching cell is silently
        // skipped.
        for (char d : digits.toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((TextView) grid.getChildAt(i).findViewById(R.id.txt)).getText().toString().equals(String.valueOf(d))) {
                    grid.getChildAt(i).findViewById(R.id.all).performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void olderWithdrawalToAlipayNeedsARealNameAccountAndPayPassword() throws Exception {
        // The older account has a 128.50 balance and no real name, no Alipay account and no pay
        // password, so every setup step below is reached in turn.
        signInOlder();
        KitActivity kit = open(new Intent(RuntimeEnvironment.getApplication(), KitActivity.class));
        TextView balance = kit.findViewById(R.id.balance);
        waitUntil(() -> "128.50元".equals(balance.getText().toString()));

        kit.findViewById(R.id.ali).performClick();
        // Tapping Alipay with no real name shows a dialog, and its second button leads to the
        // real-name form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        BindActivity realName = open(nextStarted());
        ((EditText) realName.findViewById(R.id.et_name)).setText("张小明");
        ((EditText) realName.findViewById(R.id.et_idCode)).setText("11010519491231002X");
        realName.findViewById(R.id.btn).performClick();
        // Submitting the real name opens the Alipay form with the name already filled in.
        BindActivity alipay = open(nextStarted());
        assertEquals("张小明", ((EditText) alipay.findViewById(R.id.et_name)).getText().toString());
        ((EditText) alipay.findViewById(R.id.et_ali)).setText("zhang@example.com");
        alipay.findViewById(R.id.btn).performClick();
        waitUntil(alipay::isFinishing);

        kit.findViewById(R.id.ali).performClick();
        // Once bound, the Alipay account is shown in masked form on the withdraw screen.
        assertEquals("zha****@example.com", ((TextView) kit.findViewById(R.id.bank_code)).getText().toString());
        ((EditText) kit.findViewById(R.id.et_money)).setText("20");
        // With no pay password set, this first withdraw tap opens the password screen instead of
        // the key popup.
        kit.findViewById(R.id.btn).performClick();
        setPayPassword();

        kit.findViewById(R.id.btn).performClick();
        // A wrong password must only raise a toast and leave the withdraw screen open, so the
        // retry in withdrawn can still run.
        typePayPassword(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "123456");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(kit.isFinishing());
        withdrawn(kit);
    }

    @Test
    public void alipayRowOfARealNamedUserWithoutAlipayOpensTheAlipayForm() throws Exception {
        signInOlder();
        // Position 0 opens the real-name form on its own, without going through a withdrawal.
        BindActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 0);
        BindActivity realName = open(nextStarted());
        ((EditText) realName.findViewById(R.id.et_name)).setText("张小明");
        ((EditText) realName.findViewById(R.id.et_idCode)).setText("11010519491231002X");
        realName.findViewById(R.id.btn).performClick();
        waitUntil(realName::isFinishing);
        // the profile has a real name and no Alipay record: the row opens the Alipay form
        UserActivity.Companion.openMain(RuntimeEnvironment.getApplication(), UserActivity.Companion.getACCOUNT());
        UserActivity account = open(nextStarted());
        waitUntil(() -> "张小明".equals(account.getRealname()));
        account.findViewById(R.id.ali).performClick();
        Intent next = nextStarted();
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
        // The extra 1 selects the Alipay form in BindActivity, while 0 selects the real-name form.
        assertEquals(1, next.getIntExtra(BindActivity.Companion.getPOSITION(), -1));
    }

    @Test
    public void olderWithdrawalToABoundBankCard() throws Exception {
        signInOlder();
        KitActivity kit = open(new Intent(RuntimeEnvironment.getApplication(), KitActivity.class));
        waitUntil(() -> "128.50元".equals(((TextView) kit.findViewById(R.id.balance)).getText().toString()));
        // The card picker is started for a result, so the intent is kept and later used to hand
        // that result back to the withdraw screen.
        kit.findViewById(R.id.bank_btn).performClick();
        Intent pick = nextStarted();
        // The picker is built through a controller so that it can be paused and resumed once a
        // card has been bound.
        ActivityController<CouponActivity> cards = Robolectric.buildActivity(CouponActivity.class, pick).setup();
        // a card is bound under a verified real name: the add row asks for it first
        cards.get().findViewById(R.id.bm).performClick();
        BindActivity realName = open(nextStarted());
        ((EditText) realName.findViewById(R.id.et_name)).setText("张小明");
        ((EditText) realName.findViewById(R.id.et_idCode)).setText("11010519491231002X");
        realName.findViewById(R.id.btn).performClick();
        waitUntil(realName::isFinishing);
        // The second tap on the add row, made once a real name exists, goes straight to the card
        // form.
        cards.get().findViewById(R.id.bm).performClick();
        BindActivity bind = open(nextStarted());
        ((EditText) bind.findViewById(R.id.et_bank)).setText("6222021234567894");
        bind.findViewById(R.id.btn).performClick();
        waitUntil(bind::isFinishing);

        // Pausing and resuming the picker makes it show the newly bound card.
        cards.pause().resume();
        RecyclerView list = cards.get().findViewById(R.id.review);
        waitUntil(() -> list.getChildCount() == 1);
        // The bank name is shown for the bound number, which is not typed anywhere in the form.
        assertEquals("中国工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.all).performClick();
        // The picker's result is fed back to the withdraw screen as if the picker had returned to
        // it. After that, only the card's last four digits, 7894, are shown.
        shadowOf(kit).receiveResult(pick, shadowOf(cards.get()).getResultCode(), shadowOf(cards.get()).getResultIntent());
        assertEquals("**** **** **** 7894", ((TextView) kit.findViewById(R.id.bank_code)).getText().toString());
        ((EditText) kit.findViewById(R.id.et_money)).setText("20");
        kit.findViewById(R.id.btn).performClick();
        setPayPassword();
        withdrawn(kit);
    }

    /** The screen the withdrawal opens without a pay password: sets 135790 with the SMS code. */
    private static void setPayPassword() throws Exception {
        // The password screen asks for an SMS code, and the code is read from the server once the
        // app has shown that the code was sent.
        ForgetActivity payPassword = open(nextStarted());
        payPassword.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) payPassword.findViewById(R.id.inCode)).setText(ShopServer.lastSmsCode("13800138000"));
        ((EditText) payPassword.findViewById(R.id.pw)).setText("135790");
        ((EditText) payPassword.findViewById(R.id.pw2)).setText("135790");
        payPassword.findViewById(R.id.btn).performClick();
        waitUntil(payPassword::isFinishing);
    }

    /** Withdraws the 20 typed with the pay password: the result screen opens, the balance drops. */
    private static void withdrawn(KitActivity kit) throws Exception {
        kit.findViewById(R.id.btn).performClick();
        typePayPassword(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "135790");
        // A correct password goes straight to the result screen and closes the withdraw screen.
        assertEquals(EndActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(kit.isFinishing());
        KitActivity again = open(new Intent(RuntimeEnvironment.getApplication(), KitActivity.class));
        // A fresh withdraw screen shows the reduced balance: 128.50 − 20 = 108.50.
        waitUntil(() -> "108.50元".equals(((TextView) again.findViewById(R.id.balance)).getText().toString()));
    }
}
