/*
 * Keeps one DataCache per cache directory in a static map, so every open with the same cache dir
 * shares one FileCache. A write goes straight to the key's file and then lets FileCache make room.
 * A read checks that the file exists, reads it whole as UTF-8, and drops it when TimestampCodec
 * reports it expired.
 */
package com.robot.ihardy.ui;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Text cache in files under the app's cache directory ("ACache"), one instance per directory;
 * FileCache keeps the files within its limits.
 */
public class DataCache {

    /**
     * Keyed by absolute path; only the synchronized open method reads or writes this map.
     */
    private static Map<String, DataCache> instances = new HashMap<String, DataCache>();

    private FileCache cache;

    private DataCache(File directory) {
        // The two limits passed are 50 * 1024 * 1024 = 52,428,800 and Integer.MAX_VALUE.
        cache = new FileCache(this, directory, 50 * 1024 * 1024, Integer.MAX_VALUE);
    }

    public static synchronized DataCache open(Context context) {
        File directory = new File(context.getCacheDir(), "ACache");
        DataCache dataCache = instances.get(directory.getAbsolutePath());
        if (dataCache == null) {
            directory.mkdirs();
            dataCache = new DataCache(directory);
            instances.put(directory.getAbsolutePath(), dataCache);
        }
        return dataCache;
    }

    public void put(String key, String value) {
        File file = cache.fileFor(key);
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(value);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // makeRoom runs only after a complete write, because a failed write returns before
        // FileCache sees the file.
        cache.makeRoom(file);
    }

    /**
     * The stored text, or null when it is absent, unreadable or expired.
     */
    public String getAsString(String key) {
        // Checking existence first means touchFile is reached only for keys that have a file.
        if (!cache.fileFor(key).exists()) {
            return null;
        }
        File file = cache.touchFile(key);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            char[] buffer = new char[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (TimestampCodec.isExpired(text.toString())) {
            // An expired entry is deleted on read, so the next call for the same key takes the
            // missing-file path.
            cache.remove(key);
            return null;
        }
        return TimestampCodec.stripHeader(text.toString());
    }

    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not a JSON object also yields null, so callers cannot tell it apart
            // from a missing key.
            return null;
        }
    }

    public void clear() {
        cache.clear();
    }
}
