/*
 * Parses the text of /proc/<pid>/status, captured once by ProcFile, into single fields. get builds
 * the path from a pid and reads it. getValue finds a field's line in the cached text. getUid and
 * getGid take the first number of their line and return -1 when the line is missing or not
 * numeric.
 */
package com.prilania.fed.sdk.track.service.models;

import android.os.Parcel;

import java.io.IOException;

public final class Status
        extends ProcFile {
    public static final Creator<Status> CREATOR =
            new Creator<Status>() {
                public Status createFromParcel(Parcel source) {
                    return new Status(source);
                }

                public Status[] newArray(int size) {
                    return new Status[size];
                }
            };

    private Status(String filePath)
            throws IOException {
        super(filePath);
    }

    private Status(Parcel in) {
        super(in);
    }

    public static Status get(int pid)
            throws IOException {
        return new Status(String.format("/proc/%d/status", new Object[]{pid}));
    }

    public int getGid() {
        try {
            // Gid and Uid lines list several whitespace-separated ids, and only the first is kept,
            // so "Gid:\t1000\t1000\t1000\t1000" gives 1000. A missing line makes getValue return
            // null, and the resulting exception falls to -1.
            String value = getValue("Gid")
                    .split("\\s+")[0];
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return -1;
    }

    public int getUid() {
        try {
            String value = getValue("Uid")
                    .split("\\s+")[0];
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * The match must sit at the start of a line and include the colon, so "Uid" matches only the
     * "Uid:" line. The rest of the line is trimmed, and null comes back when no line matches.
     */
    public String getValue(String field) {
        for (String line : this.content.split("\n")) {
            if (line.startsWith(field + ":")) {
                return line.split(field + ":")[1].trim();
            }
        }
        return null;
    }
}
