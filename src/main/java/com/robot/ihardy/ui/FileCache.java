package com.robot.ihardy.ui;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Disk cache with a size and a count limit, evicting the file with the oldest recorded time first.
 */
public class FileCache {

    final DataCache owner;

    protected File directory;
    private final long maxSize;
    private final int maxCount;

    final AtomicLong totalSize;
    final AtomicInteger fileCount;

    final Map fileTimes;

    /**
     * Constructor
     *
     * @param directory Directory to be used to hold temporary data files.
     * @param maxSize Maximum total bytes consumed by data files.
     * @param maxCount Maximum number of data files.
     */
    FileCache(DataCache owner, File directory, long maxSize,
                     int maxCount) {
        /*
         * Save cache limits and initialize status
         */
        this.owner = owner;
        // A synchronized map so the indexing thread and callers can share it; iteration still
        // needs an explicit lock.
        fileTimes = Collections.synchronizedMap(new HashMap());
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        totalSize = new AtomicLong();
        // The totals start at zero and are only filled in once the background index has run.
        fileCount = new AtomicInteger();

        /*
         * Kick off index loader
         */
        startIndexing();
    }

    /**
     * Maps the key to its file and marks it as just used, on disk and in the access map.
     */
    File touchFile(String key) {
        File file = fileFor(key);
        Long now = System.currentTimeMillis();
        file.setLastModified(now);
        fileTimes.put(file, now);
        return file;
    }

    // Creates a thread to scan existing files for
    // totalSize, count, and lastAccessed
    private void startIndexing() {
        // Indexing runs off the calling thread; until it ends, makeRoom sees low totals and may
        // evict too little.
        new Thread (new CacheIndexLoader(this)).start();
    }

    // Evicts least recently modified files until there is room for the
    // new file.
    // Then updates totalSize, count, and lastAccessed
    void makeRoom(File newFile) {
        /*
         * Delete least recently used until space for new item
         */
        int cnt = fileCount.get();
        // Evicts until one more file fits under maxCount. For example, with maxCount 3 and 3
        // files, one is evicted.
        while (cnt + 1 > maxCount) {
            long size = evictOldest();
            totalSize.addAndGet(-size);
            cnt = fileCount.addAndGet(-1);
        }
        fileCount.addAndGet(1);

        /*
         * Reserve space for new item
         */
        long newItemSize = fileSize(newFile);
        long totSize = totalSize.get();
        // The new file's size must already be on disk. With maxSize 100, 80 used and a new 30,
        // files are evicted until the used size is 70 or less.
        while ((totSize + newItemSize) > maxSize && !fileTimes.isEmpty()) {
            long size = evictOldest();
            // The loop ends once the map is empty, as evictOldest then frees nothing; a new file
            // larger than maxSize is still kept.
            totSize = totalSize.addAndGet(-size);
        }
        totalSize.addAndGet(newItemSize);

        /*
         * Update lastModified to now
         */
        Long now = System.currentTimeMillis();
        newFile.setLastModified(now);
        fileTimes.put(newFile, now);
    }

    long fileSize(File file) {
        return file.length();
    }

    /*
     * Compute hashcode of key to create safe file names
     */
    File fileFor(String key) {
        // The file name is the key's decimal hashCode, for example "-12345"; different keys with
        // equal hashes share a file.
        String filename = "" + key.hashCode();
        return new File(directory, filename);
    }

    /**
     * Removes every file in the directory, not only the ones indexed. fileCount is not reset here.
     */
    final void clear() {
        fileTimes.clear();
        totalSize.set(0);

        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Find and remove the oldest file from the cache.
     * We can safely know the entrySet won't change as long as we
     * synchronize on fileTimes before doing the iteration.
     */
    private long evictOldest() {
        if (fileTimes.isEmpty())
            return 0;

        File oldestFile = null;
        Long oldestTime = null;
        // The entry view is taken outside the lock, but it is only iterated inside it, as the
        // synchronized map requires.
        Set<Map.Entry> entries = fileTimes.entrySet();

        synchronized (fileTimes) {
            for (Map.Entry entry : entries) {
                if (oldestFile == null) {
                    oldestFile = (File) (entry.getKey());
                    oldestTime = (Long) (entry.getValue());
                }
                else {
                    Long value = (Long) (entry.getValue());
                    if (value < oldestTime) {
                        oldestFile = (File) (entry.getKey());
                        oldestTime = value;
                    }
                }
            }
        }

        // The size is read before deletion, because length() of a deleted file is 0.
        long size = fileSize(oldestFile);

        // The entry leaves the map if the delete succeeded or the file is already gone, so a
        // missing file is not picked again.
        if (oldestFile.delete() || !oldestFile.exists()) {
            fileTimes.remove(oldestFile);
        }

        return size;
    }

    final boolean remove(String key) {
        // touch then remove the file, taking it out of the access map and, once deleted, the totals
        File file = touchFile(key);
        long size = fileSize(file);
        boolean deleted = file.delete();
        fileTimes.remove(file);
        if (deleted) {
            totalSize.addAndGet(-size);
            fileCount.addAndGet(-1);
        }
        return deleted;
    }

}
