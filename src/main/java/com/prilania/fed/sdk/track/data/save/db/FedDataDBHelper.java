package com.prilania.fed.sdk.track.data.save.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Events waiting for a device id (events) and per-event channel results (t_channel). */
public class FedDataDBHelper extends SQLiteOpenHelper {
    public FedDataDBHelper(Context context) {
        super(context, "fed_track.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, created_at INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE t_channel (event_name TEXT PRIMARY KEY, result TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
