package com.obvivia.client.storage;

/**
 * A bucket on the endpoint set in OssConfig.
 */
public class OssBucket {
    /**
     * Used both as the host prefix and in the signed resource path.
     */
    private String bucketName;

    public OssBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }
}
