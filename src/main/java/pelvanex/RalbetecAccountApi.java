/*
 * Keeps the partner credentials, host activity and callback in static fields so the library's
 * activities and tasks can reach them, and implements the account API on top of the storage and
 * session singletons. Constructing an instance stores the credentials. Only when the saved login
 * state is -1 does it start user initialization: the session is loaded at once, then a background
 * thread posts the device uuid with a signed timestamp. On success that thread stores the returned
 * user data and sets login state 0. Logout and getUserInfo both use the {"uid":-1} record to mean
 * that no user is logged in.
 */
package pelvanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbetec.accountlib.account.NoticeActivity;
import com.ralbetec.accountlib.account.zhetian.ZTPhoneLoginActivity;
import com.ralbetec.accountlib.api.ICallback;
import com.ralbetec.accountlib.api.IPelvaNex;

import activitybase.BaseRalbetecActivity;
import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.TimeUtil;
import storage.SessionManager;
import storage.StorageManager;
import toast.ToastUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RalbetecAccountApi implements IPelvaNex {
    public static Activity activity;
    public static String partnerId;
    public static String partnerKey;

    public static boolean initialized = false;

    public static ICallback callback;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the API. The init
     * thread posts toast runnables through it to reach that thread. handleMessage is empty, so
     * only posted runnables have any effect.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
        }
    };

    /**
     * Each new instance overwrites the statics, so the most recently constructed API decides the
     * credentials and activity that every request uses.
     */
    public RalbetecAccountApi(Activity activity, String partnerId, String partnerKey) {
        RalbetecAccountApi.activity = activity;
        RalbetecAccountApi.partnerId = partnerId;
        RalbetecAccountApi.partnerKey = partnerKey;

        if (StorageManager.INSTANCE.getLoginState() == -1) {
//            api初始化
            initUser();
            // Becomes true only on this branch, as soon as the thread is started rather than when
            // its request completes.
            initialized = true;
        }
        Log.i("RalbetecAccountlib.api", "API初始化完成 ");
    }

    /**
     * Wraps the flag as {"isLogin": flag} under ralbetec_login. Callers use 1 after a successful
     * auto-login and 0 after logout, a rejection or user init. A JSONException is swallowed, which
     * keeps the previous state.
     */
    public static void saveLoginState(int flag) {
        try {
            JSONObject state = new JSONObject();
            state.put("isLogin", flag);
            StorageManager.INSTANCE.put("ralbetec_login", state.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getUserInfo() {
        try {
            return SessionManager.INSTANCE.getUserInfo();
        } catch (Exception ignored) {
            // If the session lookup throws, a new {"uid":-1} object is returned, the same shape
            // that logout writes.
            try {
                JSONObject noLogin = new JSONObject();
                noLogin.put("uid", -1);
                return noLogin;
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public boolean logout() {
        try {
            // Storage is reset before the callback, so onLogoutSuccess observes the logged-out
            // state. An exception returns false and skips the callback.
            StorageManager.INSTANCE.put("ralbetec_storage_userinfo", "{\"uid\":-1}");
            saveLoginState(0);
            Log.i("RalbetecAccountlib.api", "用户退出，目前登录状态=" + StorageManager.INSTANCE.getLoginState());

            if (callback != null) {
                callback.onLogoutSuccess();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void openLogin() {
        Log.i("RalbetecAccountlib.api", "API打开登录");
        final Intent intent = new Intent(activity, ZTPhoneLoginActivity.class);
        // The login result comes back to the host activity's onActivityResult under
        // FOR_RESULT_LOGIN_ZT.
        activity.startActivityForResult(intent, FOR_RESULT_LOGIN_ZT);
    }

    @Override
    public void openUserCenter() {
        Log.i("RalbetecAccountlib.api", "API打开用户中心");

        handler.post(new ToastUtil.MessageEvent("该功能已抛弃"));
    }

    @Override
    public void setCallback(final ICallback callback) {
        RalbetecAccountApi.callback = callback;
    }

    @Override
    public void showNotice() {
        final Intent intent = new Intent(activity, NoticeActivity.class);
        activity.startActivity(intent);
    }

    public final void initUser() {
        // When either credential is missing, no request is made and only an error is logged.
        if (partnerId == null || partnerKey == null) {
            Log.e("RalbetecAccountlib.api", "API还未初始化");
        } else {
            SessionManager.INSTANCE.getUserInfo();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // the same timestamp is sent and signed
                        final String timestamp = "" + TimeUtil.getTimestamp();
                        final Request request = new Request.Builder().url("https://passport.example:8180/GameCenter/intf/account/userInit.go")
                                .post(new FormBody.Builder()
                                .add("partnerId", partnerId).add("platform", "").add("timestamp", timestamp)
                                .add("uuid", DeviceInfo.getUuid(activity)).add("sign", SignUtil.getSign(timestamp)).build()).build();
                        if (BaseRalbetecActivity.httpClient == null) {
                            BaseRalbetecActivity.httpClient = new OkHttpClient();
                        }
                        try (Response response = BaseRalbetecActivity.httpClient.newCall(request).execute()) {
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            Log.i("RalbetecAccountlib.api", "[userInit]响应=" + jsonObject.toString());

                            String code = jsonObject.getString("code");
                            // Only a code equal to this literal stores the data. Any other code
                            // posts a toast and leaves storage and login state untouched.
                            if (code != null && code.equals("00000")) {
                                StorageManager.INSTANCE.put("ralbetec_storage_userinfo",
                                        jsonObject.get("data").toString());
                                SessionManager.INSTANCE.getUserInfo();
                                RalbetecAccountApi.saveLoginState(0);
                            } else {
                                handler.post(new ToastUtil.MessageEvent("API初始化异常"));
                            }
                        }
                    } catch (Exception e) {
                        handler.post(new ToastUtil.MessageEvent("API初始化异常，请检查网络连接"));

                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
