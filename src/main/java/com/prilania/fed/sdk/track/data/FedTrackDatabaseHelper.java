package com.prilania.fed.sdk.track.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.prilania.fed.sdk.track.LiTrack;
import com.prilania.fed.sdk.track.data.save.db.DbParams;
import com.prilania.fed.sdk.track.util.AssemblyDataUtils;

import org.json.JSONObject;

import java.util.Iterator;

/** Reads and writes the SDK's kept values through FedTrackDataContentProvider; gives the device info of events. */
public class FedTrackDatabaseHelper {
    private static final FedTrackDatabaseHelper INSTANCE = new FedTrackDatabaseHelper();

    public static FedTrackDatabaseHelper getInstance() {
        return INSTANCE;
    }

    public int getActivityCount() {
        Cursor c = LiTrack.sharedInstance().getContext().getContentResolver()
                .query(DbParams.getInstance().getProviderUri(FedTrackDataTable.APP_ACTIVITY_COUNT), null, null, null, null);
        if (c == null) return 0;
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void commitActivityCount(int count) {
        ContentValues values = new ContentValues();
        values.put("$app_activity_count", count);
        LiTrack.sharedInstance().getContext().getContentResolver()
                .insert(DbParams.getInstance().getProviderUri(FedTrackDataTable.APP_ACTIVITY_COUNT), values);
    }

    public String getDeviceInfo() {
        return AssemblyDataUtils.getPresetProperties(LiTrack.sharedInstance().getContext()).toString();
    }

    public String getAllDeviceInfo() {
        JSONObject all = AssemblyDataUtils.getPresetProperties(LiTrack.sharedInstance().getContext());
        JSONObject fixed = AssemblyDataUtils.getFixedPresetProperties(LiTrack.sharedInstance().getContext());
        try {
            for (Iterator<String> it = fixed.keys(); it.hasNext(); ) {
                String k = it.next();
                all.put(k, fixed.get(k));
            }
        } catch (Exception ignored) {
        }
        return all.toString();
    }
}
