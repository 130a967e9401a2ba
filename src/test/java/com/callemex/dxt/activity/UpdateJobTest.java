/*
 * Tests for the update check. OKHttpUpdateHttpService is driven directly against the test server:
 * a GET returns a body, a POST to a path the server does not serve returns an HTTP error, and a
 * download writes the served bytes to the named file. The settings screen's update button toasts
 * that the app is current for the stored version. With an older stored version it offers the new
 * release in an AlertDialog, and accepting downloads it. Answer collects async results in volatile
 * fields that the test thread polls.
 */
package com.callemex.dxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import com.callemex.dxt.AppTest;
import com.callemex.dxt.R;
import com.callemex.dxt.api.OKHttpUpdateHttpService;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the update check from the settings screen, and its network side, which the app hands to XUpdate. */
public class UpdateJobTest extends AppTest {
    @Test
    public void checkRequestsGoOutThroughOkHttpAndErrorsComeBack() throws Exception {
        OKHttpUpdateHttpService service = new OKHttpUpdateHttpService();
        Answer get = new Answer();
        // The GET carries versionCode as a parameter. Only the body is checked, for the product
        // name the share path returns.
        service.asyncGet(ShopServer.baseUrl() + "/market-api/product/v1/share/SP1001", Collections.<String, Object>singletonMap("versionCode", 1), get);
        waitUntil(() -> get.text != null);
        assertTrue(get.text.contains("赣南脐橙"));

        // a path the server does not serve comes back as an error
        Answer post = new Answer();
        // The server answers this path with 404, which must reach onError instead of onSuccess,
        // with the status in the message.
        service.asyncPost(ShopServer.baseUrl() + "/update/check", Collections.<String, Object>singletonMap("versionCode", 1), post);
        waitUntil(() -> post.error != null);
        assertEquals("HTTP 404", post.error.getMessage());
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        // The target folder is under the cache dir, and the file name is passed separately.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update");
        final File[] done = new File[1];
        new OKHttpUpdateHttpService().download(ShopServer.baseUrl() + "/img/logo.png", dir.getPath(), "new.apk", new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onSuccess(File file) {
                done[0] = file;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        waitUntil(() -> done[0] != null);
        byte[] bytes = Files.readAllBytes(done[0].toPath());
        assertEquals(new File(dir, "new.apk"), done[0]);
        // A PNG starts with one non-ASCII byte followed by the letters PNG. Bytes 1 to 3 therefore
        // show that the served image was written.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
    }

    @Test
    public void checkForUpdateSaysNewestToTheCurrentVersionAndOffersTheNewOneToAnOlder() throws Exception {
        SetActivity current = Robolectric.buildActivity(SetActivity.class).setup().get();
        current.findViewById(R.id.update).performClick();
        // With the stored version current, the check only toasts, and no dialog is shown.
        waitUntil(() -> ShadowToast.showedToast("已经是最新版本"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainToken.INSTANCE.setVersionCode("0"); // as an older install keeps it
        SetActivity older = Robolectric.buildActivity(SetActivity.class).setup().get();
        older.findViewById(R.id.update).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer's title and notes come from the update answer.
        assertEquals("发现新版本 1.0", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("修复已知问题"));
        // Accepting the offer downloads the package, and a toast reports its file name.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("新版本已下载: dxt-1.0.apk"));
    }

    private static class Answer implements IUpdateHttpService.Callback {
        /**
         * Both fields are volatile because the callbacks run on OkHttp's threads while the test
         * thread polls them.
         */
        volatile String text;
        volatile Throwable error;

        @Override
        public void onSuccess(String result) {
            text = result;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    }
}
