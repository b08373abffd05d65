package com.prilania.android.util.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The distribution channel, from the manifest's meta-data "CHANNEL" ("official" when unset). */
public class ChannelUtils {
    public static String getChannel() {
        try {
            Context context = AppContextHolder.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "official" : channel.toString();
        } catch (Exception e) {
            return "official";
        }
    }
}
