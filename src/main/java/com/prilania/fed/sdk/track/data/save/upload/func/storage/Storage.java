package com.prilania.fed.sdk.track.data.save.upload.func.storage;

public interface Storage {
    PutObjResult putObject(PutObjRequest request) throws Exception;
}
