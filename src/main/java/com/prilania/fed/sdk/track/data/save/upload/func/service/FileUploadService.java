package com.prilania.fed.sdk.track.data.save.upload.func.service;

import com.prilania.fed.sdk.track.data.save.upload.func.storage.PutObjRequest;
import com.prilania.fed.sdk.track.data.save.upload.func.storage.PutObjResult;
import com.prilania.fed.sdk.track.data.save.upload.func.storage.Storage;

public interface FileUploadService {
    boolean isServiceImpl(String realNameService);

    void setStorage(Storage storage) throws Exception;

    PutObjResult uploadFile(PutObjRequest request) throws Exception;
}
