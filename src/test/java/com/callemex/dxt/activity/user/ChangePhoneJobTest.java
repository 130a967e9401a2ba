/*
 * Tests changing the account's phone number from the settings screen. After signIn the test types
 * a new number, passes the image-code dialog with the code ShopServer last issued for it, and
 * shows that a wrong SMS code is refused. With the issued code the screen closes, the stored phone
 * becomes the new number, and a freshly opened settings screen shows it masked.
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
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12, changing the account's phone from the settings (SMS code sent to the new number). */
public class ChangePhoneJobTest extends AppTest {
    @Test
    public void newPhoneNeedsItsSmsCodeAndThenShowsInTheSettings() throws Exception {
        signIn();
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        MainActivity main = open(nextStarted());
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = open(nextStarted());
        settings.findViewById(R.id.llUserPhone).performClick();
        ChangePhoneActivity change = open(nextStarted());

        ((EditText) change.findViewById(R.id.etPhone)).setText("13900139001");
        change.findViewById(R.id.tvSendCode).performClick();
        waitUntil(() -> change.getVerifyImageCodeDialog().isShowing());
        change.getEtYanZhengCode().setText(ShopServer.lastImageCode("13900139001"));
        change.getTvDialogCommit().performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.etPhoneVerificationCode)).setText("000000");
        change.findViewById(R.id.tvCommit).performClick();
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.etPhoneVerificationCode)).setText(ShopServer.lastSmsCode("13900139001"));
        change.findViewById(R.id.tvCommit).performClick();
        waitUntil(change::isFinishing);
        // The stored phone changes only after the server accepts the correct code.
        assertEquals("13900139001", Constans.INSTANCE.getPhone());
        // A fresh settings screen reads the stored phone, which it shows with the middle four
        // digits hidden.
        SettingActivity again = open(new android.content.Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        TextView phone = again.findViewById(R.id.tvUserPhone);
        waitUntil(() -> phone.getText().toString().equals("139****9001"));
    }
}
