package com.prilania.android.business.common.http;

import java.io.IOException;

import logger.AppLogger;
import okhttp3.Call;
import okhttp3.EventListener;

/** Logs each call's end or failure with its duration. */
public class PrintingEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = call -> new PrintingEventListener();

    private long startNanos;

    @Override
    public void callStart(Call call) {
        startNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        AppLogger.d("http " + call.request().url() + " done in " + (System.nanoTime() - startNanos) / 1000000 + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        AppLogger.d("http " + call.request().url() + " failed in " + (System.nanoTime() - startNanos) / 1000000 + " ms: " + ioe);
    }
}
