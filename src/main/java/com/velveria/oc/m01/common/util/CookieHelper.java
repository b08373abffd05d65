/*
 * Writes WebView cookies for the ".automaker.example" domain through the shared CookieManager: the
 * device id, an isapp flag, the status bar height, the language and the token. setCookies(token)
 * first enables cookie acceptance, then writes the device cookies, then the token. The no-argument
 * form supplies the stored head token. Cookie names come from preferences but are replaced by a
 * non-empty configured name. setToken can also run alone to rewrite only the token.
 */
package com.velveria.oc.m01.common.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.jalsania.base.base.BaseApplication;
import com.jalsania.base.utils.LocaleUtils;
import com.jalsania.base.utils.DeviceUtils2;
import com.jalsania.base.utils.StatusBarUtils;

import h6.ConfigManager;

import app.device.DeviceUtils;

import preferences.PreferencesManager;

import v1.ChjAppBean;
import v1.NoticeConfigManager;

/**
 * cookie帮助类
 *
 */

public class CookieHelper {

    public static String COOKIE_MODEL_HTTPONLY = "; httponly";
    public static String COOKIE_STATUSBAR_HEIGHT = "statusbarHeight=";

    public static String KEY_COOKIE_ISAPP = "isapp=";

    private static void setDeviceCookies(String deviceid) {
        CookieManager cookieManager = CookieManager.getInstance();
        //设置deviceid
        String cookieDeviceName = PreferencesManager.getSingleton().getImplAccountPreferencesHelper().getCookieDeviceName();
        ChjAppBean chjAppBean = NoticeConfigManager.getInstance().getChjAppBean();
        if (chjAppBean != null && !TextUtils.isEmpty(chjAppBean.getCookieDeviceName())) {
            cookieDeviceName = chjAppBean.getCookieDeviceName();
        }
        // Each call adds or replaces one cookie by name, so these calls do not overwrite each
        // other.
        cookieManager.setCookie(".automaker.example", cookieDeviceName + "=" + deviceid);
        cookieManager.setCookie(".automaker.example", KEY_COOKIE_ISAPP + "1");
        //设置状态栏高度
        float statusBarHeight = DeviceUtils2.pxToDp(StatusBarUtils.getStatusBarHeight(BaseApplication.getInstance().getApplicationContext()));
        // A measured height of 0 would tell pages the bar has no height, so the cookie falls back
        // to "statusbarHeight=26.0". Because the value is a float, a measured 24 dp is sent as
        // "statusbarHeight=24.0".
        if (statusBarHeight == 0) {
            //使用默认值
            statusBarHeight = 26;
        }
        cookieManager.setCookie(".automaker.example", COOKIE_STATUSBAR_HEIGHT + statusBarHeight);

        //设置语言cookie
        LocaleUtils.addCookie(cookieManager);
    }

    public static void setCookies() {
        setCookies(PreferencesManager.getSingleton().getImplApiGetWayPreferencesHelper().getHeadToken());
    }

    public static void setToken(String token) {
        CookieManager cookieManager = CookieManager.getInstance();
        //设置token
        String cookieTokenName = PreferencesManager.getSingleton().getImplAccountPreferencesHelper().getCookieTokenName();
        //config优先
        String configString = ConfigManager.getInstance().getConfigString("app", "cookieTokenName");
        if (!TextUtils.isEmpty(configString)) {
            cookieTokenName = configString;
        }
        // A null or empty token writes "name=" with no value and no httponly flag, which blanks
        // the token cookie instead of skipping it.
        if (TextUtils.isEmpty(token)) {
            cookieManager.setCookie(".automaker.example", cookieTokenName + "=");
        } else {
            // For example, the token abc becomes "name=abc; httponly".
            cookieManager.setCookie(".automaker.example", cookieTokenName + "=" + token + COOKIE_MODEL_HTTPONLY);
        }
    }

    public static void setCookies(String token) {
        CookieManager cookieManager = CookieManager.getInstance();
        //开启cookie支持
        cookieManager.setAcceptCookie(true);
        //设置device id
        setDeviceCookies(DeviceUtils.getDeviceId(BaseApplication.getInstance()));
        //设置token
        setToken(token);
    }


}
