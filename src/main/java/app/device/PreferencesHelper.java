package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gateway's stored values: key suite (key id, HMAC and AES keys), token and VIN.
 */
public class PreferencesHelper {
    private final SharedPreferences sp;

    public PreferencesHelper(Context context) {
        sp = context.getSharedPreferences("apigetway_preferences", Context.MODE_PRIVATE);
    }

    /** The one device id of the app (j6.DeviceIdStore). */
    public String getDeviceId() { return DeviceUtils.getDeviceId(null); }
    public String getKeyId() { return sp.getString("key_id", ""); }
    public String getHeadToken() { return sp.getString("head_token", ""); }
    public String getHacKEY() { return sp.getString("hac_key", ""); }
    public String getAesKEY() { return sp.getString("aes_key", ""); }
    public String getVin() { return sp.getString("vin", ""); }

    /** Stores one key suite at once. */
    public void setKeySuite(String keyId, String hacKey, String aesKey) {
        sp.edit().putString("key_id", keyId).putString("hac_key", hacKey).putString("aes_key", aesKey).apply();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
