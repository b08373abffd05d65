package com.prilania.android.business.common.http;

import android.app.Application;
import android.os.Build;

import com.jalsania.apigetway.ApiGateway;
import com.jalsania.apigetway.ApiGatewayConfig;
import com.jalsania.apigetway.entity.HttpHeaders;

import java.io.File;
import java.util.Locale;

/** Builds the app's OkHttp clients once, through the gateway (BaseApi). */
public class CommonDataManager {
    private static final CommonDataManager INSTANCE = new CommonDataManager();
    private volatile ApiGateway api;

    public static CommonDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (api != null) return;
        ApiGatewayConfig.setApiHost(startSetting("com.prilania.android.business.common.config.ApiConfig", "API_HOST"));
        ApiGateway gateway = new ApiGateway(app);
        gateway.setEvn(startSetting("com.prilania.android.business.common.util.EnvironmentUtils", "getEnv"));
        gateway.setNetCache(new File(app.getCacheDir(), "http"), 10 * 1024 * 1024);
        gateway.setPrintingEventListener(PrintingEventListener.FACTORY);
        HttpHeaders headers = new HttpHeaders();
        headers.setX_CHJ_User_Agent(app.getPackageName() + "/" + gateway.packageCode() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        headers.setContent_Language(Locale.getDefault().toLanguageTag());
        gateway.create(headers);
        api = gateway;
    }

    public ApiGateway getApi() {
        return api;
    }

    /**
     * A setting of [start] (ApiConfig.API_HOST, EnvironmentUtils.getEnv()), read by name until
     * those classes are merged: a static field or method, or one on a Kotlin object; "" if absent.
     */
    private static String startSetting(String className, String member) {
        try {
            Class<?> c = Class.forName(className);
            Object target = null;
            try {
                target = c.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException ignored) {
            }
            try {
                return String.valueOf(c.getField(member).get(target));
            } catch (NoSuchFieldException e) {
                String getter = member.startsWith("get") ? member : "get" + member;
                return String.valueOf(c.getMethod(getter).invoke(target));
            }
        } catch (Exception e) {
            return "";
        }
    }
}
