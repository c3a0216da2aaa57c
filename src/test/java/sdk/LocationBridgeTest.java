/*
 * Tests the bridge between MainActivity, the location controller and the messages it logs under
 * the "Unity" tag. unityMessages collects those log lines in order. fix moves the main looper's
 * clock on by three seconds, simulates a GPS fix with fixed altitude 40 and time 1000, then idles
 * so the controller's listener runs. The tests cover the launcher's permission request, the start
 * code and filtered updates sent to the bound object, and the accuracy and distance filter driven
 * directly through its static fields.
 */
package sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.tencentlocation.MainActivity;
import com.tencent.tencentlocation.TencentLocationController;
import com.tencent.tencentlocation.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {
    /**
     * The order matters, because the launcher's request is compared element by element with
     * assertArrayEquals.
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** A GPS fix, one update interval after the last. */
    public static void fix(double lat, double lng, float accuracy) {
        // Moving the clock first means successive fixes never share an elapsed time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(40);
        location.setAccuracy(accuracy);
        // The time is fixed at 1000 ms, and it reappears as the last field, 1000.0, of every
        // expected OnLocationUpdate message.
        location.setTime(1000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherAsksForTheLocationPermissionsItLacks() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permissions, setup requests all three with request code 0. Once they are
        // granted, a second build requests nothing.
        assertEquals(0, shadowOf(game).getLastRequestedPermission().requestCode);
        assertArrayEquals(LOCATION, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void unityGetsTheStartCodeAndTheFixesThatPassTheFilter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        TencentLocationController controller = TencentLocationController.GetInstance();
        controller.init();
        controller.SetApiKey("key");
        controller.BindGameObjectName("Player");
        controller.StartLocation(50, 100);
        // The start code, 0 here, is logged before any fix arrives.
        assertEquals("Player.OnAndroidStartLocationErrorCodeGet(0)", unityMessages().get(0));

        fix(39.9, 116.4, 5);
        // A 0.0001 degree step is about 11 m, since one degree is 111319.5 m per
        // CalUpdateDistance. That is under either threshold, so this fix is dropped.
        fix(39.9001, 116.4, 5);
        // Accuracy 80 exceeds both start arguments, so this fix is dropped even though it lies
        // about 11 km from the last sent one.
        fix(40.0, 116.4, 80);
        fix(40.0, 116.4, 5);
        controller.StopLocation();
        // After StopLocation, this fix produces no message.
        fix(41.0, 116.4, 5);
        assertEquals(List.of("Player.OnAndroidStartLocationErrorCodeGet(0)",
                "Player.OnLocationUpdate(39.9,116.4,40.0,5.0,-1.0,1000.0)",
                "Player.OnLocationUpdate(40.0,116.4,40.0,5.0,-1.0,1000.0)"), unityMessages());

        // With -1,-1 the same 80 m fix that was dropped before is now sent. It appears at index 4,
        // after the restart's own start message.
        controller.StartLocation(-1, -1);
        fix(40.0, 116.4, 80);
        assertEquals("Player.OnLocationUpdate(40.0,116.4,40.0,80.0,-1.0,1000.0)", unityMessages().get(4));

        // A null location with error 404 is passed on as OnAndroidErrorCodeGet(404) rather than as
        // an update.
        controller.onLocationChanged(null, 404, "no fix");
        assertTrue(unityMessages().contains("Player.OnAndroidErrorCodeGet(404)"));
    }

    @Test
    public void filterByAccuracyDistanceOrBoth() {
        assertEquals(111319.5, Util.CalUpdateDistance(0, 0, 0, 1), 0.001);
        TencentLocationController.mLastLat = 0;
        TencentLocationController.mLastLng = 0;
        TencentLocationController.desiredAccuracyInMeters = 30;
        // The last position is the origin. The thresholds are 30 m accuracy and 200000 m distance,
        // and the two flags pick which of them apply.
        TencentLocationController.updateDistanceInMeters = 200000;

        TencentLocationController.isSetDesiredAccuracyInMeters = true;
        TencentLocationController.isSetUpdateDistanceInMeters = false;
        // With accuracy only, 30 passes because the limit is inclusive and 31 fails; the position
        // plays no part.
        assertTrue(TencentLocationController.isShouldSendMessageToUnity(30, 0, 0));
        assertFalse(TencentLocationController.isShouldSendMessageToUnity(31, 0, 1));

        TencentLocationController.isSetDesiredAccuracyInMeters = false;
        TencentLocationController.isSetUpdateDistanceInMeters = true;
        // With distance only, 2 degrees is about 222639 m, over 200000, so it passes even at
        // accuracy 500. 1 degree, 111319.5 m, fails.
        assertTrue(TencentLocationController.isShouldSendMessageToUnity(500, 0, 2));
        assertFalse(TencentLocationController.isShouldSendMessageToUnity(5, 0, 1));

        TencentLocationController.isSetDesiredAccuracyInMeters = true;
        // With both flags set, each check must pass: 2 degrees at 5 m passes, 31 m fails on
        // accuracy, and 1 degree fails on distance.
        assertTrue(TencentLocationController.isShouldSendMessageToUnity(5, 0, 2));
        assertFalse(TencentLocationController.isShouldSendMessageToUnity(31, 0, 2));
        assertFalse(TencentLocationController.isShouldSendMessageToUnity(5, 0, 1));
    }
}
