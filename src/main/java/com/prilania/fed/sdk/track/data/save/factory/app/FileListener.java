/*
 * Keeps one FileObserver on the newest log file in each of the system, user and error directories,
 * and rotates the system and user files by size. A modify event on either of those runs cutFile.
 * Once the watched file exceeds 10240 bytes, cutFile creates a new timestamped file and posts its
 * name to FileWatchHandler, which moves the watcher onto it. Events on the error file are instead
 * passed to every registered IFileEventCallback. Construction picks or creates each starting file,
 * and no events arrive until starListen is called.
 */
package com.prilania.fed.sdk.track.data.save.factory.app;

import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.prilania.fed.sdk.track.data.save.dao.Dao;
import com.prilania.fed.sdk.track.data.save.interfaces.IFileEventCallback;
import com.prilania.fed.sdk.track.data.save.tactics.BaseLogStorage;
import com.prilania.fed.sdk.track.util.FedLog;
import com.prilania.fed.sdk.track.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileListener extends BaseLogStorage {
    private static final String TAG = "App-StorageListener";
    /**
     * The check is strictly greater, so a file of 10240 bytes is kept and one of 10241 bytes
     * triggers rotation.
     */
    private static final int MAX_SIZE = 10 * 1024;
    private List<IFileEventCallback> mFileEventCallback = new ArrayList<>();
    SystemFileListener mSystemFileListen;
    UserFileListener mUserFileListener;
    ErrorFileListener mErrorFileListener;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
     * constructing this object. Rotation messages posted from observer threads are handled there.
     */
    Handler handler = new FileWatchHandler(this);

    public FileListener(Dao dao) {
        super(dao);
        // Each watcher starts on the newest existing file of its type, or on a freshly created one
        // if the directory is empty.
        String fileName = getFileName(3000);
        mSystemFileListen = new SystemFileListener(mLogStorage.getSystemPath() + fileName);
        fileName = getFileName(2000);
        mUserFileListener = new UserFileListener(mLogStorage.getUserPath() + fileName);
        fileName = getFileName(1000);
        mErrorFileListener = new ErrorFileListener(mLogStorage.getErrorPath() + fileName);
    }

    /**
     * Called from an observer's event thread. It only creates the new file; the watcher swap is
     * handed to the handler through message.what = type and a "fileName" extra holding the bare
     * name.
     */
    private void cutFile(int type, String fileName) {
        int fileSize = FileUtil.getFileSize(new File(fileName));
        FedLog.d(TAG, "file size=" + fileSize);
        if (fileSize > MAX_SIZE) {
            File file = newLogFlie(type);
            Bundle bundle = new Bundle();
            bundle.putString("fileName", file.getName());
            Message message = new Message();
            message.setData(bundle);
            message.what = type;
            handler.sendMessage(message);
        }
    }

    /**
     * An empty listing leads to a new file. Otherwise the last name in the ascending sort is
     * chosen, which is the newest timestamp.
     */
    private String getFileName(int type) {
        List<String> files = mDao.getTables(type);
        String fileName = "";
        if (files.size() < 1 || files.get(0) == null) {
            File file = newLogFlie(type);
            fileName = file.getName();
        } else {
            fileName = files.get(files.size() - 1);
        }
        return fileName;
    }

    private File newLogFlie(int type) {
        File file = null;
        // New names are the current epoch milliseconds plus .txt, which is what makes the sorted
        // Dao listing chronological. An unknown type returns null.
        long bTime = System.currentTimeMillis();
        if (type == 3000) {
            file = FileUtil.createIfNotExist(mLogStorage.getSystemPath() + bTime + ".txt");
        } else if (type == 2000) {
            file = FileUtil.createIfNotExist(mLogStorage.getUserPath() + bTime + ".txt");
        } else if (type == 1000) {
            file = FileUtil.createIfNotExist(mLogStorage.getErrorPath() + bTime + ".txt");
        }
        return file;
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

    public void starListen() {
        mSystemFileListen.startWatching();
        mUserFileListener.startWatching();
        mErrorFileListener.startWatching();
    }

    public void stopListen() {
        mSystemFileListen.stopWatching();
        mUserFileListener.stopWatching();
        mErrorFileListener.stopWatching();
    }

    /**
     * Event source for type 3000. mListenPath holds the full file path so cutFile can measure the
     * file.
     */
    class SystemFileListener extends FileObserver {
        private static final String TAG = "App-SystemFileListener";
        private String mListenPath;
        private int mEventType;

        public SystemFileListener(String path) {
            super(path);
            FedLog.d(TAG, "SystemFileListener path" + path);
            mEventType = 3000;
            mListenPath = path;
        }

        /**
         * Only MODIFY leads to a size check; other events are only logged.
         */
        @Override
        public void onEvent(int event, String path) {
            FedLog.d(TAG, "events" + event + ",path" + path);
            switch (event) {
                case FileObserver.MODIFY:
                    cutFile(mEventType, mListenPath);
                    break;
            }
        }
    }

    class UserFileListener extends FileObserver {
        private static final String TAG = "App-UserFileListener";
        private String mListenPath;
        private int mEventType;

        public UserFileListener(String path) {
            super(path);
            FedLog.d(TAG, "UserFileListener path" + path);
            mEventType = 2000;
            mListenPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            FedLog.d(TAG, "events" + event + ",path" + path);
            switch (event) {
                case FileObserver.MODIFY:
                    cutFile(mEventType, mListenPath);
                    break;
                default:
                    break;
            }
        }
    }

    class ErrorFileListener extends FileObserver {
        private static final String TAG = "App-ErrorFileListener";
        private String mListenPath;
        private int mEventType;

        public ErrorFileListener(String path) {
            super(path);
            FedLog.d(TAG, "ErrorFileListener path" + path);
            mEventType = 1000;
            mListenPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            FedLog.d(TAG, "events" + event + ",path" + path);
            // Every event type is forwarded, not only MODIFY. The path passed on is the full file
            // path this watcher was built with, not the relative path supplied by FileObserver.
            int size = mFileEventCallback.size();
            for (int i = 0; i < size; i++) {
                mFileEventCallback.get(i).onEvent(mEventType, event, mListenPath);
            }
        }
    }
}
