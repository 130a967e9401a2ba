package com.callemex.dxt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.user.AboutUsActivity;
import com.callemex.dxt.activity.user.FeedSuggestActivity;
import com.callemex.dxt.activity.user.SettingActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the My tab (WoDeFragment) and the settings, about and feedback screens it opens. */
public class MyPageJobTest extends AppTest {
    private static MainActivity openMyTab() throws Exception {
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        return open(nextStarted());
    }

    /** Waits for the screen to close itself, letting the clock run as it does while a user waits. */
    private static void waitFinished(android.app.Activity a) throws Exception {
        waitUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signedInMyTabShowsTheAccountFromTheServer() throws Exception {
        signIn();
        MainActivity main = openMyTab();
        waitUntil(() -> text(main, R.id.tv_name).equals("张小明") && !text(main, R.id.tv_diDou).equals("0"));
        assertEquals("300", text(main, R.id.tv_diDou));
        assertEquals("138****8000", text(main, R.id.tv_shuoming));
    }

    @Test
    public void signedOutMyTabAsksToSignInInsteadOfOpening() throws Exception {
        Constans.INSTANCE.setToken("");
        MainActivity main = openMyTab();
        assertEquals("登录", text(main, R.id.tv_name));
        main.findViewById(R.id.ll_myF_dizhi).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsShowTheProfileAndAboutOpensTheAgreements() throws Exception {
        signIn();
        MainActivity main = openMyTab();
        main.findViewById(R.id.iv_setting).performClick();
        Intent settings = nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = open(settings);
        waitUntil(() -> text(setting, R.id.tvUserNickName).equals("张小明"));
        assertEquals("男", text(setting, R.id.tvUserSex));

        Thread.sleep(600);
        main.findViewById(R.id.ll_myF_guanyu).performClick();
        AboutUsActivity about = open(nextStarted());
        about.findViewById(R.id.rl_yisi_xieyi).performClick();
        Intent privacy = nextStarted();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("url").startsWith(System.getProperty(com.callemex.dxt.server.ShopServer.PROPERTY)));
    }

    @Test
    public void feedbackNeedsATypeThenIsSent() throws Exception {
        signIn();
        MainActivity main = openMyTab();
        main.findViewById(R.id.ll_myF_yijian).performClick();
        FeedSuggestActivity feed = open(nextStarted());
        RecyclerView types = feed.findViewById(R.id.recycle_view_repair_type);
        waitUntil(() -> types.getAdapter().getItemCount() > 0);
        ((EditText) feed.findViewById(R.id.et_input_reason)).setText("配送太慢了");
        feed.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        types.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 480, 800);
        types.getChildAt(0).performClick();
        Thread.sleep(600);
        feed.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> "反馈提交成功，我们会及时处理".equals(ShadowToast.getTextOfLatestToast()));
        waitFinished(feed);
    }
}
