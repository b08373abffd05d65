package com.prilania.android.business.hq.service;

import android.app.NotificationChannel;

public final class NotificationChannelUtils {
    /**
     * NotificationChannel needs API level 26; the int is passed through unchanged.
     */
    public static void setLockscreenVisibility(NotificationChannel notificationChannel, int i) {
        notificationChannel.setLockscreenVisibility(i);
    }
}
