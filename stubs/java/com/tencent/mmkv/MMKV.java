// Stand-in for com.tencent:mmkv (its native part cannot load on the JVM). A plain key-value store
// that keeps what callers put, as MMKV does: one store per id, each saved to <rootDir>/<id>.properties
// so a new instance (or a new start) sees the values. Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        new File(rootDir).mkdirs();
        synchronized (instances) {
            instances.clear();
        }
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        synchronized (instances) {
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mmapID + ".properties"));
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    /** Copies every entry of the preferences in; returns how many. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Set) {
                @SuppressWarnings("unchecked") Set<String> set = (Set<String>) v;
                put(e.getKey(), "S", String.join("\u0001", set));
            } else if (v != null) {
                String type = v instanceof Boolean ? "B" : v instanceof Integer ? "I" : v instanceof Long ? "L" : v instanceof Float ? "F" : "T";
                put(e.getKey(), type, String.valueOf(v));
            }
        }
        return all.size();
    }

    private synchronized void put(String key, String type, String value) {
        values.setProperty(key, type + value);
        save();
    }

    private synchronized String raw(String key, String type) {
        String v = values.getProperty(key);
        return v != null && v.startsWith(type) ? v.substring(1) : null;
    }

    private synchronized void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeValueForKey(String key) {
        remove(key);
    }

    // SharedPreferences
    @Override public synchronized Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (String k : values.stringPropertyNames()) all.put(k, values.getProperty(k).substring(1));
        return all;
    }
    @Override public String getString(String key, String defValue) {
        String v = raw(key, "T");
        return v != null ? v : defValue;
    }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        String v = raw(key, "S");
        if (v == null) return defValues;
        Set<String> set = new HashSet<>();
        if (!v.isEmpty()) for (String s : v.split("\u0001")) set.add(s);
        return set;
    }
    @Override public int getInt(String key, int defValue) {
        String v = raw(key, "I");
        return v != null ? Integer.parseInt(v) : defValue;
    }
    @Override public long getLong(String key, long defValue) {
        String v = raw(key, "L");
        return v != null ? Long.parseLong(v) : defValue;
    }
    @Override public float getFloat(String key, float defValue) {
        String v = raw(key, "F");
        return v != null ? Float.parseFloat(v) : defValue;
    }
    @Override public boolean getBoolean(String key, boolean defValue) {
        String v = raw(key, "B");
        return v != null ? Boolean.parseBoolean(v) : defValue;
    }
    @Override public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }
    @Override public Editor edit() {
        return this;
    }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    // Editor: every change is written at once, so commit and apply have nothing left to do.
    @Override public Editor putString(String key, String value) {
        if (value == null) return remove(key);
        put(key, "T", value);
        return this;
    }
    @Override public Editor putStringSet(String key, Set<String> value) {
        if (value == null) return remove(key);
        put(key, "S", String.join("\u0001", value));
        return this;
    }
    @Override public Editor putInt(String key, int value) {
        put(key, "I", String.valueOf(value));
        return this;
    }
    @Override public Editor putLong(String key, long value) {
        put(key, "L", String.valueOf(value));
        return this;
    }
    @Override public Editor putFloat(String key, float value) {
        put(key, "F", String.valueOf(value));
        return this;
    }
    @Override public Editor putBoolean(String key, boolean value) {
        put(key, "B", String.valueOf(value));
        return this;
    }
    @Override public synchronized Editor remove(String key) {
        values.remove(key);
        save();
        return this;
    }
    @Override public synchronized Editor clear() {
        values.clear();
        save();
        return this;
    }
    @Override public boolean commit() {
        return true;
    }
    @Override public void apply() {
    }
}
