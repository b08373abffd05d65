/*
 * Keeps one OkHttp builder and two signing interceptors in static fields, so every instance shares
 * them, and the last instance constructed also sets the shared application context. A constructor
 * records the config and a preferences helper; create then merges caller headers with defaults,
 * hands the result and the helper to both interceptors, and builds the client from the shared
 * builder. Builder changes such as setHttpDns and setNetCache affect only clients built after
 * them, so they must come before create or getClientBuilder to take effect.
 */
package com.prilania.fed.sdk.track.network.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.prilania.fed.sdk.track.network.interceptor.FedCheckSignInterceptor;
import com.prilania.fed.sdk.track.network.interceptor.FedPackageSignInterceptor;

import com.prilania.fed.sdk.track.network.utils.ImplFedApiPreferencesHelper;
import com.prilania.fed.sdk.track.util.DeviceUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedBaseApi {
    private static final long DEFAULT_TIMEOUT = 30;
    private static final String MODEL_NAME = "ANDROID";
    /**
     * Static, so the headers and helper that create sets on one instance are seen by requests from
     * every instance's client.
     */
    protected static FedPackageSignInterceptor mFedPackageSignInterceptor;
    protected static FedCheckSignInterceptor mFedCheckSignInterceptor;
    protected static final OkHttpClient.Builder mClientBuilder;

    static {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        mFedPackageSignInterceptor = new FedPackageSignInterceptor();
        mFedCheckSignInterceptor = new FedCheckSignInterceptor();
        // Network interceptors run in the order added: package signing, then check signing, then
        // any added later such as the logging interceptor.
        mClientBuilder = new OkHttpClient.Builder()
                .followRedirects(true)
                .addNetworkInterceptor(mFedPackageSignInterceptor)
                .hostnameVerifier(
                        new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession sslSession) {
                                // Delegates to the platform default verifier, so hostname checking
                                // matches HttpsURLConnection's.
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                            }
                        }
                )
                .addNetworkInterceptor(mFedCheckSignInterceptor)
                // 失败自动重试
                .retryOnConnectionFailure(true)
                // 请求超时时间 单位/秒
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Static and overwritten by every constructor; packageCode and the device id default read
     * whichever context was set last.
     */
    static volatile Context mApplicationContext;
    protected FedApiConfig mFedApiConfig;
    private ImplFedApiPreferencesHelper mImplFedApiPreferencesHelper;

    public FedBaseApi(Context applicationContext) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mHttpClient = null;
        mApplicationContext = applicationContext;
        mFedApiConfig = new FedApiConfig.Builder().build();
        mImplFedApiPreferencesHelper = new ImplFedApiPreferencesHelper(applicationContext);
    }

    /**
     * Null until create runs; each create replaces it with a fresh build.
     */
    protected OkHttpClient mHttpClient;

    public void create(FedHttpHeaders httpHeaders) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        FedHttpHeaders fedHttpHeaders = new FedHttpHeaders();
        // Caller values are copied only when non-empty; otherwise each header falls back to a
        // default, e.g. a null argument gives user agent "undefined", language zh-CN, content type
        // application/json, and token and keys from the preferences helper.
        if (httpHeaders != null && httpHeaders.getX_CHJ_User_Agent() != null) {
            fedHttpHeaders.setX_CHJ_User_Agent(httpHeaders.getX_CHJ_User_Agent());
        } else {
            fedHttpHeaders.setX_CHJ_User_Agent("undefined");
        }
        String env = "prod";
        if (getApiConfig() != null) {
            // Maps the official code to an environment name: 2 test, 3 dev, 4 ontest, 5 testone, 6
            // testtwo; any other value stays prod.
            switch (getApiConfig().getOfficial()) {
                case 2:
                    env = "test";
                    break;
                case 3:
                    env = "dev";
                    break;
                case 4:
                    env = "ontest";
                    break;
                case 5:
                    env = "testone";
                    break;
                case 6:
                    env = "testtwo";
                    break;
            }
        }
        fedHttpHeaders.setX_CHJ_Env(env);
        if (httpHeaders == null) {
            // Replaced by an empty instance so the getters below can be called without a null
            // check.
            httpHeaders = new FedHttpHeaders();
        }
        fedHttpHeaders.setX_CHJ_Version(TextUtils.isEmpty(httpHeaders.getX_CHJ_Version()) ? "0.1-20160523142212" : httpHeaders.getX_CHJ_Version());
        fedHttpHeaders.setContent_Language(TextUtils.isEmpty(httpHeaders.getContent_Language()) ? "zh-CN" : httpHeaders.getContent_Language());
        fedHttpHeaders.setX_CHJ_Deviceid(TextUtils.isEmpty(httpHeaders.getX_CHJ_Deviceid()) ? DeviceUtils.getDeviceId(mApplicationContext) : httpHeaders.getX_CHJ_Deviceid());
        // packageCode() + "" turns the version name into a String, which is "0.0.0" when no
        // context is set.
        fedHttpHeaders.setX_CHJ_APP_Version(TextUtils.isEmpty(httpHeaders.getX_CHJ_APP_Version()) ? packageCode() + "" : httpHeaders.getX_CHJ_APP_Version());
        fedHttpHeaders.setX_CHJ_TOKEN(TextUtils.isEmpty(httpHeaders.getX_CHJ_TOKEN()) ? mImplFedApiPreferencesHelper.getHeadToken() : httpHeaders.getX_CHJ_TOKEN());
        fedHttpHeaders.setX_CHJ_HAC_KEY(TextUtils.isEmpty(httpHeaders.getX_CHJ_HAC_KEY()) ? mImplFedApiPreferencesHelper.getHacKEY() : httpHeaders.getX_CHJ_HAC_KEY());
        fedHttpHeaders.setX_CHJ_KEY(TextUtils.isEmpty(httpHeaders.getX_CHJ_KEY()) ? mImplFedApiPreferencesHelper.getKeyId() : httpHeaders.getX_CHJ_KEY());
        fedHttpHeaders.setX_CHJ_HAC_AES_ID(TextUtils.isEmpty(httpHeaders.getX_CHJ_HAC_AES_ID()) ? mImplFedApiPreferencesHelper.getAesKEY() : httpHeaders.getX_CHJ_HAC_AES_ID());
        fedHttpHeaders.setContent_Type(TextUtils.isEmpty(httpHeaders.getContent_Type()) ? "application/json" : httpHeaders.getContent_Type());
        fedHttpHeaders.setX_CHJ_ModelName(TextUtils.isEmpty(httpHeaders.getX_CHJ_ModelName()) ? MODEL_NAME : httpHeaders.getX_CHJ_ModelName());
        fedHttpHeaders.setX_CHJ_DeviceModel(TextUtils.isEmpty(httpHeaders.getX_CHJ_DeviceModel()) ? android.os.Build.MODEL : httpHeaders.getX_CHJ_DeviceModel());
        mFedCheckSignInterceptor.setImplFedApiPreferencesHelper(mImplFedApiPreferencesHelper);
        mFedPackageSignInterceptor.setImplApiGetWayPreferencesHelper(mImplFedApiPreferencesHelper);
        // Both interceptors receive the same header object here.
        mFedCheckSignInterceptor.setHttpHeaders(fedHttpHeaders);
        mFedPackageSignInterceptor.setHttpHeaders(fedHttpHeaders);
        // Builds from the shared builder as it stands now; builder changes made afterwards need
        // another build to apply.
        mHttpClient = mClientBuilder.build();
    }

    public FedApiConfig getApiConfig() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Lazily creates a default config, which also covers a null passed to the two-argument
        // constructor.
        if (mFedApiConfig == null) {
            mFedApiConfig = new FedApiConfig.Builder().build();
        }
        return mFedApiConfig;
    }

    public OkHttpClient getClientBuilder() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // mClientBuilder is final and assigned in the static block, so this always builds a new
        // client rather than returning mHttpClient.
        return null != mClientBuilder ? mClientBuilder.build() : mHttpClient;
    }

    public FedHttpHeaders getHttpHeaders() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Reads from the package-sign interceptor, which holds whatever create or setHttpHeaders
        // set last.
        return mFedPackageSignInterceptor.getHttpHeaders();
    }

    public ImplFedApiPreferencesHelper getImplFedApiPreferencesHelper() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return mImplFedApiPreferencesHelper;
    }

    public String packageCode() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        String version = "0.0.0";
        if (mApplicationContext == null) {
            return version;
        }
        PackageManager manager = mApplicationContext.getPackageManager();
        try {
            // On NameNotFoundException the "0.0.0" default is kept.
            version = manager.getPackageInfo(mApplicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public void setExHeader(Map<String, String> headers) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Extra headers go only to the package-sign interceptor.
        mFedPackageSignInterceptor.setExpendHeader(headers);
    }

    public void setHttpDns(Dns dns) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // A null dns is ignored, leaving the builder's current resolver.
        if (null != mClientBuilder && null != dns) {
            mClientBuilder.dns(dns);
        }
    }

    public void setHttpHeaders(FedHttpHeaders httpHeaders) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Updates only the package-sign interceptor; the check-sign interceptor keeps the headers
        // create gave it.
        mFedPackageSignInterceptor.setHttpHeaders(httpHeaders);
    }

    public void setNetCache(File cacheFile, int netWorkCacheMaxSize) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (null != mClientBuilder) {
            // Cache size is in bytes, and the int parameter caps it at about 2 GB.
            mClientBuilder.cache(new Cache(cacheFile, netWorkCacheMaxSize));
        }
    }

    public FedBaseApi(Context applicationContext, FedApiConfig config) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        mHttpClient = null;
        mApplicationContext = applicationContext;
        mFedApiConfig = config;
        mImplFedApiPreferencesHelper = new ImplFedApiPreferencesHelper(applicationContext);
        // Each construction adds another logging interceptor to the shared builder; at Level.NONE
        // it logs nothing.
        if (null != mClientBuilder) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            mClientBuilder.addNetworkInterceptor(logging);
        }
    }
}
