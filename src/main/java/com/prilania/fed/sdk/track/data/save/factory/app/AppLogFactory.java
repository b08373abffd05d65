package com.prilania.fed.sdk.track.data.save.factory.app;

import com.prilania.fed.sdk.track.data.save.dao.Dao;

/**
 * Starts the watchers over a Dao's log folders: FileListener moves each type to a new file once
 * its file grows too big, StorageListener keeps each folder to a few files and tells
 * LogUploadService, which uploads the logs once a folder grows past the bulk size.
 */
public class AppLogFactory {
    private final FileListener mFileListener;
    private final StorageListener mStorageListener;
    private final LogUploadService mLogUploadService;

    public AppLogFactory(Dao dao) {
        mFileListener = new FileListener(dao);
        mStorageListener = new StorageListener(dao);
        mLogUploadService = new LogUploadService(dao);
        mStorageListener.addFileEventCallback(mLogUploadService.getFileEventCallback());
    }

    public void start() {
        mFileListener.starListen();
        mStorageListener.startListen();
    }
}
