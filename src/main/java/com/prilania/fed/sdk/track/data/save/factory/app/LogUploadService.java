/*
 * Supplies an IFileEventCallback that acts on each MODIFY event. It compares the size at the
 * reported path with the configured flush bulk size and calls flushSync on the shared LiTrack
 * instance when the size is larger. The offline and runtime upload helpers read logs through the
 * Dao, send them through mLogHub and log the returned status code.
 */
package com.prilania.fed.sdk.track.data.save.factory.app;

import android.os.FileObserver;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.data.save.dao.Dao;
import com.prilania.fed.sdk.track.data.save.interfaces.IFileEventCallback;
import com.prilania.fed.sdk.track.data.save.tactics.BaseUpload;
import com.prilania.fed.sdk.track.util.FedLog;
import com.prilania.fed.sdk.track.util.FileUtil;

import java.io.File;
import java.util.List;

class LogUploadService extends BaseUpload {
    private static final String TAG = "App-LogUploadService";
    private int mStatus = 0;
    /**
     * Only MODIFY events act; the type argument is not consulted.
     */
    IFileEventCallback mFileEventCallback = new IFileEventCallback() {
        @Override
        public void onEvent(int type, int event, String path) {
            switch (event) {
                case FileObserver.MODIFY:
                    uploadOSS(path);
                    break;
                default:
                    break;
            }
        }
    };

    public LogUploadService(Dao dao) {
        super(dao);
    }

    final void uploadOSS(final String logName) {
        // Locks on the class, so checks from every instance and every observer thread run one at a
        // time, including the flushSync call.
        synchronized (LogUploadService.class) {

            FedLog.d(TAG, "===== uploadOSS =====" + LiTrack.sharedInstance().getConfigOptions().getmFlushBulkSize() + "------" + FileUtil.getFolderSize(new File(logName)) + "-----" + LiTrack.sharedInstance().getConfigOptions().ismEnableTrackAppFlush() + "----" + logName);
            // The comparison is strictly greater: with a bulk size of 100, a path measuring 100
            // does not flush, while 101 does.
            if (LiTrack.sharedInstance().getConfigOptions().getmFlushBulkSize() < FileUtil.getFolderSize(new File(logName))) {
                FedLog.d(TAG, "===== uploadOSS =====" + logName);

                LiTrack.sharedInstance().flushSync();
            }
        }
    }

    private void uploadOfflineLogs(String path) {
        FedLog.d(TAG, "===== uploadOfflineLogs =====" + path);
        // Sends every system-type file name as listed by the Dao. Exceptions from the upload are
        // printed and swallowed.
        List<String> fs = mDao.getTables(3000);
        try {
            FedLog.d(TAG, "res:" + mLogHub.uploadOffLineLogs(fs, "AppRunTimeLog").getStatusCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void uploadRunTimeLogs(String path) {
        String content = mDao.getLogStream(path);

        try {
            FedLog.d(TAG, "res:" + mLogHub.uploadRuntimeLogs(content, "AppErrorLog").getStatusCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IFileEventCallback getFileEventCallback() {
        return mFileEventCallback;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }
}
