/*
 * Caches the current user's uid, token and login state in one shared instance. Each call to
 * getUserInfo refreshes them from the stored user record.
 */
package storage;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();

    public long uid = -1;
    public String token;
    // 0：还需要实名认证
    public int loginState;

    // 读取保存的用户，没有用户时为 {"uid":-1}
    public JSONObject getUserInfo() {
        JSONObject user = new JSONObject();
        try {
            user = new JSONObject(StorageManager.INSTANCE.get("ralbetec_storage_userinfo"));
        } catch (Exception e) {
            try {
                user.put("uid", -1);
            } catch (JSONException ignored) {
            }
        }
        // The fields are overwritten on every call, so a missing or unreadable record resets them
        // to uid -1, a null token and state 0.
        uid = user.optLong("uid", -1);
        token = user.optString("token", null);
        loginState = user.optInt("loginState");
        return user;
    }
}
