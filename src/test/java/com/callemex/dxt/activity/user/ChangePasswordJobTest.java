/*
 * Tests changing the password from the settings screen, reached from the My tab after signIn in
 * the @Before. The test passes the image-code dialog and the SMS step with codes read from
 * ShopServer, checks that mismatched passwords are refused, saves, and then signs out by clearing
 * the token. Signing in again shows that the old password is refused and the new one starts the
 * main screen. The whole flow sits in one test because each step depends on the state the step
 * before it left.
 */
package com.callemex.dxt.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.server.ShopServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12, changing the password from the settings with an SMS code. */
public class ChangePasswordJobTest extends AppTest {
    private MainActivity main;

    @Before
    public void signedInOnTheMyTab() throws Exception {
        signIn();
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        main = open(nextStarted());
    }

    private SettingActivity openSettings() throws Exception {
        main.findViewById(R.id.iv_setting).performClick();
        return open(nextStarted());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.llChangePassWord).performClick();
        ChangePasswordActivity change = open(nextStarted());
        // The screen shows the signed-in account's number, the same number the codes below are
        // issued for.
        assertEquals("13800138000", ((TextView) change.findViewById(R.id.tvPhone)).getText().toString());
        change.findViewById(R.id.tvSendCode).performClick();
        // Sending a code first shows an image-code dialog; the SMS code is sent only after that
        // dialog's code is committed.
        waitUntil(() -> change.getVerifyImageCodeDialog().isShowing());
        // lastImageCode returns the code most recently issued for that number, so this passes the
        // dialog's check.
        change.getEtYanZhengCode().setText(ShopServer.lastImageCode("13800138000"));
        change.getTvDialogCommit().performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.etPhoneVerificationCode)).setText(ShopServer.lastSmsCode("13800138000"));
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("654321");
        ((EditText) change.findViewById(R.id.etNewPasswordAgain)).setText("654322");
        change.findViewById(R.id.tvCommit).performClick();
        // Mismatched entries, 654321 and 654322, stop the commit with this toast before the
        // password is saved.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("654321");
        ((EditText) change.findViewById(R.id.etNewPasswordAgain)).setText("654321");
        change.findViewById(R.id.tvCommit).performClick();
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // An empty token signs the app out, so the My tab's name field leads to the login screen.
        Constans.INSTANCE.setToken("");
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        open(nextStarted()).findViewById(R.id.tv_name).performClick();
        LoginActivity login = open(nextStarted());
        login.findViewById(R.id.tv_miMaLogin).performClick();
        LoginByPassActivity pass = open(nextStarted());
        // Switches the login screen to the password form, which has the phone and password fields
        // used next.
        pass.findViewById(R.id.tv_loginType_mima).performClick();
        ((EditText) pass.findViewById(R.id.phone)).setText("13800138000");
        ((EditText) pass.findViewById(R.id.password)).setText("123456");
        pass.findViewById(R.id.tv_login).performClick();
        // The old password is refused after the change.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pass.findViewById(R.id.password)).setText("654321");
        pass.findViewById(R.id.tv_login).performClick();
        // Signing in with the new password starts the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
