package preferences;

import app.device.PreferencesHelper;
import app.settings.MmkvSettings;
import app.settings.SharedPrefSettingsStore;

import com.jalsania.apigetway.utils.ApiUtils;
import com.jalsania.base.base.BaseApplication;

/** Hands out the app's settings stores, each made once. */
public class PreferencesManager {
    private static final PreferencesManager singleton = new PreferencesManager();
    private SharedPrefSettingsStore accountPreferences;
    private MmkvSettings m01Preferences;

    public static PreferencesManager getSingleton() {
        return singleton;
    }

    /** The account/session store ("my_sp"). */
    public synchronized SharedPrefSettingsStore getImplAccountPreferencesHelper() {
        if (accountPreferences == null) accountPreferences = new SharedPrefSettingsStore();
        return accountPreferences;
    }

    /** The app settings store ("m01_sp"). */
    public synchronized MmkvSettings getImplM01PreferencesHelper() {
        if (m01Preferences == null) m01Preferences = new MmkvSettings();
        return m01Preferences;
    }

    /** The api gateway's store (key suite, token). */
    public PreferencesHelper getImplApiGetWayPreferencesHelper() {
        return ApiUtils.getImplApiGetWayPreferencesHelper(BaseApplication.getInstance());
    }
}
