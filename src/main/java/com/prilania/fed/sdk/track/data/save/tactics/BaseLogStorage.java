package com.prilania.fed.sdk.track.data.save.tactics;

import com.prilania.fed.sdk.track.data.save.bean.LogStorage;
import com.prilania.fed.sdk.track.data.save.dao.Dao;

/** A watcher over the log folders of a Dao. */
public abstract class BaseLogStorage {
    public final Dao mDao;
    public final LogStorage mLogStorage;

    public BaseLogStorage(Dao dao) {
        mDao = dao;
        mLogStorage = dao.getStorage();
    }
}
