// Stand-in for the vendor account (sign-in) SDK, imported as app.account.AccountSdk and
// app.listener.AccountSdk. It keeps what the app sets up and always answers "not signed in".
package app.account;

import android.content.Context;

import com.jalsania.apigetway.ApiGateway;

public class AccountSdk {
    private static final AccountSdk INSTANCE = new AccountSdk();
    private final AccountPreferences preferences = new AccountPreferences();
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

    public AccountPreferences getImplAccountPreferencesHelper() {
        return preferences;
    }

    public ApiGateway getApiGetway() {
        return ApiGateway.getApiGateway();
    }

    /** Signed out: no phone and no account id. */
    public static class AccountPreferences {
        public String getPhone() {
            return "";
        }

        public String getAccountid() {
            return "";
        }
    }
}
