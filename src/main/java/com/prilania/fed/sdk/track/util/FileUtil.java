/*
 * Static helpers for the tracking code that act directly on the file system. They append or write
 * text and bytes, read files back as bytes, strings or streams, and list, size, create and delete
 * files and folders. They also turn a content Uri into a File and pick the folder where track
 * files live. The methods share no state: each builds a java.io.File from its argument and acts on
 * it at once. Most catch their own exceptions and signal failure with null, false, zero or an
 * empty list, so callers must check those values.
 */
package com.prilania.fed.sdk.track.util;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.prilania.fed.sdk.track.LiTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FileUtil {

    private static final String TAG = "CHJ_FileUtil";

    /**
     * Inserted between the external storage root and the package name, and only on the external
     * storage branch of getTrackFilePath.
     */
    public static final String BASE_LOG_DIR_START = "/Android/data/";

    public FileUtil() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * 合并path、fileName，向文件中写入内容
     *
     * @param path     文件路径
     * @param fileName 文件名称
     * @param content  需要写入的内容
     */
    public static void append(String path, String fileName, String content) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The two parts are joined with no separator, so path must end with one: "/logs/" and
        // "a.txt" give "/logs/a.txt", while "/logs" gives "/logsa.txt".
        path = path + fileName;
        try {
            // Append mode keeps earlier content and creates the file if it is missing. An
            // IOException, such as one from a missing parent folder, is printed and swallowed, so
            // the caller cannot tell the write failed.
            Writer writer = new FileWriter(path, true);
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某一文件夹下的所有文件
     *
     * @param path
     * @param zipNameList
     */
    public static void deleteDir(final String path, ArrayList<String> zipNameList, boolean isExistDir) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        final File dir = new File(path);
        deleteDirWihtFile(dir, zipNameList, isExistDir);
        // The message is logged in every case, even when path named no folder and nothing was
        // deleted.
        FedLog.i(TAG, "=====  文件删除成功 =====");
    }

    /**
     * 删除文件夹下的所有文件，保留文件夹本身及其子文件夹
     *
     * @param dir
     * @param zipNameList
     */
    public static void deleteDirWihtFile(final File dir, final ArrayList<String> zipNameList, boolean isExist) {
        if (dir != dir) {
            AccessBridge.access$0();
        }
        Exist.started();
        // A null or missing path, or a plain file, returns at once and nothing is deleted.
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Files directly in dir are removed. Each subfolder goes to the two-argument overload with
        // false, so files at every depth are removed while all folders, dir included, remain.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file, false);
            }
        }
    }

    /**
     * 删除文件夹下的文件和文件夹
     *
     * @param dir
     */
    public static void deleteDirWihtFile(final File dir, boolean isExist) {
        if (dir != dir) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // isExist is passed down so the same rule holds at every depth. With true the
                // whole tree is removed bottom-up, dir included; with false only files go.
                deleteDirWihtFile(file, isExist);
            }
        }
        // dir is deleted last because File.delete fails on a folder that still has entries, and by
        // this point its children are gone.
        if (isExist)
            dir.delete();
    }

    /**
     * 删除文件_文件夹
     *
     * @param path
     */
    public static void delFile(final String path) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (path == null)
            return;
        File file = new File(path);
        if (file.exists()) {
            // File.delete removes only a file or an empty folder; a folder with content is left in
            // place and no error is reported.
            file.delete();
        }
    }

    /**
     * 创建文件夹
     *
     * @param path
     * @return
     */
    public static File creatDir(String path) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        File file = new File(path);
        // mkdirs also creates missing parents. Its result is not checked, so the returned File may
        // name a folder that does not exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File createIfNotExist(String file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        File f = new File(file);
        if (!f.exists())
            try {
                // createNewFile needs the parent folder to exist. If it does not, the message is
                // printed and the File is still returned with nothing on disk.
                f.createNewFile();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        return f;
    }


    public static void deleteFile(String path) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        File file = new File(path);
        if (!file.exists()) {// 判断是否待删除目录是否存在
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        // Children are deleted first by recursion on their absolute paths, so the folder is
        // already empty when its own delete runs.
        if (file.isDirectory()) {
            File[] contentFiles = file.listFiles();
            if (contentFiles == null || contentFiles.length == 0) {
                file.delete();
                return;
            }
            for (File contentFile : contentFiles) {
                deleteFile(contentFile.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 获取文件大小（可读取的字节数）
     *
     * @param file file
     * @return int
     */
    public static int getFileSize(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        InputStream fis = null;
        int totalCount = 0;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                // available() on a freshly opened FileInputStream gives the readable byte count,
                // which is used as the size. A missing file or any error yields 0, and the int
                // result cannot exceed Integer.MAX_VALUE.
                totalCount = fis.available();
            }
        } catch (Exception e) {
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return totalCount;
    }

    /**
     * 获取zip压缩包列表
     *
     * @param zipPath zipPath
     * @return list
     */
    public static List<String> getZipFileList(String zipPath) {
        if (zipPath != zipPath) {
            AccessBridge.access$0();
        }
        Exist.started();
        File path = new File(zipPath);
        List<String> laws = new ArrayList<String>();
        // Every entry of the folder, one level deep, is listed by absolute path: files and
        // subfolders alike, of any extension. A missing path or a plain file gives an empty list.
        if (path.exists() && path.isDirectory()) {
            File[] files = path.listFiles();
            for (File file : files) {
                laws.add(file.getAbsolutePath());
            }
        }
        return laws;
    }

    /**
     * 删除zip压缩包
     *
     * @param path    path
     * @param zipPath zipPath
     */
    public static void deleteZip(String path, final String zipPath) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        final File dir = new File(zipPath);
        // The target is zipPath, and only a file or an empty folder can be removed. The message is
        // logged whenever the path existed, whether or not delete succeeded.
        if (dir.exists()) {
            dir.delete();
            FedLog.i(TAG, "=====  文件删除成功 =====");
        }
    }

    /**
     * 读取文件，并返回字节数组
     *
     * @param file file
     * @return bytes[]
     */
    public static byte[] readBytes(String file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {

            FileInputStream fis = new FileInputStream(file);
            try {
                // The buffer is sized by available() and filled by a single read call. Any
                // failure, such as a missing file, prints the message and returns null.
                byte[] data = new byte[fis.available()];
                fis.read(data);
                return data;
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    /**
     * 读取文件流
     *
     * @param file file
     * @return FileInputStream
     */
    public static FileInputStream readStream(String file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            // The caller owns the returned stream and must close it; null comes back when the file
            // cannot be opened.
            return new FileInputStream(file);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    /**
     * 写入文件（写入字节）
     *
     * @param file file
     * @param data data
     * @return boolean
     */
    public static boolean writeBytes(String file, byte[] data) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            // FileOutputStream without append truncates an existing file, so data replaces earlier
            // content. The method returns true only when open, write and close all succeed.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return false;
    }

    /**
     * 读取文件并返回字符串
     *
     * @param file     file
     * @param encoding encoding
     * @return string
     */
    public static String readString(String file, String encoding) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        // When readBytes returns null, the String constructor throws and the exception is caught.
        // An unreadable file therefore returns null, and so does an unknown encoding name.
        byte[] bytes = readBytes(file);
        String ret = null;
        try {
            ret = new String(bytes, encoding);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return ret;
    }

    /**
     * 写字符串到文件
     *
     * @param file     file
     * @param content  content
     * @param encoding encoding
     */
    public static void writeString(String file, String content, String encoding) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        try {
            // An unknown encoding throws here before anything is written. The boolean from
            // writeBytes is dropped, so a failed write is not reported.
            byte[] data = content.getBytes(encoding);
            writeBytes(file, data);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * 根据Uri获取File对象
     *
     * @param activity activity
     * @param uri      uri
     * @return file
     */
    public static File uri2File(Activity activity, Uri uri) {
        if (activity != activity) {
            AccessBridge.access$0();
        }
        Exist.started();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = activity.getContentResolver().query(uri, proj, null, null, null);
        File file;
        try {
            if (actualimagecursor != null) {
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String img_path = actualimagecursor.moveToFirst()
                        ? actualimagecursor.getString(actual_image_column_index) : uri.getPath();
                file = new File(img_path);
            } else {
                file = new File(uri.getPath());
            }
        } finally {
            if (actualimagecursor != null) {
                actualimagecursor.close();
            }
        }
        return file;
    }

    /**
     * 将某个文件移动到另外一个路径
     *
     * @param originPath  文件源路径
     * @param distAddress 目标路径地址
     * @return 是否操作成功
     */
    public boolean moveFile(String originPath, String distAddress) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Unlike the other helpers this is an instance method. Only an existing regular file is
        // moved; the target folder is created if needed and the file keeps its name, so "/a/x.log"
        // moved to "/b" becomes "/b/x.log". The result is what renameTo reports.
        File file = new File(originPath);
        if (file.exists() && file.isFile()) {
            File dirFile = new File(distAddress);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String target = distAddress + File.separator + file.getName();
            return file.renameTo(new File(target));
        }
        return false;
    }


    public static List<String> getFile(String filePath) {
        if (filePath != filePath) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Absolute paths one level deep: a file gives itself, a folder gives its direct children,
        // and a missing path or empty folder gives an empty list.
        List<String> fileList = new ArrayList<>();
        File file = new File(filePath);// 获取其file对象
        if (!file.exists()) {// 判断目录是否存在
            return fileList;
        }
        if (file.isFile()) {
            fileList.add(file.getAbsolutePath());
            return fileList;
        }
        if (file.isDirectory()) {// 如果它为文件夹，则列出其下一级文件
            File[] contentFiles = file.listFiles();
            if (contentFiles == null || contentFiles.length == 0) {
                return fileList;
            }
            for (File contentFile : contentFiles) {
                fileList.add(contentFile.getAbsolutePath());
            }
        }
        return fileList;
    }

    public static List<String> getFile(String path, List<String> files) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Adds the name, not the path, of each file found below path to the caller-supplied list,
        // which is also returned.
        File file = new File(path);
        if (!file.exists())
            return files;
        if (file.isFile()) {
            files.add(file.getName());
            return files;
        }
        if (file.isDirectory()) {
            File[] f = file.listFiles();
            if (f == null || f.length == 0) {
                // An empty folder gets a new file named "<millis>.txt" from the current time. The
                // recursive call then adds that name, so the empty folder contributes one entry.
                FedLog.i(TAG, "createIfNotExist");
                createIfNotExist(path + File.separator + System.currentTimeMillis() + ".txt");
                getFile(path, files);
            }
            for (File file2 : f)
                getFile(file2.getAbsolutePath(), files);
        }
        return files;
    }

    /**
     * 递归删除文件或文件夹及其下所有文件
     *
     * @param file
     */
    public static void RecursionDeleteFile(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The same bottom-up delete as deleteFile, but taking a File. A path that is neither a
        // file nor a folder is ignored.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Sums length() of every file at any depth; a folder with a 100-byte file and a subfolder
        // holding a 50-byte file gives 150. When file is not a folder, listFiles gives null and
        // the caught exception leaves the result at 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {

        }
        return size;
    }


    public static String getTrackFilePath(Application application, String s) {
        if (application != application) {
            AccessBridge.access$0();
        }
        Exist.started();
        String path = BASE_LOG_DIR_START + application.getPackageName() + s;
        // In debug mode, with external storage mounted or built in, the result is the external
        // storage root + "/Android/data/" + package + s, e.g. ".../Android/data/com.example/track"
        // for s "/track". Otherwise it is the app cache folder + s, without the package part. s is
        // appended as given, and no folder is created here.
        if (LiTrack.sharedInstance().getDebugMode().isDebugMode() && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()))
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
        else {
            path = application.getCacheDir().getAbsolutePath() + s;
        }
        return path;
    }
}
