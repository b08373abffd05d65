package com.prilania.fed.sdk.track.data.save.tactics;

import com.prilania.fed.sdk.track.data.save.dao.Dao;

import java.util.List;

/** An uploader of a Dao's log files through a log hub. */
public abstract class BaseUpload {
    protected final Dao mDao;
    protected LogHub mLogHub;

    public BaseUpload(Dao dao) {
        mDao = dao;
    }

    public abstract int getStatus();

    /** Where log files and runtime logs go. */
    public interface LogHub {
        Result uploadOffLineLogs(List<String> files, String logType) throws Exception;

        Result uploadRuntimeLogs(String content, String logType) throws Exception;
    }

    public interface Result {
        int getStatusCode();
    }
}
