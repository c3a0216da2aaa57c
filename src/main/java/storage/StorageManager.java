/*
 * Keeps string values in the current activity's private preferences, Base64-encoded through
 * StringCodec on write and decoded on read.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import activitybase.BaseRalbetecActivity;

public class StorageManager {
    public static final StorageManager INSTANCE = new StorageManager();

    public SharedPreferences store() {
        return BaseRalbetecActivity.getCurrentActivity().getSharedPreferences("ralbetec_storage", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        store().edit().putString(key, StringCodec.encode(value)).apply();
    }

    public String get(String key) {
        return StringCodec.decode(store().getString(key, null));
    }

    // 未保存过登录状态时为 -1
    public int getLoginState() {
        try {
            // A missing key decodes to null and parsing it throws, so both an absent record and a
            // malformed one take the -1 path.
            return new JSONObject(get("ralbetec_login")).getInt("isLogin");
        } catch (Exception e) {
            return -1;
        }
    }
}
