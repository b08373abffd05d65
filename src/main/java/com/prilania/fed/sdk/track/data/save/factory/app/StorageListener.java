/*
 * Watches the system and user log directories and keeps each below ten files by deleting the
 * oldest whenever a watched directory reports any event. After pruning, the event is forwarded to
 * every registered IFileEventCallback with the type and the directory path. The error directory is
 * not watched here, and events start only after startListen.
 */
package com.prilania.fed.sdk.track.data.save.factory.app;

import android.os.FileObserver;

import com.prilania.fed.sdk.track.data.save.dao.Dao;
import com.prilania.fed.sdk.track.data.save.interfaces.IFileEventCallback;
import com.prilania.fed.sdk.track.data.save.tactics.BaseLogStorage;
import com.prilania.fed.sdk.track.util.FedLog;

import java.util.ArrayList;
import java.util.List;

class StorageListener extends BaseLogStorage {
    private static final String TAG = "App-StorageControl";
    /**
     * checkStore removes one file when the count reaches this value, so a directory that grows to
     * ten is brought back to nine.
     */
    private static final int MAX_FILE_NUM = 10;
    private List<String> mSystemFiles;
    private List<String> mUserFiles;
    private List<IFileEventCallback> mFileEventCallback = new ArrayList<>();
    private SystemStorageListener mSystemStorageListener;
    private UserStorageListener mUserStorageListener;

    public StorageListener(Dao dao) {
        super(dao);
        mSystemStorageListener = new SystemStorageListener(mLogStorage.getSystemPath());
        mUserStorageListener = new UserStorageListener(mLogStorage.getUserPath());
    }

    /**
     * Example: with ten names sorted oldest first, the first is deleted by its full path and the
     * listing is re-read, leaving nine. Only one file is removed per call, so twelve files drop to
     * eleven. Types other than 3000 and 2000 are ignored.
     */
    private void checkStore(int type) {
        if (type == 3000) {
            mSystemFiles = mDao.getTables(type);

            if (mSystemFiles.size() >= MAX_FILE_NUM) {
                // 删除最早一条
                mDao.delTable(mLogStorage.getSystemPath() + mSystemFiles.get(0));
                mSystemFiles = mDao.getTables(type);
            }
        } else if (type == 2000) {
            mUserFiles = mDao.getTables(type);

            if (mUserFiles.size() >= MAX_FILE_NUM) {
                // 删除最早一条
                mDao.delTable(mLogStorage.getUserPath() + mUserFiles.get(0));
                mUserFiles = mDao.getTables(type);
            }
        }
    }

    public void addFileEventCallback(IFileEventCallback data) {
        mFileEventCallback.add(data);
    }

    public void clearFileEventCallback() {
        mFileEventCallback.clear();
    }

    public void removeFileEventCallback(IFileEventCallback data) {
        mFileEventCallback.remove(data);
    }

    public void startListen() {
        mSystemStorageListener.startWatching();
        mUserStorageListener.startWatching();

    }

    public void stopListen() {
        mSystemStorageListener.stopWatching();
        mUserStorageListener.stopWatching();
    }

    // 系统监听
    private class SystemStorageListener extends FileObserver {
        private String mListenPath;
        private int mEventType;

        /**
         * Uses the default FileObserver mask, so every event on the directory, including opens and
         * reads, triggers a prune check.
         */
        public SystemStorageListener(String path) {
            super(path);
            FedLog.d(TAG, "listen path" + path);
            mEventType = 3000;
            mListenPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            FedLog.d(TAG, "events" + event + ",path" + path);
            // Pruning runs before the callbacks, so listeners see the directory already trimmed.
            // Callbacks receive the directory path, not the file named in the event.
            checkStore(mEventType);

            int size = mFileEventCallback.size();
            for (int i = 0; i < size; i++) {
                mFileEventCallback.get(i).onEvent(mEventType, event, mListenPath);
            }
        }
    }

    // 用户监听
    private class UserStorageListener extends FileObserver {

        private String mListenPath;
        private int mEventType;

        public UserStorageListener(String path) {
            super(path);
            FedLog.d(TAG, "listen path" + path);
            mEventType = 2000;
            mListenPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            FedLog.d(TAG, "events" + event + ",path" + path);
            // Runs in the same order as the system watcher, for type 2000.
            checkStore(mEventType);

            int size = mFileEventCallback.size();
            for (int i = 0; i < size; i++) {
                mFileEventCallback.get(i).onEvent(mEventType, event, mListenPath);
            }
        }
    }
}
