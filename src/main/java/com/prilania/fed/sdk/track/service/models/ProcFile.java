/*
 * Reads a whole text file once at construction and carries its path and text between Android
 * processes as a Parcelable. The constructor caches the text in content through readFile, and
 * length reports the size of that cached text. writeToParcel writes the absolute path and then the
 * content, and the Parcel constructor reads them back in that same order, so the two must stay
 * aligned.
 */
package com.prilania.fed.sdk.track.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile
        extends File
        implements Parcelable {

    /**
     * Android unmarshals through this field, which hands each Parcel to the Parcel constructor.
     */
    public static final Creator<ProcFile> CREATOR =
            new Creator<ProcFile>() {
                public ProcFile createFromParcel(Parcel source) {
                    return new ProcFile(source);
                }

                public ProcFile[] newArray(int size) {
                    return new ProcFile[size];
                }
            };
    public final String content;

    protected ProcFile(String path)
            throws IOException {
        super(path);
        this.content = readFile(path);
    }

    /**
     * A "\n" goes before every line but the first, so "a\nb\n" on disk becomes "a\nb", and an
     * empty file becomes "". The reader is closed in finally even when a read throws.
     */
    protected static String readFile(String filePath)
            throws IOException {
        BufferedReader br = null;
        try {
            StringBuilder text = new StringBuilder();
            br = new BufferedReader(new FileReader(filePath));
            String line = br.readLine();
            String linesep = "";

            while (line != null) {
                text.append(linesep);
                text.append(line);
                linesep = "\n";
                line = br.readLine();
            }
            return text.toString();
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Counts the characters of the cached text, not the bytes on disk.
     */
    public long length() {
        return content.length();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    protected ProcFile(Parcel in) {
        super(in.readString());
        this.content = in.readString();
    }
}
