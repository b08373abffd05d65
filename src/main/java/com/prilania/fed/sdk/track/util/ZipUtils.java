/*
 * Packs a file or directory tree into one zip archive, then calls FileUtil.deleteDir with the same
 * filter arguments. zipFolder opens the ZipOutputStream, splits the source into its parent path
 * and name, and hands both to zipFiles. zipFiles walks the tree recursively, writing each
 * non-empty file as an entry and each empty directory as a bare entry. Entry names are relative to
 * the source's parent, with "fedTrackLog" replaced by "track". fileNameList filters only the top
 * directory's children, and only when need is false.
 */
package com.prilania.fed.sdk.track.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class ZipUtils {
    private static final String LOG_TAG = "CHJ_ZipUtils";

    /*
     * 功能：将制定路径下 的相关文件 压缩来源目录多个或一个文件：
     *
     * @param myZip ZipOutputStream
     * @param paramPandString 元素目录或文件的名称 到文件名称列表中
     */
    private static void zipFiles(String parentPath, String paramPandString,
            ZipOutputStream myZip, ArrayList<String> fileNameList, Boolean need) {
        if (parentPath != parentPath) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            if (myZip == null) {
                FedLog.i(LOG_TAG, "zipOutputSteam is null");
                return;
            }
            FedLog.i(LOG_TAG, "=== ZipFiles Start ===");

            // parentPath ends with a separator, so for source /data/logs/fedTrackLog the first
            // call opens /data/logs/fedTrackLog, and nested calls extend only the relative part.
            File file = new File(parentPath + paramPandString);
            if (file.isFile()) {
                // Zero-length files are skipped and get no entry at all.
                if (file.length() <= 0) return;

                FedLog.i(LOG_TAG, "=== ZipFiles Start 1 ===");
                // The entry keeps the path relative to the parent: fedTrackLog/a.log becomes
                // track/a.log, and every occurrence in a deeper name is replaced too.
                ZipEntry zipEntry = new ZipEntry(paramPandString.replace("fedTrackLog", "track"));
                byte buffer[] = new byte[4096];
                int realLength;
                // The input stream is closed in finally so the file handle is released even if a
                // write fails, while closeEntry is reached only on success.
                FileInputStream in = new FileInputStream(file);
                try {
                    myZip.putNextEntry(zipEntry);
                    while ((realLength = in.read(buffer)) != -1) {
                        myZip.write(buffer, 0, realLength);
                    }
                } finally {
                    in.close();
                }
                myZip.closeEntry();
            } else {
                FedLog.i(LOG_TAG, "=== ZipFiles Start 2 ===");
                String fileList[] = file.list();
                if (fileList == null || fileList.length == 0) {
                    //0为空文件夹，需要新建一个空的实体，否则文件夹不存在
                    ZipEntry entry = new ZipEntry(paramPandString.replace("fedTrackLog", "track") + File.separator);
                    myZip.putNextEntry(entry);
                    myZip.closeEntry();
                    FedLog.i(LOG_TAG, "=== ZipFiles Start 3 ===");
                }
                // 顶层目录时按文件名列表筛选
                if (file.getName().equals(paramPandString)) {
                    FedLog.i(LOG_TAG, "1zip in " + file.getName());
                    for (int i = 0; i < fileList.length; i++) {
                        // When need is true the list is not consulted; otherwise a child must
                        // match a list name exactly.
                        if (need || fileNameList.contains(fileList[i])) {
                            zipFiles(parentPath, paramPandString + File.separator + fileList[i], myZip, fileNameList, need);
                        }
                    }
                } else {
                    FedLog.i(LOG_TAG, "2zip in " + file.getName());
                    for (int i = 0; i < fileList.length; i++) {
                        zipFiles(parentPath, paramPandString + File.separator + fileList[i], myZip, fileNameList, need);
                    }
                }
            }
            FedLog.i(LOG_TAG, "=== ZipFiles End ===");
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing unchecked aborts the whole recursive walk and lands in zipFolder's catch.
            throw new RuntimeException(e);
        }
    }

    /**
     * 功能：压缩继定路径下的所有 文件或则文件夹，压缩后删除源文件
     *
     * @param srcFolderPath    文件或则文件夹路径
     * @param fileNameList     需要压缩的文件列表
     * @param saveZipFileFullPath       压缩后的压缩包路径
     * @param need             true 不筛选直接全部
     */
    public static void zipFolder(String srcFolderPath, String saveZipFileFullPath, ArrayList<String> fileNameList, boolean need) {
        if (srcFolderPath != srcFolderPath) {
            AccessBridge.access$0();
        }
        Exist.started();
        //创建zip
        ZipOutputStream myZip = null;
        try {
            myZip = new ZipOutputStream(new FileOutputStream(saveZipFileFullPath));
            //压缩
            File file = new File(srcFolderPath);
            // For /data/logs/fedTrackLog this passes "/data/logs/" and "fedTrackLog".
            zipFiles(file.getParent() + File.separator, file.getName(), myZip, fileNameList, need);
            // This runs only when zipFiles completes without an IOException.
            FileUtil.deleteDir(srcFolderPath, fileNameList, need);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myZip != null) {
                try {
                    // finish writes the archive's central directory before close, and it also runs
                    // after a failure, so a partial archive can be left at saveZipFileFullPath.
                    myZip.finish();
                    myZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ZipUtils() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

}
