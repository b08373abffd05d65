/*
 * Wraps one MMKV store as the app's key-value settings. It offers typed getters and setters for
 * fixed keys, plus generic put, get and remove methods that write to that same store. The
 * constructor must run before any other method: it initialises MMKV if needed, opens the store in
 * multi-process mode and moves the contents of the legacy SharedPreferences file with the same
 * name into it. Most setters write with apply(), which returns before the write is flushed;
 * setCurrentBottomItem, clear and removeCommit use commit() instead. The named getters hard-code
 * their own defaults, so "", 0, -1, 1, false or true can each mean "never set".
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsania.base.base.BaseApplication;
import com.tencent.mmkv.MMKV;

import java.util.Set;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

public class MmkvSettings {


    /**
     * Set once in the constructor and used by every accessor, so all keys in the class, fixed or
     * caller-supplied, share one namespace.
     */
    private MMKV store;
    public static final String DEFAULT_NO_TOKEN = "";

    public static final int DEFAULT_AGREEMENT_VERSION = 1;
    /**
     * Used both as the legacy SharedPreferences file name and as the MMKV ID, which is what lets
     * the constructor import one into the other.
     */
    private static final String FILE_NAME = "m01_sp";
    private static final String KEY_SERVICE_MAIN_NAME = "KEY_SERVICE_MAIN_NAME";
    private static final String SP_LATEST_INDEX = "SP_LATEST_INDEX";
    private static final String SP_LATEST_NAME = "SP_LATEST_NAME";
    private static final String KEY_BOTTOM_SELECT = "KEY_BOTTOM_SELECT";
    private static final String KEY_CURRENT_LAT = "KEY_CURRENT_LAT";
    private static final String KEY_CURRENT_LON = "KEY_CURRENT_LON";
    private static final String KEY_CURRENT_CAR_VIN = "KEY_CURRENT_CAR_VIN";
    private static final String KEY_CURRENT_CAR_SERIES = "KEY_CURRENT_CAR_SERIES";
    private static final String KEY_CURRENT_CAR_VARIABLE_MODEL = "KEY_CURRENT_CAR_VARIABLE_MODEL";
    private static final String OpenWifiPlayVideo = "OpenWifiPlayVideo";
    private static final String ApplicationUsedLogin = "ApplicationUsedLogin";
    private static final String AgreementVersion = "AgreementVersion";
    /**
     * These two are suffixes appended after a device MAC string, so each device gets its own flag
     * keys; for example "AA:BB" becomes "AA:BBble_has_opened".
     */
    private static final String KEY_SITE_BLE_HAS_OPENED = "ble_has_opened";
    private static final String KEY_SITE_BLE_HAS_SECURITY_RISK = "ble_has_security_risk";

    /**
     * Used as a prefix with the user id appended after it, the reverse order of the BLE keys.
     */
    private static final String KEY_USER_PRIVATE_MSG_NOTIFICATION = "KEY_USER_PRIVATE_MSG_NOTIFICATION";
    private static final String chj_config_center = "chj_config_center_v2";
    private static final String open_install_data = "open_install_data";

    /**
     * Fetching the legacy SharedPreferences first and clearing it last makes construction a
     * migration. The first run copies old values into MMKV. Later constructions import from the
     * cleared file, so values already in MMKV are kept unless the legacy file was written to
     * again.
     */
    public MmkvSettings() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // MMKV needs a Context-based initialisation before mmkvWithID can open a store; a null
        // root directory is taken as "not yet initialised", so building another instance does not
        // initialise it twice.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(BaseApplication.getInstance());
        }
        // MULTI_PROCESS_MODE lets other processes of the app open the same ID and see these
        // writes.
        store = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
        // Migrate the old SharedPreferences content into MMKV, then wipe it
        if (store != null) {
            store.importFromSharedPreferences(sp);
        }
        // apply() clears the legacy file asynchronously, so the wipe may not be on disk yet when
        // the constructor returns.
        sp.edit().clear().apply();
    }

    /**
     * Removes every key in the store, including the generic and per-device entries. commit() makes
     * sure the data is gone when the method returns, and the null check turns the call into a
     * no-op if the store was never opened.
     */
    public void clear() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (store != null) {
            SharedPreferences.Editor edit = store.edit();
            edit.clear();
            edit.commit();

        }
    }

    public void setSplitServiceName(String name) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(KEY_SERVICE_MAIN_NAME, name).apply();
    }

    public String getSplitServiceName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(KEY_SERVICE_MAIN_NAME, "");
    }

    /**
     * Defaults to 0 when nothing is stored, so a caller cannot tell an unset index from an
     * explicit 0.
     */
    public int getLatestIndex() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getInt(SP_LATEST_INDEX, 0);
    }

    public void setLatestIndex(int index) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putInt(SP_LATEST_INDEX, index).apply();
    }

    public void setCurrentLat(String lat) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(KEY_CURRENT_LAT, lat).apply();
    }

    public String getCurrentLat() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(KEY_CURRENT_LAT, "");
    }

    public void setCurrentLon(String lon) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(KEY_CURRENT_LON, lon).apply();
    }

    public String getCurrentLon() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(KEY_CURRENT_LON, "");
    }

    /**
     * Writes with commit(), blocking until the value is persisted, where the neighbouring setters
     * use apply().
     */
    public void setCurrentBottomItem(int item) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putInt(KEY_BOTTOM_SELECT, item).commit();
    }

    /**
     * Returns -1 when nothing was saved; a caller that stored -1 itself gets the same result.
     */
    public int getCurrentBottomItem() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getInt(KEY_BOTTOM_SELECT, -1);
    }

    public void setCurrentCarSeries(String kind) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(KEY_CURRENT_CAR_SERIES, kind).apply();
    }

    public String getCurrentCarSeries() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(KEY_CURRENT_CAR_SERIES, "");
    }

    public void setCurrentCarVariableModel(String videoModel) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(KEY_CURRENT_CAR_VARIABLE_MODEL, videoModel).apply();
    }

    public String getCurrentCarVariableModel() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(KEY_CURRENT_CAR_VARIABLE_MODEL, "");
    }

    public void setCurrentVin(String vin) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(KEY_CURRENT_CAR_VIN, vin).apply();
    }

    public String getCurrentVin() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(KEY_CURRENT_CAR_VIN, "");
    }

    public void setOpenWifiVideo(String str) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(OpenWifiPlayVideo, str).apply();
    }

    public String getOpenWifiVideo() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(OpenWifiPlayVideo, "");
    }

    public void setAppIsUsedLogin(boolean isUsedLogin) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putBoolean(ApplicationUsedLogin, isUsedLogin).apply();
    }

    public boolean getAppIsUsedLogin() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getBoolean(ApplicationUsedLogin, false);
    }

    /**
     * Falls back to DEFAULT_AGREEMENT_VERSION, so an empty or cleared store reads 1 rather than 0.
     */
    public int getAgreementVersion() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getInt(AgreementVersion, DEFAULT_AGREEMENT_VERSION);
    }

    public void setAgreementVersion(int version) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putInt(AgreementVersion, version).apply();
    }

    public void setOpenInstallData(String installData) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(open_install_data, installData).apply();
    }

    public String getOpenInstallData() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(open_install_data, "");
    }

    public void setLatestName(String name) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(SP_LATEST_NAME, name).apply();
    }

    public String getLatestName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(SP_LATEST_NAME, "");
    }

    /**
     * The key is mac followed by the suffix. A null mac becomes "nullble_has_opened" through
     * string concatenation, so every null caller shares that one flag.
     */
    public void setBleHasOpened(String mac, boolean open) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putBoolean(mac + KEY_SITE_BLE_HAS_OPENED, open).apply();
    }

    public boolean getBleHasOpened(String mac) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getBoolean(mac + KEY_SITE_BLE_HAS_OPENED, false);
    }

    /**
     * The parameter named open carries the security-risk flag; it is stored under mac plus the
     * risk suffix and read back by getBleHasSecurityRisk with a false default.
     */
    public void setBleHasSecurityRisk(String mac, boolean open) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putBoolean(mac + KEY_SITE_BLE_HAS_SECURITY_RISK, open).apply();
    }

    public boolean getBleHasSecurityRisk(String mac) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getBoolean(mac + KEY_SITE_BLE_HAS_SECURITY_RISK, false);
    }

    /**
     * The given string is stored under the chj_config_center key; getChjConfig returns "" until it
     * has been set.
     */
    public void setChjConfig(String version) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(chj_config_center, version).apply();
    }

    public String getChjConfig() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(chj_config_center, "");
    }

    /**
     * The key is the prefix followed by userId, e.g. userId "42" gives
     * "KEY_USER_PRIVATE_MSG_NOTIFICATION42".
     */
    public void setUserPrivateMsgOpened(String userId, boolean isOpened) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putBoolean(KEY_USER_PRIVATE_MSG_NOTIFICATION + userId, isOpened).apply();
    }

    /**
     * Defaults to true, so the flag reads as opened for any user with no stored value.
     */
    public boolean getUserPrivateMsgOpened(String userId) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getBoolean(KEY_USER_PRIVATE_MSG_NOTIFICATION + userId, true);
    }

    /**
     * The generic accessors from here on use the same store as the named keys above, so passing a
     * name such as "SP_LATEST_INDEX" reads or overwrites that setting directly.
     */
    public void putString(String name, String value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putString(name, value).apply();
    }

    /**
     * Here the caller chooses the default instead of a hard-coded one; getStringSet, getLong,
     * getInt and getBoolean follow the same rule.
     */
    public String getString(String name, String defaultData) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getString(name, defaultData);
    }

    public void putStringSet(String key, Set<String> value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getStringSet(key, defaultValue);
    }

    public long getLong(String name, long defaultData) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getLong(name, defaultData);
    }

    public void putLong(String name, long value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putLong(name, value).apply();
    }

    public int getInt(String name, int defaultData) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getInt(name, defaultData);
    }

    public void putInt(String name, int value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putInt(name, value).apply();
    }

    public boolean getBoolean(String name, boolean defaultData) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return store.getBoolean(name, defaultData);
    }

    public void putBoolean(String name, boolean value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().putBoolean(name, value).apply();
    }

    public void remove(String name) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().remove(name).apply();
    }

    /**
     * Performs the same removal as remove(), but commit() blocks until the change is written
     * instead of applying it in the background.
     */
    public void removeCommit(String name) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        store.edit().remove(name).commit();
    }
}
