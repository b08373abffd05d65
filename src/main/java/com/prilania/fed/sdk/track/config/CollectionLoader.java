package com.prilania.fed.sdk.track.config;

import com.prilania.fed.sdk.track.collection.CollectionUploadFileKey;

public class CollectionLoader {
    /** A value kept under name in the SDK's preferences. */
    public static Object loadPersistent(String name) {
        return new CollectionUploadFileKey(name);
    }
}
