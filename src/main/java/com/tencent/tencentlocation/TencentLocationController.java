/*
 * Bridges Tencent location updates to a Unity game object. The order is GetInstance, then init,
 * which creates the request that StartLocation passes to the manager, then StartLocation. Each fix
 * passes through isShouldSendMessageToUnity, which uses static thresholds and the last delivered
 * position, before it is sent as a comma-separated string. Errors and the start result code go to
 * separate Unity methods.
 */
package com.tencent.tencentlocation;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationManagerOptions;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.unity3d.player.UnityPlayer;

public class TencentLocationController implements TencentLocationListener {

    private static TencentLocationController sInstance = null;
    private TencentLocationManager mLocationManager;
    private TencentLocationRequest mRequest;
    private static final String TAG = TencentLocationController.class.getSimpleName();

    /**
     * Target of every UnitySendMessage call until BindGameObjectName replaces it.
     */
    public static String mUnityGameObjectName = "Main Camera";


    /**
     * -1 means no threshold; StartLocation enables a threshold only for a non-negative value.
     */
    public static float desiredAccuracyInMeters = -1;
    public static float updateDistanceInMeters = -1;
    public static boolean isSetDesiredAccuracyInMeters = false;
    public static boolean isSetUpdateDistanceInMeters = false;
    /**
     * Last position sent to Unity, reset to 0,0 on start and stop, so the first distance check
     * measures from that origin.
     */
    public static double mLastLat = 0;
    public static double mLastLng = 0;

    private TencentLocationController() {
    }

    public static TencentLocationController GetInstance() {
        if (sInstance == null) {
            sInstance = new TencentLocationController();
            return sInstance;
        } else {
            return sInstance;
        }
    }

    public void init() {
        TencentLocationManager.setUserAgreePrivacy(true);

        mRequest = TencentLocationRequest.create();
        // Asks for an update every 3000 ms.
        mRequest.setInterval(3000);
    }

    public void BindGameObjectName(String gameObjectName) {
        mUnityGameObjectName = gameObjectName;
    }

    public void SetApiKey(String ApiKey) {
        TencentLocationManagerOptions.setKey(ApiKey);
    }

    public void StartLocation(float DesiredAccuracyInMeters, float UpdateDistanceInMeters) {
        mLastLat = 0;
        mLastLng = 0;
        // A threshold changes only when the argument differs from the stored value, and a negative
        // argument disables it. Example: StartLocation(-1, 50) on fresh state leaves accuracy
        // unset and turns on a 50 m distance filter.
        if (Math.abs(DesiredAccuracyInMeters - desiredAccuracyInMeters) > 0) {
            isSetDesiredAccuracyInMeters = DesiredAccuracyInMeters >= 0;
            desiredAccuracyInMeters = DesiredAccuracyInMeters;
        }
        if (Math.abs(UpdateDistanceInMeters - updateDistanceInMeters) > 0) {
            isSetUpdateDistanceInMeters = UpdateDistanceInMeters >= 0;
            updateDistanceInMeters = UpdateDistanceInMeters;
        }
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Gives the calling thread a looper if it has none; updates are still delivered on the
        // main looper.
        if (Looper.myLooper() == null) Looper.prepare();
        mLocationManager = TencentLocationManager.getInstance(context);
        int errorCode = mLocationManager.requestLocationUpdates(mRequest, this, Looper.getMainLooper());
        UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnAndroidStartLocationErrorCodeGet", errorCode + "");
    }

    public void StopLocation() {
        // Needs a prior StartLocation to have set mLocationManager.
        mLocationManager.removeUpdates(this);
        mLastLat = 0;
        mLastLng = 0;
    }

    /**
     * With both thresholds on, a fix must be at least as accurate and far enough from the last
     * sent one. With one on, only that test applies, and with neither it always sends. Example: a
     * limit of 20 drops a fix with hAccuracy 35.
     */
    public static boolean isShouldSendMessageToUnity(double hAccuracy, double curLat, double curLng){
        boolean isShouldSend =  true;
        if (isSetDesiredAccuracyInMeters && isSetUpdateDistanceInMeters){
            if(desiredAccuracyInMeters >= hAccuracy &&
                    Util.CalUpdateDistance(mLastLat,mLastLng,curLat,curLng) >= updateDistanceInMeters){
                isShouldSend=true;
            }else {
                isShouldSend=false;
            }
        }else if (isSetDesiredAccuracyInMeters){
            if(desiredAccuracyInMeters < hAccuracy){
                isShouldSend=false;
            }else {
                isShouldSend=true;
            }
        }else if (isSetUpdateDistanceInMeters){
            if(Util.CalUpdateDistance(mLastLat,mLastLng,curLat,curLng) < updateDistanceInMeters){
                isShouldSend=false;
            }else {
                isShouldSend=true;
            }
        }
        return isShouldSend;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            double latitude = tencentLocation.getLatitude();
            double longitude = tencentLocation.getLongitude();
            double altitude = tencentLocation.getAltitude();
            double hAccuracy = tencentLocation.getAccuracy();
            double vAccuracy = -1;
            double locTime = tencentLocation.getTime();
            // Order is latitude, longitude, altitude, horizontal accuracy, vertical accuracy fixed
            // at -1, then time.
            String info = latitude + "," + longitude + "," + altitude + "," + hAccuracy + "," + vAccuracy + "," + locTime;
            if(isShouldSendMessageToUnity(hAccuracy,latitude,longitude)){
                UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnLocationUpdate", info);
                // Only delivered fixes move the reference point, so distance is measured from the
                // last fix Unity received.
                mLastLat = latitude;
                mLastLng = longitude;
            }
        } else {
            UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnAndroidErrorCodeGet", error + "");
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}
