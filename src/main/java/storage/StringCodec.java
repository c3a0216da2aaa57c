/*
 * Converts strings to and from single-line Base64 of their UTF-8 bytes. decode passes null
 * through, so a missing preference stays null.
 */
package storage;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String stored) {
        if (stored == null) {
            return null;
        }
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
