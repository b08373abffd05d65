/*
 * Stores tracking events in a local SQLite table and later forwards them through LiTrack, behind a
 * process-wide singleton that init must create before getInstance is used. Insert, bulkInsert,
 * query and delete take a Uri and act only when the static UriMatcher maps it to the events route,
 * which the constructor registers under the app's package name. A SQLiteException while opening or
 * writing the database clears isDbWritable, after which insert, bulkInsert and delete return at
 * once. saveTrack queues a send task and a crash-file task; the send path reads every stored row,
 * forwards each one, then deletes all event rows.
 */
package com.prilania.fed.sdk.track;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prilania.fed.sdk.track.bean.TrackLogBean;
import com.prilania.fed.sdk.track.crash.FedCrashTrack;
import com.prilania.fed.sdk.track.data.save.db.DbParams;
import com.prilania.fed.sdk.track.data.save.db.FedDataDBHelper;
import com.prilania.fed.sdk.track.network.utils.FedMd5Utils;
import com.prilania.fed.sdk.track.util.FedLog;
import com.prilania.fed.sdk.track.util.JSONUtils;

import org.json.JSONObject;

public class FedTrackDBDataHelper {
    /**
     * Match code the uriMatcher returns for the events path; any other Uri yields
     * UriMatcher.NO_MATCH and falls through every switch here.
     */
    private static final int EVENTS = 1;


    private Context mContext;
    private FedDataDBHelper dbHelper;
    private static volatile FedTrackDBDataHelper sInstance;

