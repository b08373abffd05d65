/*
 * Zips selected files from a log directory and uploads the archive to Baidu BOS using temporary
 * session credentials. init validates storage, device id and the filter list, zips the matching
 * files into an archive named by timestamp, then passes its path to uploadLogData. uploadLogData
 * either reuses credentials cached in the persistent upload_file_key store, when the last fetch
 * was under 3200000 ms ago, or requests new ones from the log API and caches them. Both paths run
 * upZip on the shared FedThread pool. An upload or cache-read failure resets the saved time to 0,
 * so the next call fetches fresh credentials.
 */
package com.prilania.fed.sdk.track.data.save.upload;

import android.os.Environment;
import android.text.TextUtils;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.BosProgressCallback;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.collection.CollectionUploadFileKey;
import com.prilania.fed.sdk.track.config.CollectionLoader;
import com.prilania.fed.sdk.track.network.FedTrackRequestListener;
import com.prilania.fed.sdk.track.network.res.FedBaseResponse;
import com.prilania.fed.sdk.track.network.res.FileRes;
import com.prilania.fed.sdk.track.thread.FedThread;
import com.prilania.fed.sdk.track.util.FedLog;
import com.prilania.fed.sdk.track.util.FileUtil;
import com.prilania.fed.sdk.track.util.JSONUtils;
import com.prilania.fed.sdk.track.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadFile {
    private static final String TAG = "Fed_UploadImpl";

    String mLogPath;
    String mZipFilePath;
    /**
     * Copy of the caller's filter list, cleared and refilled on each init so names from an earlier
     * call do not carry over.
     */
    ArrayList<String> mFilterFile = new ArrayList<>();
    /**
     * Set to true only when the filter list contains "all"; it then bypasses the name match in
     * checkFile and is passed to the zipper. It is never cleared here, but getInstance builds a
     * new object for each call.
     */
    boolean isAll = false;
    /**
     * Persistent store holding the last credential response as JSON; written after a fresh fetch
     * and read back by uploadFileByOldKey.
     */
    CollectionUploadFileKey mUploadFileKey;
    FedThread mFixedThreadPool;
    private String mZipName;
    private String mZipEnd = ".zip";

    /**
     * Calls getFedThread on the shared LiTrack instance, so construction needs that instance to
     * exist.
     */
    public UploadFile() {
        mUploadFileKey = (CollectionUploadFileKey)
                CollectionLoader.loadPersistent("upload_file_key");
        mFixedThreadPool = LiTrack.sharedInstance().getFedThread();
    }

    /**
     * Returns a new object on every call rather than a cached one, so each upload starts with
     * empty state.
     */
    public static UploadFile getInstance() {
        return new UploadFile();
    }

    /**
     * 压缩日志目录中需要上报的文件并上传
     */
    public void init(String logPath, String zipPath, List<String> filterFile) {
        // Each of these checks logs and returns before any directory or archive is created.
        if (filterFile.isEmpty()) {
            FedLog.i(TAG, "unset upload file");
            return;
        }

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            FedLog.i(TAG, "===== 没有读写权限 =====");
            return;
        }

        if (TextUtils.isEmpty(LiTrack.sharedInstance().getDeviceId())) {
            FedLog.i(TAG, "===== 没有获取DeviceId =====");
            return;
        }

        mLogPath = logPath;
        mFilterFile.clear();
        mFilterFile.addAll(filterFile);
        File logDir = new File(logPath);
        FedLog.i(TAG, "path = " + mLogPath);
        if (!logDir.exists()) {
            FedLog.i(TAG, "===== 日志文件不存在 =====");
            return;
        }

        //目标目录不存在时，创建该文件夹
        File file = new File(zipPath);
        // mkdir creates only the last path segment, so the parent of zipPath must already exist.
        if (!file.exists()) {
            file.mkdir();
        }

        if (filterFile.contains("all")) {
            this.isAll = true;
        }

        String[] logList = logDir.list();
        // checkFile is true when nothing matches. For example, filter [app.log] against entries
        // [a.txt, b.txt] is disjoint and skips. With "all", only a folder size of 0 can skip.
        if (checkFile(filterFile, logList) || FileUtil.getFolderSize(new File(mLogPath)) == 0) {
            FedLog.i(TAG, "===== 没有要上报的日志文件 =====");
            return;
        }

        // The archive path is zipPath joined directly to a millisecond timestamp name such as
        // 12345.zip, with no separator added, so zipPath must end with a slash.
        mZipName = System.currentTimeMillis() + mZipEnd;
        mZipFilePath = zipPath;
        try {
            ZipUtils.zipFolder(mLogPath, mZipFilePath + mZipName, mFilterFile, isAll);
        } catch (Exception e) {
            FedLog.i(TAG, "upload file zip defeat");
            FedLog.i(TAG, e);
            return;
        }
        uploadLogData(mZipFilePath + mZipName);
    }

    public void uploadLogData(String zipPath) {
        if (LiTrack.sharedInstance() == null || LiTrack.sharedInstance().getLogUpApi() == null) {
            return;
        }
        FedLog.i(TAG, "===LogDataControlHelper applyFileCertificate start===");
        // The last segment after splitting on slash is the archive name: /logs/zip/12345.zip gives
        // 12345.zip. It becomes the final part of the object key and must contain .zip.
        final String[] absoluteZipName = zipPath.split("/");
        final String absoluteZipPath = zipPath;
        if (absoluteZipName.length < 1 || !absoluteZipName[absoluteZipName.length - 1].contains(
                ".zip")) {
            return;
        }

        // 更新过密钥
        if ((System.currentTimeMillis() - LiTrack.sharedInstance().getSaveUploadFileTime())
                < 3200000L) {
            uploadFileByOldKey(absoluteZipName[absoluteZipName.length - 1], absoluteZipPath);
            return;
        }

        // The credential request runs on the io scheduler and its callbacks on the Android main
        // thread, which is why the upload itself is handed to the thread pool.
        LiTrack.sharedInstance()
                .getLogUpApi()
                .fileWrite()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FedTrackRequestListener<FileRes>() {

                    @Override
                    public void onAmSucceed(FedBaseResponse<FileRes> response) {
                        // Only code 10000 with a non-null body counts as success; anything else
                        // goes to the failure log.
                        if (response.getCode() != 10000 || response.getData() == null) {
                            onAmFailed(response);
                            return;
                        }
                        try {
                            // The object key is server URL, device id and archive name joined by
                            // slashes, the same form uploadFileByOldKey builds.
                            String absolutePath =
                                    LiTrack.sharedInstance().getConfigOptions().getmServerUrl()
                                            + "/"
                                            + LiTrack.sharedInstance().getDeviceId() + "/"
                                            + absoluteZipName[absoluteZipName.length - 1];
                            FedLog.i(TAG, absolutePath);
                            // Time and JSON are saved before the upload starts, so later calls
                            // reuse these credentials unless upZip fails and resets the time.
                            LiTrack.sharedInstance().setSaveUploadFileKeyTime(
                                    System.currentTimeMillis());
                            mUploadFileKey.commit(response.getData().toJSON().toString());
                            mFixedThreadPool.execute(
                                    () -> upZip(absolutePath, absoluteZipPath, response.getData()));
                        } catch (Exception e) {
                            onAmFailed(response);
                        }
                    }

                    @Override
                    public void onAmFailed(FedBaseResponse<FileRes> response) {
                        FedLog.i(TAG, "Apply onFail--" + response.toString());
                    }
                });
    }

    /**
     * Returns true when there is nothing to upload. With isAll it returns false; otherwise it is
     * true only when no filter name equals a directory entry name.
     */
    private boolean checkFile(List<String> filterFileName, String[] directoryFileName) {
        if (isAll) {
            return !isAll;
        }
        return Collections.disjoint(filterFileName, Arrays.asList(directoryFileName));
    }


    /**
     * Deletes through FileUtil.deleteZip using the stored zip directory and the given path;
     * zipFile appears only in the log line.
     */
    final void delLogData(final String zipFile, final String zipFilePath,
            final ArrayList<String> filterFile
            , final boolean isAll) {
        FedLog.i(TAG, "删除压缩包：" + zipFile);
        FileUtil.deleteZip(mZipFilePath, zipFilePath);
    }

    /**
     * 上传
     */
    final void upZip(String objKey, String srcFile, FileRes fileCertificate) {
        // A null certificate, or any of the five fields below being empty, ends the upload without
        // resetting the saved time.
        if (fileCertificate == null) {
            FedLog.e(TAG, "fileCertificate is null ");
            return;
        }
        FedLog.i(TAG, "=== uploadFile start===");
        FedLog.i(TAG, "uploadFile : objKey=" + objKey + ", srcFile=" + srcFile);
        // Secret and token are masked in the log; only key id, endpoint and bucket are printed.
        FedLog.i(TAG, "uploadFile : getAccessKeyId="
                + fileCertificate.getAccessKeyId()
                + ", getAccessKeySecret="
                + "***"
                + ", getSecurityToken="
                + "***"
                + ", getEndpoint="
                + fileCertificate.getEndpoint()
                + ", getBucketName="
                + fileCertificate.getBucketName());
        if (TextUtils.isEmpty(fileCertificate.getAccessKeyId()) || TextUtils.isEmpty(
                fileCertificate.getAccessKeySecret()) || TextUtils.isEmpty(
                fileCertificate.getSecurityToken()) || TextUtils.isEmpty(
                fileCertificate.getEndpoint()) || TextUtils.isEmpty(
                fileCertificate.getBucketName())) {
            return;
        }
        // 创建百度bos BosClient
        BosClient oss = null;
        try {
            BosClientConfiguration config = new BosClientConfiguration();

            // Session credentials need the key id, secret and security token together.
            config.setCredentials(new DefaultBceSessionCredentials(fileCertificate.getAccessKeyId(),
                    fileCertificate.getAccessKeySecret(), fileCertificate.getSecurityToken()));

            config.setEndpoint(fileCertificate.getEndpoint());

            oss = new BosClient(config);

            File file = new File(srcFile);
            PutObjectRequest put = new PutObjectRequest(fileCertificate.getBucketName(), objKey,
                    file);
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("text/plain");

            put.setObjectMetadata(metadata);

            put.setProgressCallback(new BosProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(long currentSize, long totalSize,
                        PutObjectRequest request) {

                    FedLog.i(TAG, "===uploadOss file-->" + srcFile
                                    + "; bytes ="
                                    + currentSize
                                    + "; totals ="
                                    + totalSize
                    );
                }
            });
            // The ETag is read and discarded; success is signalled only by the absence of an
            // exception.
            oss.putObject(put).getETag();
        } catch (BceServiceException e) {
            // A service or client failure clears the saved time so the next uploadLogData fetches
            // new credentials instead of reusing these. Other runtime exceptions are not caught
            // here.
            resetUploadFileKey();
            FedLog.e(TAG, "上传失败");
            FedLog.e(TAG, e);
        } catch (BceClientException e) {
            resetUploadFileKey();
            FedLog.e(TAG, "上传失败");
            FedLog.e(TAG, e);
        } finally {
            // Shutdown runs in finally so the client is released on success and failure alike.
            if (oss != null) {
                oss.shutdown();
            }
        }
        FedLog.i(TAG, "=== uploadFile end===");
    }

    /**
     * Setting the saved time to 0 makes the elapsed time in uploadLogData exceed its window.
     */
    private void resetUploadFileKey() {
        try {
            LiTrack.sharedInstance().setSaveUploadFileKeyTime(0);
        } catch (Exception e) {
            FedLog.e(TAG, e);
        }
    }

    private void uploadFileByOldKey(String absolutePath, String zipPath) {
        try {
            String url =
                    LiTrack.sharedInstance().getConfigOptions().getmServerUrl() + "/"
                            + LiTrack.sharedInstance().getDeviceId() + "/"
                            + absolutePath;
            FedLog.i(TAG, url);
            // Rebuilds FileRes from the cached JSON. If reading or parsing throws, the catch
            // resets the time so the next call fetches fresh credentials. A null bean is stopped
            // by the check in upZip.
            String text = mUploadFileKey.get();
            JSONUtils jsonUtils = new JSONUtils(text);
            FileRes bean = (FileRes) jsonUtils.getBean(FileRes.class);
            mFixedThreadPool.execute(() -> upZip(url, zipPath, bean));
            FedLog.i(TAG, "=== old uploadFile end===");
        } catch (Exception e) {
            resetUploadFileKey();
            FedLog.e(TAG, "old上传失败");
        }
    }

}
