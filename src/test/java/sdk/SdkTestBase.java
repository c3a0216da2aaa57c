/*
 * Gives every SDK test a fresh game activity, a counting callback and one AccountServer shared by
 * all test classes. resetSdk clears the SDK's static current activity, HTTP client, initialized
 * flag and callback before each test. It then builds MainActivity and drains its permission
 * request, so tests see only the SDK's own starts. waitFor and waitForToast bridge the SDK's
 * network threads by idling the main looper in a polling loop. networkDown breaks every SDK
 * request, and post calls the server directly.
 */
package sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralbetec.accountlib.api.APIFactory;
import com.ralbetec.accountlib.api.ICallback;
import com.ralbetec.accountlib.api.IPelvaNex;
import com.tencent.tencentlocation.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import activitybase.BaseRalbetecActivity;
import app.util.SignUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import pelvanex.RalbetecAccountApi;

/** The game's part in the tests: its activity, its callback, and the stand-in account server, whose JDK TLS
 * server does not start beside Robolectric's Conscrypt provider. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class SdkTestBase {
    /**
     * The server is started with this id and key. initApi with any other key is how AccountApiTest
     * gets a refused init.
     */
    public static final String PARTNER_ID = "partner-1";
    public static final String PARTNER_KEY = "key-1";
    /**
     * Static and created once, so accounts, issued codes and users persist across tests and
     * classes.
     */
    public static AccountServer server;

    public Activity game;
    /**
     * JUnit makes a new instance for each test method, so both counters start at zero in every
     * test.
     */
    public int logins;
    public int logouts;
    public final ICallback callback = new ICallback() {
        @Override
        public void onLoginSuccess() {
            logins++;
        }

        @Override
        public void onLogoutSuccess() {
            logouts++;
        }

        @Override
        public void onUserCenterClose() {
        }
    };

    @BeforeClass
    public static synchronized void startServer() throws IOException {
        // The synchronized null check starts the server only once while this static field holds
        // it.
        if (server == null) {
            server = new AccountServer(PARTNER_ID, PARTNER_KEY);
            server.start();
        }
    }

    @Before
    public void resetSdk() {
        // These statics outlive a test, so each one is cleared. Otherwise a client left by
        // networkDown would fail the next test's requests.
        BaseRalbetecActivity.currentActivity = null;
        BaseRalbetecActivity.httpClient = null;
        RalbetecAccountApi.initialized = false;
        RalbetecAccountApi.callback = null;
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the game's own request for the location permissions
        shadowOf(game).getNextStartedActivityForResult();
    }

    /** The game's start: the SDK with the stand-in's partner, and the game's callback. */
    public IPelvaNex initApi(String partnerKey) {
        IPelvaNex api = APIFactory.initAPI(game, PARTNER_ID, partnerKey);
        api.setCallback(callback);
        return api;
    }

    /** Runs the main looper until the condition holds, as the network threads post to it. */
    public static void waitFor(BooleanSupplier condition) {
        // A 10-second deadline, checked in steps of about 20 ms. Idling first lets posted
        // callbacks run before the condition is read, so a condition met after one idle returns
        // without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
        // fail throws, so a caller never continues past a condition that did not hold.
        fail("timed out");
    }

    public static void waitForToast(String text) {
        // Only the latest toast counts, so each expected toast must be awaited before the next
        // action can raise another.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity with the given intent, as a real launch
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A client whose every call fails, as with the network down. */
    public static void networkDown() {
        // The interceptor throws before any connection is made, so every request fails with
        // IOException. resetSdk sets the client back to null for the next test.
        BaseRalbetecActivity.httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    throw new IOException("network down");
                }).build();
    }

    /** An identified user made straight on the stand-in server, as another device would. */
    public static JSONObject identifiedUser() throws Exception {
        // Registers a fresh guest under a random uuid, then identifies it with an ID the login
        // accepts. Returns the identify reply's data object.
        JSONObject guest = post("userInit.go", "uuid", UUID.randomUUID().toString());
        return post("identify.go", "uid", guest.getString("uid"), "name", "张三", "iid", "110101199003071233");
    }

    /** A signed form, as the SDK sends it under the partner that initAPI was given. */
    public static JSONObject post(String action, String... fields) throws Exception {
        // The timestamp is in whole seconds. The sign is derived from that timestamp alone, and
        // both travel in the form.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        FormBody.Builder form = new FormBody.Builder().add("partnerId", PARTNER_ID).add("timestamp", timestamp)
                .add("sign", SignUtil.getSign(timestamp));
        // fields must come in name, value pairs; ("uid", "42") adds one form field.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url("https://passport.example:8180/GameCenter/intf/account/" + action)
                .post(form.build()).build();
        // A new default client is used rather than the SDK's, so networkDown does not affect these
        // direct calls. A reply without a "data" object throws JSONException.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data");
        }
    }
}
