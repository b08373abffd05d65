// Stand-in for the vendor account (sign-in) SDK, imported as app.account.AccountSdk and
// app.listener.AccountSdk. It keeps what the app sets up and always answers "not signed in"; its
// account preferences are the app's own store.
package app.account;

import android.content.Context;

import com.jalsania.apigetway.ApiGateway;

import app.settings.SharedPrefSettingsStore;
import preferences.PreferencesManager;

public class AccountSdk {
    private static final AccountSdk INSTANCE = new AccountSdk();
    private String channel;
    private Boolean netEnvTest;

    public static AccountSdk getInstance() {
        return INSTANCE;
    }

    public static AccountSdk getSingleton() {
        return INSTANCE;
    }

    public void init(String channel, Context context) {
        this.channel = channel;
    }

    /** No sign-in service here: the account stays signed out. */
    public void loginAccount(String token) {
    }

    public void enableDebugLog(boolean enable) {
    }

    /** true selects the test backend, false production. */
    public void setNetEnv(boolean test) {
        netEnvTest = test;
    }

    public Boolean getNetEnv() {
        return netEnvTest;
    }

    public boolean isLogin() {
        return false;
    }

    public SharedPrefSettingsStore getImplAccountPreferencesHelper() {
        return PreferencesManager.getSingleton().getImplAccountPreferencesHelper();
    }

    public ApiGateway getApiGetway() {
        return ApiGateway.getApiGateway();
    }
}
