/*
 * Robolectric tests for the QR features, run in native graphics mode so bitmaps hold real pixels.
 * The user's own code image is read back pixel by pixel and decoded with ZXing. The decoded text
 * is compared with the invite code fetched straight from the server with the same token. Scanned
 * text is fed to the scanner's analyze callback: a shop code opens that shop, plain text is
 * toasted, and a code with an empty shop closes the scanner. A failed load of the user's code
 * leaves its share entry with nothing to show.
 */
package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.Constans;
import com.callemex.dxt.R;
import com.callemex.dxt.activity.shop.ShopDetailsActivity;
import com.callemex.dxt.activity.user.MyQrCodeActivity;
import com.callemex.dxt.server.ShopServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: my QR code, and a scanned shop code opening the shop (the camera scanner answers cancelled). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeJobTest extends AppTest {
    /** The camera picture the scanner hands over with the decoded text. */
    private static Bitmap scan() {
        // The callback takes a picture together with the decoded text. Because the test passes the
        // text directly, an empty 8 by 8 ARGB bitmap is enough.
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void myQrCodeCarriesMyInviteCodeFromTheServer() throws Exception {
        String token = signIn();
        MyQrCodeActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MyQrCodeActivity.class));
        ImageView code = screen.findViewById(R.id.iv_qr_code);
        // The code image appears only after the profile answer, so the test waits until the view
        // holds a BitmapDrawable.
        waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, with the width as stride.
        // RGBLuminanceSource reads that layout, and ZXing then binarizes and decodes it.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must equal the invite code the server reports for the same token, as
        // fetched by inviteCode.
        assertEquals(inviteCode(token), text);
    }

    @Test
    public void sharingMyCodeThatCouldNotBeLoadedOpensNothing() throws Exception {
        // A token the server does not accept makes the profile request fail and leaves no code
        // image.
        Constans.INSTANCE.setToken("expired");
        MyQrCodeActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MyQrCodeActivity.class));
        waitUntil(() -> "当前未登录或登录已超时".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.iv_more).performClick();
        // The options dialog's list is found by walking its views, and its second entry is tapped.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        // With no code loaded, that entry must not open any popup window.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop runs only for a ViewGroup, so a leaf that is not a ListView ends with null.
        // Children are searched depth first in order, and the first ListView found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void scannedShopCodeOpensThatShop() throws Exception {
        signIn();
        SaoMaActivity scanner = Robolectric.buildActivity(SaoMaActivity.class).create().start().get();
        // The scan result is JSON naming shop 1, and the scanner must start the shop details
        // screen for it.
        scanner.getAnalyzeCallback().onAnalyzeSuccess(scan(), "{\"source\":1,\"shopId\":\"1\",\"type\":1}");
        Intent shop = nextStarted();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());

        Activity page = open(shop);
        waitUntil(() -> "鲜果坊(金水店)".equals(((TextView) page.findViewById(R.id.tv_shop_title)).getText().toString()));
    }

    @Test
    public void cancelledOrUnknownScansOpenNothing() throws Exception {
        // the camera scanner answers cancelled: the common scanner hands back a failed result
        CommonScanActivity common = Robolectric.buildActivity(CommonScanActivity.class).setup().get();
        // When the camera answers cancelled, the scanner finishes by itself, so the test waits for
        // that before reading its result.
        waitUntil(common::isFinishing);
        // The type is read with a default of 0, so a missing extra fails the comparison instead of
        // passing.
        assertEquals(CodeUtils.RESULT_FAILED, shadowOf(common).getResultIntent().getIntExtra(CodeUtils.RESULT_TYPE, 0));

        // plain text is shown and the scan screen closes
        SaoMaActivity text = Robolectric.buildActivity(SaoMaActivity.class).create().start().get();
        text.getAnalyzeCallback().onAnalyzeSuccess(scan(), "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isFinishing());

        // a shop code without a shop: closes without opening a shop
        SaoMaActivity noShop = Robolectric.buildActivity(SaoMaActivity.class).create().start().get();
        // An empty shopId must close the scanner without starting any screen, which the null next
        // intent confirms.
        noShop.getAnalyzeCallback().onAnalyzeSuccess(scan(), "{\"source\":1,\"shopId\":\"\",\"type\":1}");
        assertTrue(noShop.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String inviteCode(String token) throws Exception {
        // This is a POST with an empty body and the token header. The answer's result object holds
        // inviteCode.
        Request request = new Request.Builder().url(ShopServer.baseUrl() + "/market-api/customer/v1/info").header("token", token)
                .post(RequestBody.create(null, new byte[0])).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("result").getString("inviteCode");
    }
}
