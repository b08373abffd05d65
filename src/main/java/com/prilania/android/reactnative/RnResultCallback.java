package com.prilania.android.reactnative;

import android.content.Intent;

/** Receives the result of an activity a React Native page started; one at a time, set by the caller. */
public abstract class RnResultCallback {
    private static RnResultCallback rnResultCallback;

    public static RnResultCallback getRnResultCallback() {
        return rnResultCallback;
    }

    public static void setRnResultCallback(RnResultCallback callback) {
        rnResultCallback = callback;
    }

    public abstract void doResultIntent(Intent data);
}
