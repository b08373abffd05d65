/*
 * Builds the app's log and car directory paths under external files storage, falling back to
 * internal storage, and creates, reuses or deletes files beneath them. createLogCacheFile makes a
 * fresh timestamp-named file in the logger subdirectory. createLogcatCacheFile reuses the newest
 * numbered file in a given subdirectory, and findLatestLogFile decides when to rotate to a new
 * one. New files go through createCacheFile and createNamedFile, which make the directory and then
 * an empty file. The delete helpers walk directory trees depth first, since File.delete cannot
 * remove a directory that still has contents.
 */
package app.logging;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class LogFileUtils {
    public static final String NAME_START = "";
    public static int cacheSize = 10485760;

    static {
        Exist.started();
    }

    public LogFileUtils() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * Deletes a file, or a directory and everything under it, children first because File.delete
     * fails on a non-empty directory. A path that is neither a file nor a directory, such as one
     * that does not exist, is left alone. A null listing from listFiles is treated like an empty
     * directory.
     */
    public static void RecursionDeleteFile(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }

            int length = children.length;
            int index = 0;

            while(true) {
                // Once every child has been handled, the now-empty directory itself is removed.
                if (index >= length) {
                    file.delete();
                    return;
                }

                File child = children[index];
                RecursionDeleteFile(child);
                ++index;
            }
        }
    }

    /**
     * Deletes only the direct entries of dir; a subdirectory that still has contents survives
     * because File.delete does not remove non-empty directories.
     */
    private static void clearDirectory(File dir) {
        if (dir != dir) {
            AccessBridge.access$0();
        }
        Exist.started();
        File[] children = dir.listFiles();
        int index = 0;

        for(int length = children.length; index < length; ++index) {
            File child = children[index];
            child.delete();
        }

    }

    /**
     * Makes dirPath and any missing parents before delegating. The mkdirs result is not checked,
     * so a directory that cannot be made shows up only as the IOException printed in
     * createNamedFile.
     */
    private static File createCacheFile(String dirPath, String fileName, boolean clearFirst) {
        if (dirPath != dirPath) {
            AccessBridge.access$0();
        }
        Exist.started();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return createNamedFile(fileName, dir, clearFirst);
    }

    // Reuses the newest log file while it is less than a day old; otherwise starts a new one,
    // removing the oldest file when there are three or more.
    private static File findLatestLogFile(String dirPath) {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            int fileCount = files.length;
            long oldest = 9223372036854775807L;
            long newest = 0L;

            for (File logFile : files) {
                String name = logFile.getName();
                long timestamp;
                // A name is read as digits followed by a four-character extension, so "12345.log"
                // yields 12345. Any other name counts as 0, which can then become the oldest
                // value.
                if (TextUtils.isEmpty(name) || name.length() <= 4 || !TextUtils.isDigitsOnly(name.substring(0, name.length() - 4))) {
                    timestamp = 0L;
                } else {
                    timestamp = Long.parseLong(name.substring(0, name.length() - 4));
                }

                if (timestamp > newest) {
                    newest = timestamp;
                }

                if (timestamp < oldest) {
                    oldest = timestamp;
                }
            }

            // The newest file is reused when its timestamp is above now minus 86,400,000 ms. With
            // now = 90,000,000 the limit is 3,600,000, so newest = 5,000,000 is reused but
            // 3,000,000 starts a new file.
            long now = System.currentTimeMillis();
            if (now - 86400000L < newest) {
                // The path is rebuilt from the number with a ".log" extension, whatever extension
                // the matched file had.
                return new File(dirPath + "/" + newest + ".log");
            } else {
                // fileCount includes every entry, numbered or not, and at most one old file is
                // removed per call before the new one is made.
                if (fileCount >= 3) {
                    (new File(dirPath + "/" + oldest + ".log")).delete();
                }

                return createCacheFile(dir.getAbsolutePath(), now + ".log", false);
            }
        } else {
            // An empty or unlistable directory starts a new file named after the current time in
            // milliseconds.
            long now = System.currentTimeMillis();
            return createCacheFile(dir.getAbsolutePath(), now + ".log", false);
        }
    }

    /**
     * Returns the File whether or not mkdirs succeeded, so the directory is not guaranteed to
     * exist afterwards.
     */
    public static File createDir(String path) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        File dir = new File(path);
        if (dir.exists()) {
            return dir;
        } else {
            dir.mkdirs();
            return dir;
        }
    }

    /**
     * Each call makes a new file in the logger subdirectory, named by createTimestampName. With
     * clearFirst true, the directory's direct entries are deleted first.
     */
    public static File createLogCacheFile(Context context, boolean clearFirst) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        String fileName = createTimestampName(".log");
        return createCacheFile(getLogFileDir(context, "logger"), fileName, clearFirst);
    }

    /**
     * The file chosen by findLatestLogFile may already exist and hold earlier output, which
     * callers then extend.
     */
    public static File createLogcatCacheFile(Context context, String type) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        return findLatestLogFile(getLogFileDir(context, type));
    }

    /**
     * Returns true for a missing directory and false for null or a non-directory; otherwise it
     * returns the result of deleting dir after its contents. It stops at the first entry that will
     * not delete and leaves the rest in place.
     */
    private static boolean deleteDirectory(File dir) {
        if (dir != dir) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (dir == null) {
            return false;
        } else if (!dir.exists()) {
            return true;
        } else if (!dir.isDirectory()) {
            return false;
        } else {
            File[] children = dir.listFiles();
            if (children != null && children.length > 0) {
                int length = children.length;
                int index = 0;

                while(true) {
                    if (index >= length) {
                        break;
                    }

                    File child = children[index];
                    if (child.isFile()) {
                        if (!child.delete()) {
                            return false;
                        }
                    } else if (child.isDirectory() && !deleteDirectory(child)) {
                        return false;
                    }

                    ++index;
                }
            }

            return dir.delete();
        }
    }

    /**
     * A path that does not exist is not a directory, so it goes to deleteFile and yields true.
     */
    public static boolean delete(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (file == null) {
            return false;
        } else {
            return file.isDirectory() ? deleteDirectory(file) : deleteFile(file);
        }
    }

    public static void deleteDir(String path, ArrayList<String> keepNames, boolean deleteAll) {
        if (path != path) {
            AccessBridge.access$0();
        }
        Exist.started();
        deleteDirWihtFile(new File(path), keepNames, deleteAll);
    }

    /**
     * Deletes every file in the tree and logs each one, whether or not its delete succeeded.
     * Directories, including dir, are removed only when deleteSelf is true. The same flag passes
     * down, so with false the whole folder structure stays, emptied of files.
     */
    public static void deleteDirWihtFile(File dir, boolean deleteSelf) {
        if (dir != dir) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles();
            int length = children.length;

            for(int index = 0; index < length; ++index) {
                File child = children[index];
                if (child.isFile()) {
                    child.delete();
                    Log.i("LogFileUtils", "deleteDirWithFile:" + child);
                } else if (child.isDirectory()) {
                    deleteDirWihtFile(child, deleteSelf);
                }
            }

            if (deleteSelf) {
                dir.delete();
            }
        }

    }

    /**
     * Null gives false and a missing path gives true. A directory gives false without being
     * deleted; anything else returns the File.delete result.
     */
    private static boolean deleteFile(File file) {
        if (file != file) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (file == null) {
            return false;
        } else if (!file.exists()) {
            return true;
        } else {
            return !file.isFile() ? false : file.delete();
        }
    }

    /**
     * Formats the current time in the default locale as date digits, time digits and milliseconds
     * joined by underscores, then adds suffix. Two calls within the same millisecond yield the
     * same name.
     */
    private static String createTimestampName(String suffix) {
        if (suffix != suffix) {
            AccessBridge.access$0();
        }
        Exist.started();
        return (new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())).format(new Date(System.currentTimeMillis())) + suffix;
    }

    private static File createNamedFile(String fileName, File dir, boolean clearFirst) {
        if (fileName != fileName) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Clearing runs before the file is made, so it never removes the new file.
        if (clearFirst) {
            clearDirectory(dir);
        }

        File file = new File(dir, fileName);
        // createNewFile leaves an existing file untouched, so a same-named file is removed first
        // to start empty.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Uses the external files directory plus "/car/" when storage is mounted and that directory is
     * available. Otherwise it builds a path under the internal cache directory. Both results end
     * with a slash.
     */
    public static String getCarFileDir(Context context, String type) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalFilesDir = context.getExternalFilesDir((String)null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath() + "/car/";
            }
        }

        return context.getCacheDir().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/car/";
    }

    public static File getLogFile(Application application) {
        if (application != application) {
            AccessBridge.access$0();
        }
        Exist.started();
        return new File(getLogFilePath(application));
    }

    /**
     * getLogFilePath ends with a slash, so subDir is appended as is; "logger" gives
     * ".../log/logger" with no trailing slash.
     */
    public static String getLogFileDir(Context context, String subDir) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        return getLogFilePath(context) + subDir;
    }

    /**
     * "mounted" equals Environment.MEDIA_MOUNTED. getExternalFilesDir can still return null, and
     * that case falls back to the internal files directory.
     */
    public static String getLogFilePath(Context context) {
        if (context != context) {
            AccessBridge.access$0();
        }
        Exist.started();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalFilesDir = context.getExternalFilesDir((String)null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath() + "/log/";
            }
        }

        return context.getFilesDir().getAbsolutePath() + "/log/";
    }

    /**
     * Deletes the files directly in dir. A subdirectory is cleared through the two-argument
     * overload, with deleteSelf false, only when deleteAll is set or when dir is named "log" and
     * keepNames contains that subdirectory's name. Other subdirectories are left untouched.
     */
    public static void deleteDirWihtFile(File dir, ArrayList<String> keepNames, boolean deleteAll) {
        if (dir != dir) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles();
            int length = children.length;

            for(int index = 0; index < length; ++index) {
                File child = children[index];
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory() && (deleteAll || dir.getName().equals("log") && keepNames != null && keepNames.contains(child.getName()))) {
                    deleteDirWihtFile(child, false);
                }
            }

            // This succeeds only if dir is empty, so any subdirectory still present, cleared or
            // not, keeps dir in place.
            dir.delete();
        }

    }
}
