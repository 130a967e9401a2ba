package com.callemex.dxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;
import com.callemex.dxt.activity.Phone1Activity;
import com.callemex.dxt.activity.PhoneActivity;
import com.callemex.dxt.server.ShopServer;
import com.callemex.dxt.utli.MainToken;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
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
     * Installs the content providers the manifest declares (Picasso's among them), as Android does
     * when the app starts: Robolectric leaves them out.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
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

    /** PhoneActivity -> "password sign-in" -> Phone1Activity on its password tab, signed out. */
    public static Phone1Activity openOlderSignIn() throws Exception {
        MainToken.INSTANCE.logout();
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        phone.findViewById(R.id.tv_miMaLogin).performClick();
        Phone1Activity screen = open(nextStarted());
        screen.findViewById(R.id.tv_loginType_mima).performClick();
        return screen;
    }

    /** Types phone and password into the older sign-in screen and taps its button. */
    public static void enterOlder(Phone1Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.pw)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Signs the data file's user in through the older screens, as a user taps, and returns once
     * the app has opened MainActivity with the token it keeps in MainToken.
     */
    public static String signInOlder() throws Exception {
        enterOlder(openOlderSignIn(), "13800138000", "123456");
        Intent main = nextStarted();
        if (!MainActivity.class.getName().equals(main.getComponent().getClassName()) || MainToken.INSTANCE.getToken().isEmpty()) {
            throw new AssertionError("older sign-in did not open the main screen");
        }
        return MainToken.INSTANCE.getToken();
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

    /**
     * Lets half a second pass, as between a user's taps: the home page takes a tap within 500 ms
     * of the last click (its own, at start, counts) as a double tap.
     */
    public static void pauseBetweenTaps() throws InterruptedException {
        Thread.sleep(510);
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
