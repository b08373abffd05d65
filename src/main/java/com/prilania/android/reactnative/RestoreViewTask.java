package com.prilania.android.reactnative;

/** Checks, after the page has had time to render, that its React view is drawn, else restores it. */
public class RestoreViewTask implements Runnable {
    private final LXReactBaseActivity activity;

    public RestoreViewTask(LXReactBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LXReactBaseActivity.restoreReactView(activity);
    }
}
