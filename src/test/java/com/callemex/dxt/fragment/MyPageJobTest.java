/*
 * Drives the My tab of the main screen and the settings, about and feedback screens it opens,
 * either signed in through AppTest's signIn or signed out with an empty token. openMyTab launches
 * the main screen on tab index 3 the way the app does and opens the intent that started. The
 * avatar check draws views into bitmaps in native graphics mode and tests the centre pixel.
 * waitFinished moves the main looper's clock forward so that a screen can close itself.
 */
package com.callemex.dxt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.MainActivity;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.order.RefundActivity;
import com.callemex.dxt.activity.user.AboutUsActivity;
import com.callemex.dxt.activity.user.FeedSuggestActivity;
import com.callemex.dxt.activity.user.SettingActivity;
import com.callemex.dxt.fragment.idea.CommitFragment;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
            // Each check moves the main looper's clock by 100 ms, so work posted with a delay gets
            // to run.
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
        // The name and the bean count both come from the server, and waiting for a count other
        // than "0" skips the value shown before the answer.
        waitUntil(() -> text(main, R.id.tv_name).equals("张小明") && !text(main, R.id.tv_diDou).equals("0"));
        assertEquals("300", text(main, R.id.tv_diDou));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****8000", text(main, R.id.tv_shuoming));
    }

    @Test
    public void signedOutMyTabAsksToSignInInsteadOfOpening() throws Exception {
        // An empty token signs the tab out.
        Constans.INSTANCE.setToken("");
        MainActivity main = openMyTab();
        assertEquals("登录", text(main, R.id.tv_name));
        // Tapped while signed out, the address row shows a dialog and starts no screen.
        main.findViewById(R.id.ll_myF_dizhi).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Whether the view, drawn as it stands, shows the blue of the test's picture at its centre. */
    private static boolean showsBlue(View view) {
        // The view must already be laid out, because createBitmap throws when the width or height
        // is 0.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int centre = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // The test picture is 0x2222CC, which is red 34, green 34 and blue 204, so it passes all
        // three bounds; grey or white fails the red and green bounds.
        return Color.blue(centre) > 150 && Color.red(centre) < 100 && Color.green(centre) < 100;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsShowTheProfileChangeTheAvatarAndAboutOpensTheAgreements() throws Exception {
        // The picture goes into the public Pictures directory before any screen opens, so the
        // picker finds exactly this one.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        BufferedImage blue = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = blue.getGraphics();
        paint.setColor(new java.awt.Color(0x2222CC));
        paint.fillRect(0, 0, 300, 200);
        ImageIO.write(blue, "png", picture);
        signIn();
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        // The controller is kept so the tab can be paused and resumed later.
        ActivityController<MainActivity> myTab = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        MainActivity main = myTab.get();
        main.findViewById(R.id.iv_setting).performClick();
        Intent settings = nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = open(settings);
        waitUntil(() -> text(setting, R.id.tvUserNickName).equals("张小明"));
        assertEquals("男", text(setting, R.id.tvUserSex));

        setting.findViewById(R.id.llUserPic).performClick();
        Intent pick = nextStarted();
        android.app.Activity picker = open(pick);
        ListView pictures = picker.findViewById(android.R.id.list);
        assertEquals(1, pictures.getCount());
        // Choosing the only picture makes the picker finish with a result, and receiveResult hands
        // that result to the settings screen as the system would.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        shadowOf(setting).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> showsBlue(setting.findViewById(R.id.ivUserPic)));
        // Pausing and resuming the tab makes it show the new avatar.
        myTab.pause().resume();
        waitUntil(() -> showsBlue(main.findViewById(R.id.iv_touxiang)));

        Thread.sleep(600);
        main.findViewById(R.id.ll_myF_guanyu).performClick();
        AboutUsActivity about = open(nextStarted());
        about.findViewById(R.id.rl_yisi_xieyi).performClick();
        Intent privacy = nextStarted();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        // The agreement's URL starts with the test server's base address, taken from the
        // ShopServer property.
        assertTrue(privacy.getStringExtra("url").startsWith(System.getProperty(com.callemex.dxt.server.ShopServer.PROPERTY)));
    }

    @Test
    public void feedbackNeedsATypeThenIsSent() throws Exception {
        signIn();
        MainActivity main = openMyTab();
        main.findViewById(R.id.ll_myF_yijian).performClick();
        FeedSuggestActivity feed = open(nextStarted());
        RecyclerView types = feed.findViewById(R.id.recycle_view_repair_type);
        // The feedback types come from the server.
        waitUntil(() -> types.getAdapter().getItemCount() > 0);
        ((EditText) feed.findViewById(R.id.et_input_reason)).setText("配送太慢了");
        feed.findViewById(R.id.tv_commit).performClick();
        // The first send, with text but no type, is refused.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        // The rows are attached only after measure and layout, so getChildAt(0) would otherwise
        // return null.
        types.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 480, 800);
        types.getChildAt(0).performClick();
        Thread.sleep(600);
        feed.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> "反馈提交成功，我们会及时处理".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the screen closes itself.
        waitFinished(feed);
    }

    /** The older feedback form, sent with no message, asks for one and leaves no loading dialog over the screen. */
    @Test
    public void olderFeedbackWithNoMessageAsksForOne() throws Exception {
        // Opens RefundActivity with 8 and an empty string; page 0 of its pager is the older
        // feedback form.
        RefundActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 8, "");
        RefundActivity idea = open(nextStarted());
        CommitFragment form = (CommitFragment) ((FragmentPagerAdapter) ((ViewPager) idea.findViewById(R.id.vp)).getAdapter()).getItem(0);
        // The test waits for the form's view and for its loading dialog to close before tapping,
        // so the later check sees only what the empty send does.
        waitUntil(() -> form.getView() != null && !form.getCPresenter().getMLoadingDialog().isShowing());
        // btn sends the form with the message left empty.
        form.getView().findViewById(R.id.btn).performClick();
        assertEquals("提交意见不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(false, form.getCPresenter().getMLoadingDialog().isShowing());
    }
}
