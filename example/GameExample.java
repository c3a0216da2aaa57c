/*
 * Runs the account SDK and the location bridge once, end to end, and prints what happens rather
 * than asserting it. It starts an AccountServer and builds MainActivity as the game's activity. It
 * initialises the account API with a callback, polls until guest registration stores a login
 * state, then opens the login and prints which screen was launched. It then grants fine location
 * and takes the location controller through init, key, bound object name and start. Finally it
 * feeds one simulated GPS fix, stops the controller and prints every message logged under the
 * "Unity" tag.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ralbetec.accountlib.api.APIFactory;
import com.ralbetec.accountlib.api.ICallback;
import com.ralbetec.accountlib.api.IPelvaNex;
import com.tencent.tencentlocation.MainActivity;
import com.tencent.tencentlocation.TencentLocationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import accountserver.AccountServer;
import storage.StorageManager;

/** Plays the game's part under Robolectric: the account SDK's start and login, then a Unity script's location calls. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GameExample {
    @Test
    public void play() throws Exception {
        new AccountServer("demo-partner", "demo-key").start();
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        IPelvaNex api = APIFactory.initAPI(game, "demo-partner", "demo-key");
        api.setCallback(new ICallback() {
            public void onLoginSuccess() {
                System.out.println("game: logged in as " + api.getUserInfo());
            }

            public void onLogoutSuccess() {
                System.out.println("game: logged out");
            }

            public void onUserCenterClose() {
            }
        });
        // Polls up to 500 times at 20 ms, about 10 seconds. getLoginState reads -1 until a state
        // is stored, and registration stores 0. If that never happens, the run still carries on.
        for (int i = 0; i < 500 && StorageManager.INSTANCE.getLoginState() != 0; i++) {
            Thread.sleep(20);
        }
        System.out.println("game: guest registered, getUserInfo() = " + api.getUserInfo());
        api.openLogin();
        // openLogin starts its screen for a result, so the launched component is read from the
        // shadow's for-result queue; that screen is never built here.
        System.out.println("game: openLogin() opened " + shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a Unity script
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TencentLocationController controller = TencentLocationController.GetInstance();
        controller.init();
        controller.SetApiKey("demo-key");
        controller.BindGameObjectName("Main Camera");
        controller.StartLocation(50, 10);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The simulated fix reaches the controller through the main looper, so the looper is idled
        // before StopLocation, or no update would be logged.
        shadowOf(Looper.getMainLooper()).idle();
        controller.StopLocation();
        // Only messages the controller logged under the "Unity" tag are printed, in the order they
        // were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("unity: " + item.msg);
        }
    }
}
