/*
 * Receives rotation messages from FileListener and, on the Looper thread, moves the matching
 * watcher onto the newly created log file.
 */
package com.prilania.fed.sdk.track.data.save.factory.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prilania.fed.sdk.track.util.FedLog;

class FileWatchHandler extends Handler {
    final FileListener fileListener;

    FileWatchHandler(FileListener fileListener) {
        this.fileListener = fileListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle data = msg.getData();
        // Holds the bare file name put there by cutFile, so the directory path is prepended again
        // below.
        String newFileName = data.getString("fileName");
        FedLog.d("App-StorageListener", "Watch file ->" + newFileName);
        // Swap the watcher over to the newly created log file
        switch (msg.what) {
            // A what value other than 3000, 2000 or 1000 falls through with no change.
            case 3000:
                // The old observer is stopped before the field is replaced, so the previous file
                // stops reporting events. Creating the inner observer needs an outer instance,
                // hence fileListener.new.
                fileListener.mSystemFileListen.stopWatching();
                fileListener.mSystemFileListen = fileListener.new SystemFileListener(
                        fileListener.mLogStorage.getSystemPath() + newFileName);
                fileListener.mSystemFileListen.startWatching();
                break;
            case 2000:
                fileListener.mUserFileListener.stopWatching();
                fileListener.mUserFileListener = fileListener.new UserFileListener(
                        fileListener.mLogStorage.getUserPath() + newFileName);
                fileListener.mUserFileListener.startWatching();
                break;
            case 1000:
                fileListener.mErrorFileListener.stopWatching();
                fileListener.mErrorFileListener = fileListener.new ErrorFileListener(
                        fileListener.mLogStorage.getErrorPath() + newFileName);
                fileListener.mErrorFileListener.startWatching();
                break;
        }
    }
}
