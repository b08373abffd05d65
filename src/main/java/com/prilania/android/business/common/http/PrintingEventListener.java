package com.prilania.android.business.common.http;

import java.io.IOException;

import logger.AppLogger;
import okhttp3.Call;
import okhttp3.EventListener;

/** Minimal network event logger ([gateway] completes it): one line per call end or failure. */
public class PrintingEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = call -> new PrintingEventListener();
    private long startNs;

    @Override
    public void callStart(Call call) {
        startNs = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        AppLogger.d("http " + call.request().url() + " " + (System.nanoTime() - startNs) / 1000000 + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        AppLogger.e("http " + call.request().url() + " failed: " + ioe);
    }
}
