/*
 * Exercises sign-in from the My tab against the test server. The SMS-code screen leads to the
 * password screen, where the tests try a right and a wrong password, an empty phone, and SMS-code
 * sign-in with its image-code dialog. Other tests cover the older phone sign-in, the one-key and
 * WeChat entries, and signing out from settings. The @Before step clears the token so that each
 * test starts signed out. Constans.isLogin shows whether a sign-in took effect, and nextStarted
 * returns the activity that each click launched.
 */
package com.callemex.dxt.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.Phone1Activity;
import com.callemex.dxt.utli.MainToken;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: signing in from the My tab, through the SMS-code and password screens. */
public class SignInJobTest extends AppTest {
    @Before
    public void signedOut() {
        // An empty token makes isLogin false, so the My tab shows its sign-in entry rather than
        // the user's name.
        Constans.INSTANCE.setToken("");
    }

    /** My tab -> tap "登录" -> SMS screen -> "password sign-in" -> the password screen. */
    private LoginByPassActivity openPasswordScreen() throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.tv_name).performClick();
        Intent login = nextStarted();
        // On a signed-out My tab the name view launches the SMS sign-in screen; the intent is
        // checked before it is opened.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity sms = open(login);
        sms.findViewById(R.id.tv_miMaLogin).performClick();
        LoginByPassActivity pass = open(nextStarted());
        // The password screen can show either sign-in form; this tab selects the password form,
        // whose phone and password fields enter fills.
        pass.findViewById(R.id.tv_loginType_mima).performClick();
        return pass;
    }

    /**
     * Fills both fields and taps sign-in, leaving callers to read the outcome from the latest
     * toast or the next started activity.
     */
    private static void enter(LoginByPassActivity pass, String phone, String password) {
        ((EditText) pass.findViewById(R.id.phone)).setText(phone);
        ((EditText) pass.findViewById(R.id.password)).setText(password);
        pass.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void rightPasswordSignsInAndReturnsToTheMainScreen() throws Exception {
        LoginByPassActivity pass = openPasswordScreen();
        enter(pass, "13800138000", "123456");
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(Constans.INSTANCE.isLogin());
        // A successful sign-in starts MainActivity and also finishes the password screen.
        assertTrue(pass.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyPhoneIsRefused() throws Exception {
        LoginByPassActivity pass = openPasswordScreen();
        enter(pass, "13800138000", "654321");
        // The wrong-password message comes back from the server, hence the wait. The empty-phone
        // message is checked at once because the screen refuses it before any request.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        enter(pass, "", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(Constans.INSTANCE.isLogin());
        assertFalse(pass.isFinishing());
    }

    @Test
    public void olderSignInRefusesAWrongPasswordThenKeepsTheTokenItGets() throws Exception {
        // The older sign-in keeps its token in MainToken. The token stays empty after the refused
        // password, and once the right password is accepted MainToken holds the phone and the
        // screen finishes.
        Phone1Activity older = openOlderSignIn();
        enterOlder(older, "13800138000", "654321");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MainToken.INSTANCE.getToken());
        assertFalse(older.isFinishing());
        enterOlder(older, "13800138000", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13800138000", MainToken.INSTANCE.getPhone());
        assertTrue(older.isFinishing());
    }

    @Test
    public void smsCodeSignIn() throws Exception {
        LoginByPassActivity pass = openPasswordScreen();
        pass.findViewById(R.id.tv_loginType_duanxin).performClick();
        ((EditText) pass.findViewById(R.id.phone0)).setText("13800138000");
        ((EditText) pass.findViewById(R.id.inCode)).setText("000000");
        pass.findViewById(R.id.tv_login).performClick();
        // A code that was never requested is refused by the server with its own message, and the
        // user stays on the screen.
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        pass.findViewById(R.id.tvCode).performClick();
        // Asking for an SMS code first shows an image-code dialog; lastImageCode reads the image
        // code the server made for this number.
        waitUntil(() -> pass.getVerifyImageCodeDialog().isShowing());
        ((EditText) pass.getEtYanZhengCode()).setText(com.callemex.dxt.server.ShopServer.lastImageCode("13800138000"));
        pass.getTvDialogCommit().performClick();
        // The server sends the SMS code that lastSmsCode then returns only after it accepts the
        // image code.
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pass.findViewById(R.id.inCode)).setText(com.callemex.dxt.server.ShopServer.lastSmsCode("13800138000"));
        pass.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Constans.INSTANCE.isLogin());
    }

    @Test
    public void oneKeyAndWeChatStandInsLeaveTheUserSignedOut() throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.iv_touxiang).performClick();
        LoginActivity login = open(nextStarted());
        // Reading the phone state is granted so the one-key button gets past its permission check;
        // it then ends with the server's no-network toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.findViewById(R.id.tv_yiJianLogin).performClick();
        waitUntil(() -> "无网络".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.wechat).performClick();
        // No WeChat app is installed in the test environment, so the toast appears at once and
        // neither entry signs the user in.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(Constans.INSTANCE.isLogin());
    }

    @Test
    public void signingOutFromSettingsLeavesTheMyTabSignedOut() throws Exception {
        signIn();
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = open(nextStarted());
        settings.findViewById(R.id.tvLogout).performClick();
        // Signing out clears the token, finishes settings and returns to MainActivity through a
        // new intent.
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(Constans.INSTANCE.isLogin());
        assertTrue(settings.isFinishing());
        MainActivity again = open(back);
        // The main screen is rebuilt from the returned intent and switched to its fourth tab. The
        // wait covers that tab's view being created; its name view must read the sign-in label
        // again.
        again.findViewById(R.id.tab4).performClick();
        waitUntil(() -> again.findViewById(R.id.tv_name) != null);
        assertEquals("登录", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
    }
}
