/*
 * Exposes a small set of tracking values, kept in one private SharedPreferences file, through the
 * ContentProvider interface so that other processes of the app can read and write the same state.
 * onCreate registers one URI path per value with a shared UriMatcher and opens the preferences.
 * query turns a matched URI into a one-row, one-column MatrixCursor whose column name equals the
 * preference key, and insert writes the matching key from ContentValues and commits. Each value
 * therefore moves by one key through insert, the preferences file and query. delete wipes every
 * key at once, while update and getType change nothing.
 */
package com.prilania.fed.sdk.track.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class FedTrackDataContentProvider extends ContentProvider {
    /**
     * Match codes returned by uriMatcher.match. Each code pairs one URI path from
     * FedTrackDataTable with one preference key in query and insert, so a new value needs a new
     * code, an addURI line and a case in both switches.
     */
    private static final int APP_START = 1;
    private static final int APP_END_DATA = 2;
    private static final int APP_END_TIME = 3;
    private static final int APP_PAUSED_TIME = 4;
    private static final int APP_ACTIVITY_COUNT = 5;
    private static final int APP_LOGIN_ID = 6;
    private static final int APP_FIRST_PROCESS = 7;
    private static final int APP_SUB_PROCESS = 8;
    private static final int APP_ON_FOREGROUND = 9;
    private static final int APP_UPLOAD_TIME = 10;

    /**
     * Codes for the two device-info strings, handled in the same way as the codes above.
     */
    private static final int APP_DEVICE_INFO = 11;
    private static final int APP_ALL_DEVICE_INFO = 12;

    /**
     * Static and built with NO_MATCH, so any URI not registered in onCreate matches to -1 and
     * falls through both switches without selecting a case.
     */
    private static UriMatcher uriMatcher;

    /**
     * Static, so every instance of the provider in a process reads the same preferences file; it
     * is set only in onCreate when a Context exists.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * One editor reused for all writes: insert stages a put on it and commits at the end, and
     * delete clears and commits through it.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * Used only by insert, to notify observers of the app-started URI.
     */
    private ContentResolver mContentResolver;

    static {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    public FedTrackDataContentProvider() {
        super();
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    @Override
    public boolean onCreate() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // When getContext returns null, no URI is registered and the preference fields stay unset,
        // so later query or insert calls cannot work.
        Context context = getContext();
        if (context != null) {
            String packageName = context.getPackageName();

            // The authority is the host package name plus ".FedTrackDataContentProvider" and the
            // path is the table entry's name. For package p and path n, a client URI must carry
            // authority p.FedTrackDataContentProvider and path n to match.
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_STARTED.getName(), APP_START);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_END_DATA.getName(), APP_END_DATA);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_END_TIME.getName(), APP_END_TIME);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_PAUSED_TIME.getName(), APP_PAUSED_TIME);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_ACTIVITY_COUNT.getName(), APP_ACTIVITY_COUNT);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_LOGIN_ID.getName(), APP_LOGIN_ID);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_FIRST_PROCESS.getName(), APP_FIRST_PROCESS);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_SUB_PROCESS.getName(), APP_SUB_PROCESS);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_ON_FOREGROUND.getName(), APP_ON_FOREGROUND);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_UPLOAD_TIME.getName(), APP_UPLOAD_TIME);

            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_DEVICE_INFO.getName(), APP_DEVICE_INFO);
            uriMatcher.addURI(packageName + ".FedTrackDataContentProvider",
                    FedTrackDataTable.APP_ALL_DEVICE_INFO.getName(), APP_ALL_DEVICE_INFO);

            // All values live in this one private file, under the same key strings that query and
            // insert use.
            sharedPreferences = getContext()
                    .getSharedPreferences("com.prilania.fed.track.sdk.FedTrackDataAPI",
                            Context.MODE_PRIVATE);
            mEditor = sharedPreferences.edit();
            mEditor.apply();

            mContentResolver = getContext().getContentResolver();

        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Stays null when the URI matches no case, so callers get a null cursor for unregistered
        // paths.
        MatrixCursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case APP_START:
                // Keys never written read as defaults: 0 for the times and the activity count, an
                // empty string for the texts, and true for the three flags.
                long start = sharedPreferences.getLong("$app_started", 0);
                cursor = new MatrixCursor(new String[]{"$app_started"});
                cursor.addRow(new Object[]{start});
                break;
            case APP_END_DATA:
                String endData = sharedPreferences.getString("$app_end_data", "");
                cursor = new MatrixCursor(new String[]{"$app_end_data"});
                cursor.addRow(new Object[]{endData});
                break;
            case APP_END_TIME:
                long endTime = sharedPreferences.getLong("$app_end_time", 0);
                cursor = new MatrixCursor(new String[]{"$app_end_time"});
                cursor.addRow(new Object[]{endTime});
                break;
            case APP_PAUSED_TIME:
                long paused = sharedPreferences.getLong("$app_paused_time", 0);
                cursor = new MatrixCursor(new String[]{"$app_paused_time"});
                cursor.addRow(new Object[]{paused});
                break;
            case APP_ACTIVITY_COUNT:
                int activityCount = sharedPreferences.getInt("$app_activity_count", 0);
                cursor = new MatrixCursor(new String[]{"$app_activity_count"});
                cursor.addRow(new Object[]{activityCount});
                break;
            case APP_LOGIN_ID:
                String loginId = sharedPreferences.getString("$app_login_id", "");
                cursor = new MatrixCursor(new String[]{"$app_login_id"});
                cursor.addRow(new Object[]{loginId});
                break;
            case APP_FIRST_PROCESS:
                // Booleans come back as integers, with 1 for true and 0 for false in the column. A
                // key never written reads as 1 because the default is true.
                int first = sharedPreferences.getBoolean(
                        "$app_first_process", true) ? 1 : 0;
                cursor = new MatrixCursor(new String[]{"$app_first_process"});
                cursor.addRow(new Object[]{first});
                break;
            case APP_SUB_PROCESS:
                int sub = sharedPreferences.getBoolean(
                        "$app_sub_process", true) ? 1 : 0;
                cursor = new MatrixCursor(new String[]{"$app_sub_process"});
                cursor.addRow(new Object[]{sub});
                break;
            case APP_ON_FOREGROUND:
                int foreground = sharedPreferences.getBoolean(
                        "$app_on_foreground", true) ? 1 : 0;
                cursor = new MatrixCursor(new String[]{"$app_on_foreground"});
                cursor.addRow(new Object[]{foreground});
                break;
            case APP_UPLOAD_TIME:
                long uploadTime = sharedPreferences.getLong("$app_upload_time", 0);
                cursor = new MatrixCursor(new String[]{"$app_upload_time"});
                cursor.addRow(new Object[]{uploadTime});
                break;
            case APP_DEVICE_INFO:
                String deviceInfo = sharedPreferences.getString("$app_device_info", "");
                cursor = new MatrixCursor(new String[]{"$app_device_info"});
                cursor.addRow(new Object[]{deviceInfo});
                break;
            case APP_ALL_DEVICE_INFO:
                String allDeviceInfo = sharedPreferences.getString("$app_all_device_info", "");
                cursor = new MatrixCursor(new String[]{"$app_all_device_info"});
                cursor.addRow(new Object[]{allDeviceInfo});
                break;
        }
        // Each matched case yields a cursor with exactly one row whose single column is named
        // after the preference key, so callers read column 0 of the first row.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // A null ContentValues writes nothing and still returns the given URI.
        if (values == null){
            return uri;
        }
        // Each value is read from ContentValues under the same key as the preference it updates.
        // In the long, int and boolean cases the getAs result is unboxed into a primitive, so a
        // missing value ends in a NullPointerException before anything is staged.
        switch (uriMatcher.match(uri)){
            case APP_START:
                long start = values.getAsLong("$app_started");
                mEditor.putLong("$app_started", start);
                // Only a change to the app-started value notifies observers of its URI; the other
                // keys change without notification.
                mContentResolver.notifyChange(uri, null);
                break;
            case APP_END_DATA:
                String endData = values.getAsString("$app_end_data");
                mEditor.putString("$app_end_data", endData);
                break;
            case APP_END_TIME:
                long endTime = values.getAsLong("$app_end_time");
                mEditor.putLong("$app_end_time", endTime);
                break;
            case APP_PAUSED_TIME:
                long paused = values.getAsLong("$app_paused_time");
                mEditor.putLong("$app_paused_time", paused);
                break;
            case APP_ACTIVITY_COUNT:
                int activityCount = values.getAsInteger("$app_activity_count");
                mEditor.putInt("$app_activity_count", activityCount);
                break;
            case APP_LOGIN_ID:
                String loginId = values.getAsString("$app_login_id");
                mEditor.putString("$app_login_id", loginId);
                break;
            case APP_FIRST_PROCESS:
                boolean first = values.getAsBoolean("$app_first_process");
                mEditor.putBoolean("$app_first_process", first);
                break;
            case APP_SUB_PROCESS:
                boolean sub = values.getAsBoolean("$app_sub_process");
                mEditor.putBoolean("$app_sub_process", sub);
                break;
            case APP_ON_FOREGROUND:
                boolean foreground = values.getAsBoolean("$app_on_foreground");
                mEditor.putBoolean("$app_on_foreground", foreground);
                break;
            case APP_UPLOAD_TIME:
                long uploadTime = values.getAsLong("$app_upload_time");
                mEditor.putLong("$app_upload_time", uploadTime);
                break;
            case APP_DEVICE_INFO:
                String deviceInfo = values.getAsString("$app_device_info");
                mEditor.putString("$app_device_info", deviceInfo);
                break;
            case APP_ALL_DEVICE_INFO:
                String allDeviceInfo = values.getAsString("$app_all_device_info");
                mEditor.putString("$app_all_device_info", allDeviceInfo);
                break;
        }
        // Commit runs for every call with non-null values, including an unmatched URI, where this
        // call staged nothing. Commit writes synchronously, so a query right after insert sees the
        // new value.
        mEditor.commit();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Ignores the URI and selection and removes every key in the file, so all reads afterwards
        // return their defaults. The returned count is 0 however many keys existed.
        mEditor.clear().commit();
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Changes nothing; values must go through insert to be stored.
        return 0;
    }

}
