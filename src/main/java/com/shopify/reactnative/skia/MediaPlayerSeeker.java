/*
 * Static helper that seeks a MediaPlayer to a time in milliseconds with the given seek mode
 * through MediaPlayer.seekTo(long, int).
 */
package com.shopify.reactnative.skia;

import android.media.MediaPlayer;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public final class MediaPlayerSeeker {
    public static void seekPlayer(MediaPlayer player, long time, int mode) {
        if (player != player) {
            AccessBridge.access();
        }
        Exist.started();
        player.seekTo(time, mode);
    }
}
