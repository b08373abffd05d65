/*
 * Builds and caches the OkHttp clients for api, rn, idaas, download and tracker traffic, and
 * shares one static set of signing and header interceptors across all of them. The constructor
 * stores the application context and the preferences helper. create() then builds an HttpHeaders
 * object from caller values and stored defaults and hands it to the shared interceptors. The set*
 * methods only record DNS, cache, interceptor and listener settings; each lazy getter reads them
 * the first time it builds its client, so they must be called before the matching getter.
 */
package com.jalsania.apigetway;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalsania.apigetway.entity.HttpHeaders;
import com.jalsania.apigetway.interceptor.HttpLoggingInterceptor;
import com.jalsania.apigetway.utils.ApiUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.PreferencesHelper;
import signing.DownloadHeaderInterceptor;
import signing.DownloadInterceptor;
import signing.CheckSignInterceptor;
import app.signing.SignInterceptor;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class BaseApi {
    /**
     * Volatile so a context stored on one thread is visible to packageCode and the device id
     * lookup on another. It stores the application context of the context passed in.
     */
    public volatile static Context mApplicationContext;
    /**
     * Static, so every BaseApi instance shares these three interceptors and whatever headers the
     * latest create() call put into them.
     */
    protected static SignInterceptor signInterceptor = new SignInterceptor();
    protected static CheckSignInterceptor checkSignInterceptor = new CheckSignInterceptor();
    protected static DownloadHeaderInterceptor downloadHeaderInterceptor = new DownloadHeaderInterceptor();
    /**
     * Each client field stays null until its getter first builds it under the instance lock. After
     * that the client is reused, and later set* calls no longer change it.
     */
    private OkHttpClient httpClient = null;
    private OkHttpClient rnHttpClient = null;
    private OkHttpClient idaasClient = null;
    private OkHttpClient downloadClient = null;
    private OkHttpClient trackerHttpClient = null;
    /**
     * Copied into the X_CHJ_Env header only when create() runs, so setEvn must be called before
     * create() to take effect.
     */
    private String env = "";
    private List<Interceptor> interceptors, networkInterceptors;
    private List<Interceptor> idaasNetworkInterceptors;
    private Dns dnsResolver;
    private Cache cache;
    private PreferencesHelper preferencesHelper;
    private EventListener.Factory eventListenerFactory;
    /**
     * Private and not assigned anywhere in this class. Each builder adds it only in debug builds
     * and only when it is non-null.
     */
    private static Interceptor mFlipperOkhttpInterceptor;
    /**
     * Each new instance overwrites the static context with its own application context, and
     * ResourceUtils is initialised with that same context.
     */
    public BaseApi(Context context) {
        ResourceUtils.init(context.getApplicationContext());
        mApplicationContext = context.getApplicationContext();
        preferencesHelper = ApiUtils.getImplApiGetWayPreferencesHelper(context);
    }
    /**
     * Builds a fresh header set field by field: a non-empty caller value wins, otherwise a default
     * or stored value is used. For example, create(null) gives user agent "undefined", language
     * "zh-CN", content type "application/json", model name "ANDROID" and device model Build.MODEL,
     * with token and keys read from the preferences helper.
     */
    public void create(HttpHeaders httpHeaders) {
        HttpHeaders headers = new HttpHeaders();
        // Only null is checked here, so an empty user agent string is kept; the other fields use
        // TextUtils.isEmpty and replace empty strings too.
        if (httpHeaders != null && httpHeaders.getX_CHJ_User_Agent() != null) {
            headers.setX_CHJ_User_Agent(httpHeaders.getX_CHJ_User_Agent());
        } else {
            headers.setX_CHJ_User_Agent("undefined");
        }
        headers.setX_CHJ_Env(this.env);
        // Replaced with an empty object so the getters below need no null checks; every field then
        // falls back to its default.
        if (httpHeaders == null) {
            httpHeaders = new HttpHeaders();
        }
        headers.setContent_Language(TextUtils.isEmpty(httpHeaders.getContent_Language()) ? "zh-CN" : httpHeaders.getContent_Language());
        headers.setX_CHJ_Deviceid(TextUtils.isEmpty(httpHeaders.getX_CHJ_Deviceid()) ? DeviceUtils.getDeviceId(mApplicationContext) : httpHeaders.getX_CHJ_Deviceid());
        // The app version is filled from packageCode, which returns the version name rather than a
        // numeric code.
        headers.setX_CHJ_APP_Version(TextUtils.isEmpty(httpHeaders.getX_CHJ_APP_Version()) ? packageCode() + "" : httpHeaders.getX_CHJ_APP_Version());
        headers.setX_CHJ_TOKEN(TextUtils.isEmpty(httpHeaders.getX_CHJ_TOKEN()) ? preferencesHelper.getHeadToken() : httpHeaders.getX_CHJ_TOKEN());
        headers.setX_CHJ_HAC_KEY(TextUtils.isEmpty(httpHeaders.getX_CHJ_HAC_KEY()) ? preferencesHelper.getHacKEY() : httpHeaders.getX_CHJ_HAC_KEY());
        headers.setX_CHJ_KEY(TextUtils.isEmpty(httpHeaders.getX_CHJ_KEY()) ? preferencesHelper.getKeyId() : httpHeaders.getX_CHJ_KEY());
        headers.setX_CHJ_HAC_AES_ID(TextUtils.isEmpty(httpHeaders.getX_CHJ_HAC_AES_ID()) ? preferencesHelper.getAesKEY() : httpHeaders.getX_CHJ_HAC_AES_ID());
        headers.setContent_Type(TextUtils.isEmpty(httpHeaders.getContent_Type()) ? "application/json" : httpHeaders.getContent_Type());
        headers.setX_CHJ_ModelName(TextUtils.isEmpty(httpHeaders.getX_CHJ_ModelName()) ? "ANDROID" : httpHeaders.getX_CHJ_ModelName());
        headers.setX_CHJ_DeviceModel(TextUtils.isEmpty(httpHeaders.getX_CHJ_DeviceModel()) ? Build.MODEL : httpHeaders.getX_CHJ_DeviceModel());

        // The same headers object goes to all three shared interceptors, so a later create() on
        // any instance replaces the headers for every client already built.
        checkSignInterceptor.setImplApiGetWayPreferencesHelper(preferencesHelper);
        signInterceptor.setImplApiGetWayPreferencesHelper(preferencesHelper);
        checkSignInterceptor.setHttpHeaders(headers);
        signInterceptor.setHttpHeaders(headers);
        downloadHeaderInterceptor.setHttpHeaders(headers);
    }


    public void setPrintingEventListener(EventListener.Factory eventListenerFactory) {
        this.eventListenerFactory = eventListenerFactory;
        // The guard looks only at httpClient. If that client already exists the new listener won't
        // reach it; this is logged and, in debug builds, thrown as a RuntimeException. The other
        // set* methods follow the same pattern.
        if (this.httpClient != null) {
            Log.e("BaseApi", "setPrintingEventListener HttpClient not null");
            if (ApiGatewayConfig.isDebug()) {
                throw new RuntimeException("mHttpClient not null");
            }
        }
    }

    /**
     * 获取当前apk的版本名称
     */
    public String packageCode() {
        // Falls back to "0.0.0" when no context has been stored yet or the package lookup throws
        // NameNotFoundException.
        String pkName = "0.0.0";
        if (mApplicationContext != null) {
            PackageManager manager = mApplicationContext.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(mApplicationContext.getPackageName(), 0);
                pkName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkName;
    }


    /***
     * http域名解析，主要是配置使用httpdns，未配置则使用系统DNS解析
     ***/
    public void setHttpDns(Dns dnsResolver) {
        this.dnsResolver = dnsResolver;
        if (httpClient != null) {
            Log.e("BaseApi", "setHttpDns HttpClient not null");
            if (ApiGatewayConfig.isDebug()) {
                throw new RuntimeException("mHttpClient not null");
            }
        }
    }

    /***
     * 设置自定义http拦截器，请在httpclient实例前设置生效
     ***/
    public void setInterceptor(List<Interceptor> interceptor) {
        this.interceptors = interceptor;
        if (httpClient != null) {
            Log.e("BaseApi", "setInterceptor HttpClient not null");
            if (ApiGatewayConfig.isDebug()) {
                throw new RuntimeException("mHttpClient not null");
            }
        }
    }

    public void setNetworkInterceptor(List<Interceptor> interceptor) {
        this.networkInterceptors = interceptor;
        if (httpClient != null) {
            Log.e("BaseApi", "setNetworkInterceptor HttpClient not null");
            if (ApiGatewayConfig.isDebug()) {
                throw new RuntimeException("mHttpClient not null");
            }
        }
    }

    public void setIdaasHttpClientNetworkInterceptor(List<Interceptor> idaasNetworkInterceptors) {
        this.idaasNetworkInterceptors = idaasNetworkInterceptors;
        // Here the guard checks idaasClient, the only client this list feeds.
        if (idaasClient != null) {
            Log.e("BaseApi", "setIdaasHttpClientNetworkInterceptor mHttpIDassClient not null");
            if (ApiGatewayConfig.isDebug()) {
                throw new RuntimeException("mHttpClient not null");
            }
        }
    }

    /***
     * http 请求的缓存目录设置，请在httpclient实例前设置生效，
     ***/
    public void setNetCache(File cacheDir, int size) {
        // The Cache is created immediately, with size as its maximum in bytes. The api, rn, idaas
        // and tracker clients use it; the download client does not.
        cache = new Cache(cacheDir, size);
        if (httpClient != null) {
            Log.e("BaseApi", "setNetCache HttpClient not null");
            if (ApiGatewayConfig.isDebug()) {
                throw new RuntimeException("mHttpClient not null");
            }
        }
    }

    public void setEvn(String env) {
        // Updates env only; headers already built by create() keep the old value until create()
        // runs again.
        this.env = env;
    }

    /**
     * 动态设置请求头
     ***/
    public void setExHeader(Map<String, String> exHeader) {
        // Sets extra headers on the shared signInterceptor, so they reach every client that
        // includes it, which is all of them except the download client.
        signInterceptor.setExpendHeader(exHeader);
    }

    public HttpHeaders getHttpHeaders() {
        return signInterceptor.getHttpHeaders();
    }
    public PreferencesHelper getImplApiGetWayPreferencesHelper() {
        return preferencesHelper;
    }
    public OkHttpClient getHttpClient() {
        // Synchronizing on this makes concurrent first callers get one client instead of each
        // building their own.
        synchronized (this) {
            if (this.httpClient == null) {
                this.httpClient = createApiClient();
            }
            return this.httpClient;
        }
    }
    public OkHttpClient getRnHttpClient() {
        synchronized (this) {
            if (this.rnHttpClient == null) {
                // Built by createApiClient with the same settings as httpClient, but as a separate
                // OkHttpClient with its own connection pool and dispatcher.
                this.rnHttpClient = createApiClient();
            }
            return this.rnHttpClient;
        }
    }


    public OkHttpClient getIDaasClient() {
        synchronized (this) {
            if (this.idaasClient == null) {
                this.idaasClient = createIdaasClient();
            }
            return this.idaasClient;
        }
    }

    public OkHttpClient getDownloadClient() {
        synchronized (this) {
            if (this.downloadClient == null) {
                this.downloadClient = createDownloadClient();
            }
            return this.downloadClient;
        }
    }
    public OkHttpClient getTrackerHttpClient() {
        synchronized (this) {
            if (this.trackerHttpClient == null) {
                this.trackerHttpClient = createTrackerClient();
            }
            return this.trackerHttpClient;
        }
    }
    private OkHttpClient createDownloadClient() {
        // Connect, read and write timeouts are 30 seconds each. This client has no signing
        // interceptors, no caller interceptors and no cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);
        if (ApiGatewayConfig.isDebug() && mFlipperOkhttpInterceptor != null) {
            builder.addInterceptor(mFlipperOkhttpInterceptor);
        }
        // DownloadInterceptor runs as an application interceptor after the debug one.
        // downloadHeaderInterceptor runs as a network interceptor, so it sees each redirect and
        // each retried attempt.
        builder.addInterceptor(new DownloadInterceptor(3)).
                addNetworkInterceptor(downloadHeaderInterceptor);
        if (dnsResolver != null) {
            builder.dns(dnsResolver);
        }
        if (eventListenerFactory != null) {
            builder.eventListenerFactory(eventListenerFactory);
        }
        return builder.build();
    }

    /**
     * Network interceptors run in the order added: signInterceptor, checkSignInterceptor, then the
     * caller's list, then Flipper. Each one sees the headers added by the ones before it. Caller
     * application interceptors run once per call, before any network interceptor. Read and write
     * timeouts keep the OkHttp defaults.
     */
    private OkHttpClient createApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .addNetworkInterceptor(signInterceptor)
                .addNetworkInterceptor(checkSignInterceptor);

        // Application interceptors are added in list order; a null list adds nothing.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        if (networkInterceptors != null) {
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        if (ApiGatewayConfig.isDebug() && mFlipperOkhttpInterceptor != null) {
            builder.addNetworkInterceptor(mFlipperOkhttpInterceptor);
        }

        builder.retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS);

        if (cache != null) {
            builder.cache(cache);
        }

        if (dnsResolver != null) {
            builder.dns(dnsResolver);
        }

        if (eventListenerFactory != null) {
            builder.eventListenerFactory(eventListenerFactory);
        }
        return builder.build();
    }

    /**
     * This client omits checkSignInterceptor. In debug builds it logs full bodies through an
     * application interceptor.
     */
    private OkHttpClient createIdaasClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .addNetworkInterceptor(signInterceptor);
        if (idaasNetworkInterceptors != null) {
            for (Interceptor interceptor : idaasNetworkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        if (ApiGatewayConfig.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            if (mFlipperOkhttpInterceptor != null) {
                builder.addNetworkInterceptor(mFlipperOkhttpInterceptor);
            }
        }

        builder.retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS);

        if (dnsResolver != null) {
            builder.dns(dnsResolver);
        }
        if (cache != null) {
            builder.cache(cache);
        }
        if (eventListenerFactory != null) {
            builder.eventListenerFactory(eventListenerFactory);
        }

        return builder.build();
    }


    private OkHttpClient createTrackerClient() {
        // Uses the same signing pair as the api client but no caller interceptors and no event
        // listener factory. Connect timeout is 30 seconds; the other timeouts keep the defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .addNetworkInterceptor(signInterceptor)
                .addNetworkInterceptor(checkSignInterceptor);

        if (ApiGatewayConfig.isDebug() && mFlipperOkhttpInterceptor != null) {
            builder.addNetworkInterceptor(mFlipperOkhttpInterceptor);
        }
        builder.retryOnConnectionFailure(true).connectTimeout(30L, TimeUnit.SECONDS);

        if (cache != null) {
            builder.cache(cache);
        }
        if (dnsResolver != null) {
            builder.dns(dnsResolver);
        }
        return builder.build();
    }
}
