/*
 * Unity host activity that, on creation, asks for coarse and fine location and, from Android Q on,
 * background location. It requests them only when at least one is not yet granted.
 */
package com.tencent.tencentlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity
        extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        permissionCheck();
    }

    private void permissionCheck() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        String[] LOCATION_WITH_BACKGROUND = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
        };


        // From Q on, background location is a separate permission, so the larger set replaces the
        // base one there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = LOCATION_WITH_BACKGROUND;
        }
        // Runtime requests exist only from M on; below it nothing is asked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!hasPermissions(this, permissions)) {
                requestPermissions(permissions, 0);
            }
        }
    }

    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String TAG = "TentcontLocation";
            Log.w(TAG, "hasPermissions: API version < M, returning true by default");
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String permission : permissions) {
            // Checks through the activity's own checkSelfPermission, not the context argument, and
            // returns false as soon as one permission is missing.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
