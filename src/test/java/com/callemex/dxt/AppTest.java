package com.callemex.dxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.callemex.dxt.server.ShopServer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the back-end stand-in, which each test class starts
 * afresh from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.stop();
        ShopServer.start();
    }

    /**
     * Signs the data file's user in at the back end, as the password screen does, and keeps the
     * token where the app keeps it; for tests whose job starts signed in.
     */
    public static String signIn() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456".getBytes("UTF-8"))));
        String body = new JSONObject().put("params", new JSONObject().put("mobile", "13800138000").put("password", md5)).toString();
        Request request = new Request.Builder().url(System.getProperty(ShopServer.PROPERTY) + "/market-api/login/v1/app/pwd")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String token = new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getString("result");
        Constans.INSTANCE.setToken(token);
        Constans.INSTANCE.setPhone("13800138000");
        return token;
    }

    /** Runs the main looper until the condition holds: the app's requests answer on Rx threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next screen the app started, as Android would hand it its intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the intent names, with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
