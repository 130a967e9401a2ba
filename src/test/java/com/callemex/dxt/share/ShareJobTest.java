/*
 * Exercises the sharing paths: the goods and brand-shop web pages get a share request over their
 * JavaScript bridge, then the share card screen and the share popups are driven and checked
 * through Robolectric's records of started activities, popup windows and toasts. Share attempts
 * end in a reported failure, so tests wait for the failure toast rather than a success. One test
 * reads the link held by the WeChat button's listener through reflection to check it carries no
 * session token.
 */
package com.callemex.dxt.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.FenXiangGoodsActivity;
import com.callemex.dxt.activity.GoodsDetialWebActivity;
import com.callemex.dxt.activity.QiYeShopWebviewActivity;
import com.callemex.dxt.popup.SharePopupwindow;
import com.callemex.dxt.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 23: sharing goods and the app; the share service is a stand-in that reports an error. */
public class ShareJobTest extends AppTest {
    @Test
    public void goodsPageShareOpensTheCardAndReportsTheFailedShare() throws Exception {
        signIn();
        GoodsDetialWebActivity page = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetialWebActivity.class).putExtra("spuNo", "SP1001"));
        // the page's share button, as the page sends it over the bridge
        page.new MyJs().runAppJs("{\"code\":\"100\",\"params\":{\"key\":\"101\"}}");
        Intent card = nextStarted();
        assertEquals(FenXiangGoodsActivity.class.getName(), card.getComponent().getClassName());

        FenXiangGoodsActivity share = open(card);
        assertEquals("赣南脐橙", ((TextView) share.findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("张小明", ((TextView) share.findViewById(R.id.tvUserName)).getText().toString());
        // the card's code: the goods link, decoded from the Base64 PNG the server sends
        assertNotNull(((ImageView) share.findViewById(R.id.ivJvHuaMa)).getDrawable());
        share.findViewById(R.id.weixin).performClick();
        // The failure is reported later than the click, hence waiting for the toast instead of
        // checking it at once.
        waitUntil(() -> "share service not available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void brandShopPageSharesItsLinkWithoutTheSessionToken() throws Exception {
        String token = signIn();
        QiYeShopWebviewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), QiYeShopWebviewActivity.class).putExtra("companyId", "1"));
        // the page's share button, as the page sends it over the bridge
        page.new MyJs().runAppJs("{\"code\":\"100\",\"params\":{\"key\":\"101\"}}");
        // Runs work queued on the main looper so the popup has been shown and recorded before
        // getLatestPopupWindow looks it up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the link the WeChat button shares
        View.OnClickListener weixin = shadowOf((View) popup.getContentView().findViewById(R.id.weixin)).getOnClickListener();
        // The listener is an anonymous class that captured a local named htmlUrl; reflection reads
        // that captured value, the link the button would share, without sending anything.
        java.lang.reflect.Field link = weixin.getClass().getDeclaredField("val$htmlUrl");
        link.setAccessible(true);
        String shared = (String) link.get(weixin);
        // The link must point at the shop page for companyId 1 and carry location parameters,
        // while the sign-in token must appear nowhere in it.
        assertTrue(shared, shared.contains("/pages/shop/shopCom?companyId=1&lat="));
        assertFalse(shared, shared.contains(token));
    }

    @Test
    public void appShareFromMyTabReportsTheFailureAndClosesThePopup() throws Exception {
        signIn();
        MainActivity.Companion.openMain(RuntimeEnvironment.getApplication(), 3);
        // The main screen is built from the intent openMain recorded, so it starts with whatever
        // extras that call put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().visible().get();
        main.findViewById(R.id.ll_myF_fenxiang).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing an option dismisses the popup at once, before the share's outcome is known; the
        // failure toast comes afterwards.
        popup.getContentView().findViewById(R.id.pen).performClick();
        assertFalse(popup.isShowing());
        waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imageShareWithoutWeChatSaysSoAndClosesThePopup() throws Exception {
        GoodsDetialWebActivity host = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetialWebActivity.class).putExtra("spuNo", "SP1001"));
        SharePopupwindow popup = new SharePopupwindow(host, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        popup.showAtLocation((View) host.findViewById(R.id.ll_all), Gravity.BOTTOM, 0, 0);
        popup.getContentView().findViewById(R.id.haoy).performClick();
        assertFalse(popup.isShowing());
        // With no WeChat on the test device the option reports this by toast right away, so no
        // wait is needed here, unlike the failure toasts above.
        assertEquals("未发现微信", ShadowToast.getTextOfLatestToast());
    }
}
