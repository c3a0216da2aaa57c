/*
 * Gives every activity in the library a shared base. Each activity records itself as the static
 * current activity when it is created and when it resumes. On destroy it clears that field only if
 * the field still points to itself, so an older activity never clears a newer one. Creation also
 * stores the application context and lazily builds one OkHttpClient that the network tasks reuse.
 */
package activitybase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ralbetec.accountlib.account.NoticeActivity;

import pelvanex.RalbetecAccountApi;

import okhttp3.OkHttpClient;

public abstract class BaseRalbetecActivity extends Activity {
    public static OkHttpClient httpClient;
    public static Activity currentActivity;
    public static Context appContext;
    /**
     * Falls back to the activity handed to the API when no library activity is alive.
     */
    public static Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity;
        } else {
            return RalbetecAccountApi.activity;
        }
    }

    public void openNoticePage() {
        final Intent intent = new Intent(currentActivity, NoticeActivity.class);
        currentActivity.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//        去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        currentActivity = this;
        appContext = getApplicationContext();

        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
    }
}
