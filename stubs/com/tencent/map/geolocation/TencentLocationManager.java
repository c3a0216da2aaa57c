// Stand-in for the location SDK's manager (a device and its maker's service are not rebuilt here):
// it hands the requests on to Android's own LocationManager, GPS provider.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        // Each call builds a new manager here, unlike the location SDK, which hands back one
        // shared instance, so removeUpdates only finds listeners registered through the same
        // object.
        return new TencentLocationManager(context);
    }

    // Android's LocationManager shows no privacy dialog of its own to agree to.
    public static void setUserAgreePrivacy(boolean agree) {
    }

    // 0 when the updates started, 1 when the location permission is missing
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        // Every fix arrives with ERROR_OK and "OK", and onStatusUpdate is never called, whereas
        // the SDK reports failures and provider status through these.
        LocationListener forward = location ->
                listener.onLocationChanged(new TencentLocation(location), TencentLocation.ERROR_OK, "OK");
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, forward, looper);
        } catch (SecurityException e) {
            return 1;
        }
        listeners.put(listener, forward);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }
}
