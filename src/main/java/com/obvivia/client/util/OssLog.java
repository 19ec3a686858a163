package com.obvivia.client.util;

import android.util.Log;

/**
 * Debug log of the object-storage client.
 */
public class OssLog {
    public static void log(String message) {
        // Every client log uses the tag "OSS" at debug level.
        Log.d("OSS", message);
    }
}
