package com.prilania.fed.sdk.track.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsania.apigetway.response.BaseResponse;
import com.prilania.android.business.common.http.CommonDataManager;
import com.prilania.android.business.common.log.LogUpApi;
import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.bean.TrackLogBean;
import com.prilania.fed.sdk.track.network.AppLogSyncApi;
import com.prilania.fed.sdk.track.network.api.FedBaseApi;
import com.prilania.fed.sdk.track.network.api.FedHttpHeaders;
import com.prilania.fed.sdk.track.network.res.FedBaseResponse;
import com.prilania.fed.sdk.track.network.res.FileRes;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * The tracking backend's calls (on FedApiConfig's host), made with the SDK's signed client; the
 * app's own certificate request (fileWritePrivate) goes to the gateway's backend, with its client.
 */
public class FedTrackApiManager extends FedBaseApi implements LogUpApi {
    /** The gateway's certificate path on the API host (the backend's own path is not in the tree). */
    private static final String FILE_WRITE_PRIVATE = "api-gateway/v1/file/write-private";
    private static volatile FedTrackApiManager sInstance;
    private final Gson gson = new Gson();

    private FedTrackApiManager() {
        super(LiTrack.sharedInstance().getContext());
    }

    public static synchronized FedTrackApiManager getInstance() {
        if (sInstance == null) sInstance = new FedTrackApiManager();
        return sInstance;
    }

    public AppLogSyncApi getAppLogSyncApi() {
        return bean -> call(new Request.Builder().url(url("fed/track/v1/log/sync"))
                .post(RequestBody.create(bean.toJSON().toString(), MediaType.get("application/json"))).build(),
                new TypeToken<FedBaseResponse<Object>>() {}.getType());
    }

    @Override
    public Observable<FedBaseResponse<FileRes>> fileWrite() {
        return call(new Request.Builder().url(url("fed/track/v1/file/write")).build(),
                new TypeToken<FedBaseResponse<FileRes>>() {}.getType());
    }

    @Override
    public Observable<BaseResponse<com.prilania.android.business.common.log.bean.FileRes>> fileWritePrivate(String prefix, int durationSeconds, int fileLevel, int storageType) {
        HttpUrl url = url(FILE_WRITE_PRIVATE).newBuilder().addQueryParameter("prefix", prefix)
                .addQueryParameter("durationSeconds", String.valueOf(durationSeconds)).addQueryParameter("fileLevel", String.valueOf(fileLevel))
                .addQueryParameter("storageType", String.valueOf(storageType)).build();
        return call(() -> CommonDataManager.getInstance().getApi().getHttpClient(), new Request.Builder().url(url).build(),
                new TypeToken<BaseResponse<com.prilania.android.business.common.log.bean.FileRes>>() {}.getType());
    }

    private HttpUrl url(String path) {
        return HttpUrl.get(getApiConfig().getHost()).resolve(path);
    }

    /** With the SDK's client, its headers built afresh, so each request is signed with the current key suite. */
    private <T> Observable<T> call(Request request, Type type) {
        return call(() -> {
            create(new FedHttpHeaders());
            return mHttpClient;
        }, request, type);
    }

    /** Runs the request when subscribed; a non-2xx answer is an error. */
    private <T> Observable<T> call(Callable<OkHttpClient> client, Request request, Type type) {
        return Observable.fromCallable(() -> {
            try (Response r = client.call().newCall(request).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                return gson.<T>fromJson(r.body().string(), type);
            }
        });
    }
}
