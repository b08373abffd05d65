package com.prilania.fed.sdk.track.crash;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.config.ActionType;
import com.prilania.fed.sdk.track.config.LevelType;
import com.prilania.fed.sdk.track.util.FileUtil;

import java.io.File;

/** Crash reports left in the SDK's crash folder by an earlier run become error events. */
public class FedCrashTrack {
    public static void readFile() {
        File[] files = new File(LiTrack.sharedInstance().getContext().getFilesDir(), "fed_crash").listFiles();
        if (files == null) return;
        for (File f : files) {
            String text = FileUtil.readString(f.getAbsolutePath(), "utf-8");
            LiTrack.sharedInstance().track(1000, LevelType.ERROR_LEVEL.value(), ActionType.ERROR_ACTION_TYPE.getDescription(), ActionType.ERROR_ACTION_TYPE.value(), text, "autotrack");
            f.delete();
        }
    }
}
