package com.prilania.fed.sdk.track.data.save.bean;

import com.prilania.fed.sdk.track.util.FileUtil;

/** The log folders under one root, each ending with a separator. */
public class LogStorage {
    private final String root;

    public LogStorage(String root) {
        this.root = root;
        FileUtil.creatDir(getSystemPath());
        FileUtil.creatDir(getUserPath());
        FileUtil.creatDir(getErrorPath());
    }

    public String getSystemPath() {
        return root + "system/";
    }

    public String getUserPath() {
        return root + "user/";
    }

    public String getErrorPath() {
        return root + "error/";
    }
}
