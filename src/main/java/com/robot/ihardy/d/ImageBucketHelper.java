/*
 * Reads every external image's file path and folder name from MediaStore and groups them into one
 * ImageBucket per folder name. A single instance built on the application context is shared
 * through the synchronized getInstance. Each call to getImageBuckets runs a new query, and the
 * LinkedHashMap keeps folders in the order their first picture appears in the cursor.
 */
package com.robot.ihardy.d;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.robot.ihardy.b.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the device's pictures by folder.
 */
public class ImageBucketHelper {

    private static ImageBucketHelper instance;

    private Context context;

    private ImageBucketHelper(Context context) {
        // Keeping the application context lets the shared instance outlive the activity that first
        // asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageBucketHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageBucketHelper(context);
        }
        return instance;
    }

    public List getImageBuckets() {
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, null);
        // A null cursor gives an empty list.
        if (c != null) {
            while (c.moveToNext()) {
                // Column 1 is the folder name and column 0 the path, matching the projection
                // order; buckets are keyed by name alone, so two folders with the same display
                // name merge into one.
                ImageBucket bucket = buckets.get(c.getString(1));
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = c.getString(1);
                    bucket.imageList = new ArrayList();
                    buckets.put(bucket.bucketName, bucket);
                }
                bucket.imageList.add(c.getString(0));
                // count rises once per added path, so it always equals imageList.size().
                bucket.count++;
            }
            c.close();
        }
        return new ArrayList(buckets.values());
    }
}
