package com.prilania.android.business.common.http;

import android.app.Application;
import android.os.Build;

import com.jalsania.apigetway.ApiGateway;
import com.jalsania.apigetway.ApiGatewayConfig;
import com.jalsania.apigetway.entity.HttpHeaders;
import com.prilania.android.business.common.config.ApiConfig;
import com.prilania.android.business.common.util.EnvironmentUtils;

import app.session.TokenEventHandler;

import java.io.File;
import java.util.Locale;

/** Builds the app's OkHttp clients once, through the gateway (BaseApi), with the app's session listener. */
public class CommonDataManager {
    private static final CommonDataManager INSTANCE = new CommonDataManager();
    private volatile ApiGateway api;

    public static CommonDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (api != null) return;
        // The gateway appends paths that start with "/".
        ApiGatewayConfig.setApiHost(ApiConfig.getAPI_HOST().replaceAll("/+$", ""));
        ApiGateway gateway = new ApiGateway(app);
        gateway.setEvn(EnvironmentUtils.getEnv());
        gateway.setNetCache(new File(app.getCacheDir(), "http"), 10 * 1024 * 1024);
        gateway.setPrintingEventListener(PrintingEventListener.FACTORY);
        HttpHeaders headers = new HttpHeaders();
        headers.setX_CHJ_User_Agent(app.getPackageName() + "/" + gateway.packageCode() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        headers.setContent_Language(Locale.getDefault().toLanguageTag());
        gateway.create(headers);
        gateway.setSessionListener(new TokenEventHandler());
        api = gateway;
    }

    public ApiGateway getApi() {
        return api;
    }
}
