/*
 * Runs on a background thread and scans the cache directory, adding each file's size and count
 * into the owning FileCache totals. It also records each file's last-modified time for eviction
 * order.
 */
package com.robot.ihardy.ui;

import java.io.File;

class CacheIndexLoader implements Runnable {

    final FileCache cache;

    CacheIndexLoader(FileCache cache){
        this.cache = cache;
    }

    @Override
    public void run() {
        int totalSize = 0;
        int cnt = 0;
        File[] files = this.cache.directory.listFiles();
        // If the directory cannot be listed, the totals are left unchanged.
        if (files != null) {
            for (File f : files) {
                totalSize += this.cache.fileSize(f);
                cnt++;
                this.cache.fileTimes.put(f, f.lastModified());
            }
            this.cache.totalSize.set(totalSize);
            this.cache.fileCount.set(cnt);
        }

    }
}
