package com.prilania.android.datastore;

import app.settings.SharedPrefSettingsStore;
import preferences.PreferencesManager;

/** The signed-in account's data, read from the account store. */
public class AccountDataStorePreferences {
    private static final AccountDataStorePreferences instance = new AccountDataStorePreferences();

    public static AccountDataStorePreferences getInstance() {
        return instance;
    }

    private SharedPrefSettingsStore store() {
        return PreferencesManager.getSingleton().getImplAccountPreferencesHelper();
    }

    public String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public String getAccountid() {
        return store().getAccountid();
    }

    public boolean getLoginStatus() {
        return store().getLoginStatus();
    }
}
