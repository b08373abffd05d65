package com.prilania.android.business.common.http;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Minimal network set-up ([gateway] completes it): the shared clients. */
public class CommonDataManager {
    private static final CommonDataManager instance = new CommonDataManager();
    private Api api;

    public static CommonDataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(PrintingEventListener.FACTORY).build();
        api = new Api(client);
    }

    public Api getApi() {
        return api;
    }

    public static class Api {
        private final OkHttpClient downloadClient;

        Api(OkHttpClient downloadClient) {
            this.downloadClient = downloadClient;
        }

        public OkHttpClient getDownloadClient() {
            return downloadClient;
        }
    }
}
