/*
 * Runs one auto-login request and reports back to the login activity only through its uiHandler.
 * The request is a form post with the partner id, the saved uid and token, a timestamp and a
 * signature of that timestamp. On success the returned data replaces the stored user info, the
 * login state is saved as 1 and the activity is told to finish the login. On a rejected reply the
 * stored user is reset to uid -1, state 0 is saved, message 4 is sent and the server's message or
 * a default text is toasted.
 */
package autologin;

import android.os.Message;
import android.util.Log;

import com.ralbetec.accountlib.account.zhetian.ZTPhoneLoginActivity;

import activitybase.BaseRalbetecActivity;
import app.util.SignUtil;
import app.util.TimeUtil;
import pelvanex.RalbetecAccountApi;
import storage.SessionManager;
import storage.StorageManager;
import toast.ToastUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AutoLoginTask implements Runnable {
    public final ZTPhoneLoginActivity activity;

    public AutoLoginTask(final ZTPhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // the same timestamp is sent and signed
            final String timestamp = "" + TimeUtil.getTimestamp();
            final Request request = new Request.Builder().url("https://passport.example:8180/GameCenter/intf/account/autoLogin.go")
                    .post(new FormBody.Builder().add("partnerId", RalbetecAccountApi.partnerId)
                    .add("platform", "").add("timestamp", timestamp).add("uid", "" + SessionManager.INSTANCE.uid)
                    .add("token", SessionManager.INSTANCE.token)
                    .add("sign", SignUtil.getSign(timestamp)).build()).build();
            if (BaseRalbetecActivity.httpClient == null) {
                BaseRalbetecActivity.httpClient = new OkHttpClient();
            }
            // execute() blocks, so run() has to be called off the UI thread. The
            // try-with-resources closes the response even when parsing or getString throws.
            try (Response response = BaseRalbetecActivity.httpClient.newCall(request).execute()) {
                JSONObject jsonObject = new JSONObject(response.body().string());

                Log.i("RalbetecAccountlib.login.login", "[auto login]响应=" + jsonObject.toString());

                String code = jsonObject.getString("code");
                if (code != null && code.equals("00000")) {
//                登录成功
                    Log.i("RalbetecAccountlib.login.login", "自动登录成功");
                    activity.uiHandler.post(new ToastUtil.MessageEvent("自动登录成功"));

                    RalbetecAccountApi.saveLoginState(1);
                    StorageManager.INSTANCE.put("ralbetec_storage_userinfo",
                            jsonObject.get("data").toString());
                    // Reloads the session from the freshly written storage, so it holds the new
                    // user before finishLogin runs.
                    SessionManager.INSTANCE.getUserInfo();
                    activity.finishLogin(true);
                } else {
                    StorageManager.INSTANCE.put("ralbetec_storage_userinfo", "{\"uid\":-1}");
                    RalbetecAccountApi.saveLoginState(0);

                    final Message message = new Message();
                    message.what = 4;
                    activity.uiHandler.sendMessage(message);

                    activity.uiHandler.post(new ToastUtil.MessageEvent(jsonObject.optString("msg", "自动登录已过期，请重新登录")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception path sends the same what value 4 as the rejected branch. It leaves the
            // stored user info and login state unchanged, and its toast tells the user to log in
            // again.
            activity.uiHandler.sendEmptyMessage(4);
            activity.uiHandler.post(new ToastUtil.MessageEvent("自动登录失败，请重新登录"));
        }
    }
}
