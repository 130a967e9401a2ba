/*
 * Drives the older forgotten-password screen from start to finish against the test shop server,
 * starting signed out. It reaches the SMS sign-in screen from the My tab and asks for a code,
 * first for an unregistered number and then for a registered one. It then submits a wrong code,
 * then the code the server recorded, and finally signs in on the password screen with the new
 * password. Each step relies on the one before, because the server keeps the last code it sent for
 * each number and the password the reset set.
 */
package com.callemex.dxt.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.ForgetActivity;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12, forgotten password (older API): SMS code, new password, signed in with it. */
public class ForgetPasswordJobTest extends AppTest {
    @Test
    public void smsCodeResetsThePasswordAndSignsIn() throws Exception {
        // The token holders are cleared so the My tab opens signed out, and the reset below is the
        // only thing that can store a token.
        Constans.INSTANCE.setToken("");
        MainToken.INSTANCE.setToken("");
        Constans.INSTANCE.setToken("");
        // Tab index 3 opens the My tab, whose name view is the way into sign-in while signed out.
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        open(nextStarted()).findViewById(R.id.tv_name).performClick();
        LoginActivity login = open(nextStarted());
        ForgetActivity.Companion.openMain(login, 0);
        ForgetActivity forget = open(nextStarted());

        ((EditText) forget.findViewById(R.id.phone)).setText("13800138001");
        // The first number is not registered on the server, so the request is refused with a toast
        // and no code is sent.
        forget.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.phone)).setText("13800138000");
        forget.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) forget.findViewById(R.id.inCode)).setText("000000");
        ((EditText) forget.findViewById(R.id.pw)).setText("abc123");
        ((EditText) forget.findViewById(R.id.pw2)).setText("abc123");
        // The six-zero code differs from the one the server sent, so the reset is refused with a
        // toast and the screen must stay open.
        forget.findViewById(R.id.btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        ((EditText) forget.findViewById(R.id.inCode)).setText(ShopServer.lastSmsCode("13800138000"));
        forget.findViewById(R.id.btn).performClick();
        // A correct code sets the new password, stores the phone in MainToken and returns to the
        // main screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13800138000", MainToken.INSTANCE.getPhone());

        // The earlier LoginActivity is reused to reach the password screen, which shows that the
        // server now checks the new password.
        login.findViewById(R.id.tv_miMaLogin).performClick();
        LoginByPassActivity pass = open(nextStarted());
        pass.findViewById(R.id.tv_loginType_mima).performClick();
        ((EditText) pass.findViewById(R.id.phone)).setText("13800138000");
        ((EditText) pass.findViewById(R.id.password)).setText("abc123");
        pass.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