    /**
     * Starts true and is only ever set to false, never back, so one database failure disables
     * writes for the life of this instance.
     */
    private boolean isDbWritable = true;
    /**
     * Static and shared, but routes are added only in the constructor, which init runs once.
     */
    private static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }


    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static FedTrackDBDataHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("The static method getInstance(String packageName) should be called before calling init()");
        }

        return sInstance;
    }

    /**
     * Double-checked locking on the volatile field; once an instance exists, later calls ignore
     * their context and return the first one.
     */
    public static FedTrackDBDataHelper init(Context context) {
        if (sInstance == null) {
            synchronized (FedTrackDBDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new FedTrackDBDataHelper(context);
                }
            }
        }
        return sInstance;
    }

    private FedTrackDBDataHelper(Context context) {
        mContext = context;
        dbHelper = new FedDataDBHelper(mContext);

        // With a null context no route is registered, so every Uri misses the matcher and insert,
        // query and delete do nothing.
        if (mContext != null) {
            // Used only when getPackageName throws UnsupportedOperationException.
            String packageName = "com.prilania.fed.sdk.track";
            try {
                packageName = mContext.getApplicationContext().getPackageName();
            } catch (UnsupportedOperationException e) {
            }
            DbParams.getInstance(packageName);
            final String authority = packageName + ".FedTrackDBDataHelper";
            uriMatcher.addURI(authority, "events", EVENTS);
        }
    }


    /**
     * Writes a row into t_channel, replacing any row it conflicts with; without both event_name
     * and result it returns the input Uri, after the database has already been opened.
     */
    private Uri insertChannelPersistent(Uri uri, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            isDbWritable = false;
            FedLog.printStackTrace(e);
            return uri;
        }

        if (!values.containsKey("event_name") || !values.containsKey("result"))
            return uri;

        // insertWithOnConflict returns -1 on failure, and that value is still appended as the id.
        final long rowId = db.insertWithOnConflict("t_channel", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * Inserts only when both data and created_at are present. Otherwise no transaction is begun
     * and the input Uri is returned.
     */
    private Uri insertEvent(Uri uri, ContentValues values) {
        if (!values.containsKey("data") || !values.containsKey("created_at")) {
            return uri;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // insert returns -1 on error, which gives a returned Uri ending in /-1.
            final long rowId = db.insert("events", "_id", values);
            db.setTransactionSuccessful();
            return ContentUris.withAppendedId(uri, rowId);
        } catch (SQLiteException e) {
            isDbWritable = false;
            FedLog.printStackTrace(e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception rolls
            // the insert back.
            if (db != null) {
                db.endTransaction();
            }
        }

        return uri;
    }

    /**
     * Opens the database and a transaction, then passes each value through insert, whose
     * insertEvent transaction nests inside this one and commits with it. The count returned is
     * values.length even when rows were skipped for an unmatched Uri, missing keys or empty
     * values.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (!isDbWritable) {
            return 0;
        }
        SQLiteDatabase db = null;
        int len = 0;
        try {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                isDbWritable = false;
                FedLog.printStackTrace(e);
                return 0;
            }
            db.beginTransaction();
            len = values.length;
            // insert re-checks isDbWritable, so once one row fails, the remaining rows are skipped
            // but still counted.
            for (int i = 0; i < len; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return len;
    }

    /**
     * Routes only the events Uri, to insertEvent; null or empty values and unmatched Uris return
     * the input Uri unchanged.
     */
    public Uri insert(Uri uri, ContentValues values) {
        if (!isDbWritable) {
            return uri;
        }

        if (values == null || values.size() == 0) {
            return uri;
        }
        try {
            switch (uriMatcher.match(uri)) {
                case EVENTS:
                    return insertEvent(uri, values);
            }
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return uri;
    }

    /**
     * A null selection removes every events row; the result is 0 for an unmatched Uri, after
     * writes were disabled, or on failure.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isDbWritable) {
            return 0;
        }
        int count = 0;
        try {
            if (EVENTS == uriMatcher.match(uri)) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    count = db.delete("events", selection, selectionArgs);
                } catch (SQLiteException e) {
                    isDbWritable = false;
                    FedLog.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
        return count;
    }

    /**
     * Returns null for an unmatched Uri or when opening the database fails; the caller owns any
     * returned cursor and must close it. Unlike the write methods it does not check isDbWritable.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            switch (uriMatcher.match(uri)) {
                case EVENTS:
                    cursor = queryByTable("events", projection, selection, selectionArgs, sortOrder);
                    break;
            }
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }


        return cursor;
    }

    private Cursor queryByTable(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // A failure here also clears isDbWritable, which blocks later writes even though this
            // call only reads.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db
                    .query(table, projection, selection, selectionArgs, null,
                            null, sortOrder);
        } catch (SQLiteException e) {
            isDbWritable = false;
            FedLog.printStackTrace(e);
        }
        return cursor;
    }

    public static void invokeReadCrashFile() {
        readCrashFileOnWorker();
    }

    public static void invokeSendTrack(FedTrackDBDataHelper helper) {
        helper.sendTrackOnWorker();
    }

    /**
     * Queues the send task ahead of the crash-file task on TrackTaskManager; this method itself
     * does no database work.
     */
    public void saveTrack() {
        TrackTaskManager.getInstance().addTrackEventTask(new SendTrackTask(this));
        TrackTaskManager.getInstance().addTrackEventTask(new ReadCrashFileTask());
    }

    private void sendTrackOnWorker() {
        sendTrack();
    }

    private static void readCrashFileOnWorker() {
        FedCrashTrack.readFile();
    }

    /**
     * Does nothing until a device id exists, so stored events wait for a later run. A row that
     * fails to parse or forward is logged and skipped; any other exception skips the final delete,
     * and all rows are read again next time.
     */
    private void sendTrack() {
        try {
            final String deviceId = LiTrack.sharedInstance().getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }

            String json = "";
            // Reads all columns of every events row, with no ordering requested.
            Cursor cursor = query(DbParams.getInstance().getEventUri(), null, null, null, "");
            // The cast expects query to return a windowed cursor; if it returned null, the
            // exception ends the method in the outer catch before anything is deleted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //大于等于Android9.0就手动更新一下大小
                android.database.CursorWindow cw = new android.database.CursorWindow("test", 5000000);
                ((android.database.AbstractWindowedCursor) cursor).setWindow(cw);
            }

            while (cursor.moveToNext()) {
                json = cursor.getString(cursor.getColumnIndex("data"));
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                try {
                    final TrackLogBean bean = (TrackLogBean) new JSONUtils(json).getBean(TrackLogBean.class);
                    // Replaces whatever device id the stored row held with the current one.
                    bean.setDevice_id(deviceId);

                    // device_info must itself hold a JSON object string; otherwise JSONObject
                    // throws and only this row is logged and skipped.
                    JSONObject deviceInfo = new JSONObject(bean.getDevice_info());
                    deviceInfo.put("hash_data_id", FedMd5Utils.getFedMD5());
                    bean.setDevice_info(deviceInfo.toString());

                    LiTrack.sharedInstance().trackInternal(getFileType(bean.getLevel()), bean.toJSON());
                } catch (Exception e) {
                    FedLog.printStackTrace(e);
                }
            }
            // The delete has no selection, so it removes every events row, including rows skipped
            // above.
            cursor.close();
            delete(DbParams.getInstance().getEventUri(), null, null);
        } catch (Exception e) {
            FedLog.printStackTrace(e);
        }
    }

    /**
     * Maps level "200" to 1000 and "300" to 3000; any other string, such as "100", gives 2000,
     * while a null level throws inside the switch and the calling row is skipped.
     */
    private int getFileType(String level) {
        switch (level) {
            case "200":
                return 1000;
            case "300":
                return 3000;
        }

        return 2000;
    }
}
