/*
 * Uploads a local file to a Storage backend under an object key grouped by the current hour, and
 * claims only the service named "filelogservice". setStorage must be called before uploadFile,
 * because uploadFile passes the request straight to the stored Storage.
 */
package com.prilania.fed.sdk.track.data.save.upload.impl;

import com.prilania.fed.sdk.track.data.save.upload.func.service.FileUploadService;
import com.prilania.fed.sdk.track.data.save.upload.func.storage.PutObjRequest;
import com.prilania.fed.sdk.track.data.save.upload.func.storage.PutObjResult;
import com.prilania.fed.sdk.track.data.save.upload.func.storage.Storage;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUploadPlugin implements FileUploadService {
    private static String SERVICE_NAME = "filelogservice";
    private static String hourPattern = "yyyy/MM/dd/HH";
    public static SimpleDateFormat yyyyMMddHH = new SimpleDateFormat(hourPattern);

    /**
     * SimpleDateFormat keeps mutable state, so the shared formatter is locked while formatting to
     * stop concurrent callers from corrupting each other's output.
     */
    public static String getCurrentHour(Date formatDate) {
        synchronized (yyyyMMddHH) {
            return yyyyMMddHH.format(formatDate);
        }
    }

    /**
     * Builds a new formatter on each call, so it needs no lock, and returns null when strTime does
     * not match formatType.
     */
    public static Date stringToDate(String strTime, String formatType) {
        DateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (Exception e) {
            // unparsable input yields null
        }
        return date;
    }


    @Override
    public boolean isServiceImpl(String realNameService) {
        return SERVICE_NAME.equals(realNameService);
    }

    private Storage storage;

    @Override
    public void setStorage(Storage storage) throws Exception {
        this.storage = storage;
    }

    @Override
    public PutObjResult uploadFile(PutObjRequest request) throws Exception {
        if(request == null) {
            return null;
        }
        try {
            String uploadFilePath = request.getUploadFilePath();
            File file = new File(uploadFilePath);
            // Formats the current time, parses it back and formats it again, which yields the same
            // "yyyy/MM/dd/HH" text.
            String currentHour = getCurrentHour(new Date());
            Date date = stringToDate(currentHour, hourPattern);
            currentHour = getCurrentHour(date);
            // Only the file's name is kept, so a path ending in "a.log" uploaded during hour HH
            // gets the key "carlog/yyyy/MM/dd/HH/a.log".
            String fileKey = "carlog/" + currentHour + "/" + file.getName();
            request.setObjectKey(fileKey);
            return storage.putObject(request);
        } catch (Exception e) {
            throw e;
        }
    }
}
