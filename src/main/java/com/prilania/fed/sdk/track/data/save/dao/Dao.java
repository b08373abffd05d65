/*
 * Maps a numeric log type to one of the three directories of the held LogStorage and does its file
 * work there through FileUtil. Type 3000 selects the system path, 2000 the user path and 1000 the
 * error path. Listing, appending and reading all use this same mapping, so a name returned by
 * getTables can be passed back to setLogBean or getLogStream with the same type.
 */
package com.prilania.fed.sdk.track.data.save.dao;

import android.content.Context;

import com.prilania.fed.sdk.track.data.save.bean.LogStorage;
import com.prilania.fed.sdk.track.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dao {

    private static final String TAG = "CHJ_DAO";
    private Context mContext;
    private LogStorage mLogStorage;

    public Dao(Context context, LogStorage logStorage) {
        mContext = context;
        mLogStorage = logStorage;
    }

    public void delTable(String fileName) {
        FileUtil.delFile(fileName);
    }

    public LogStorage getStorage() {
        return mLogStorage;
    }

    /**
     * Returns bare names, which callers prefix with the directory path. An unknown type gives an
     * empty list. The sort is lexicographic, so timestamp names of equal length come out oldest
     * first.
     */
    public List<String> getTables(int type) {
        List<String> fileNames = new ArrayList<String>();
        if (type == 3000) {
            fileNames = FileUtil.getFile(mLogStorage.getSystemPath(), fileNames);
        } else if (type == 2000) {
            fileNames = FileUtil.getFile(mLogStorage.getUserPath(), fileNames);
        } else if (type == 1000) {
            fileNames = FileUtil.getFile(mLogStorage.getErrorPath(), fileNames);
        }
        Collections.sort(fileNames);
        return fileNames;
    }

    public void setLogBean(int type, String fileName, String logBeans) {
        // Serializes appends made through this instance; reads and listings take no lock.
        synchronized (this) {

            if (type == 1000) {
                FileUtil.append(mLogStorage.getErrorPath(), fileName, logBeans);
            } else if (type == 3000) {
                FileUtil.append(mLogStorage.getSystemPath(), fileName, logBeans);
            } else if (type == 2000) {
                FileUtil.append(mLogStorage.getUserPath(), fileName, logBeans);
            }
        }
    }

    /**
     * Concatenates the directory path and the name with no separator added. An unrecognized type
     * returns null.
     */
    public String getLogStream(int type, String fileName) {
        String logbeans = null;
        if (type == 3000) {
            logbeans = FileUtil.readString(mLogStorage.getSystemPath() + fileName, "utf-8");
        } else if (type == 1000) {
            logbeans = FileUtil.readString(mLogStorage.getErrorPath() + fileName, "utf-8");
        } else if (type == 2000) {
            logbeans = FileUtil.readString(mLogStorage.getUserPath() + fileName, "utf-8");
        }
        return logbeans;
    }

    public String getLogStream(String fileName) {
        String logbeans = FileUtil.readString(fileName, "utf-8");

        return logbeans;
    }
}
