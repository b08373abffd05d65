package com.prilania.fed.sdk.track;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the store's tasks (sending waiting events, reading crash files) one after another. */
public class TrackTaskManager {
    private static final TrackTaskManager INSTANCE = new TrackTaskManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TrackTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTrackEventTask(Runnable task) {
        executor.execute(task);
    }
}

class SendTrackTask implements Runnable {
    private final FedTrackDBDataHelper helper;

    SendTrackTask(FedTrackDBDataHelper helper) {
        this.helper = helper;
    }

    public void run() {
        FedTrackDBDataHelper.invokeSendTrack(helper);
    }
}

class ReadCrashFileTask implements Runnable {
    public void run() {
        FedTrackDBDataHelper.invokeReadCrashFile();
    }
}
