/*
 * Holds process-wide client settings in static fields: the signer, endpoint, ACL type, one shared
 * XML parser factory, a fixed pool of eight worker threads and a directory for record files.
 * Setters and getters read and write these fields directly, so every caller sees the last value
 * set. getRecordDir returns null until initRecordDir has run.
 */
package com.obvivia.client;

import android.content.Context;

import com.obvivia.client.model.AclType;
import com.obvivia.client.model.Signer;
import com.obvivia.client.util.OssLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class OssConfig {
    private static Signer signer;
    private static String endpoint = "oss-cn-hangzhou.aliyuncs.com";
    private static AclType aclType = AclType.PRIVATE;
    private static DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
    private static File recordDir = null;
    /**
     * The same eight-thread pool is handed to every caller of getExecutor.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(8);
    public static Signer getSigner() {
        return signer;
    }

    public static void initRecordDir(Context context) {
        // Once a call gets past the first assignment, recordDir is non-null and later calls skip
        // the whole block.
        if (recordDir == null) {
            recordDir = context.getFilesDir();
            if (!recordDir.exists()) recordDir.mkdir();

            recordDir = new File(recordDir.getAbsoluteFile() + "/MBAAS" + "/OSS");
            OssLog.log("[setRecordFileDir] - dir: " + recordDir.getAbsolutePath());
            if(!recordDir.exists() && !recordDir.mkdirs()){
                throw new IllegalStateException("Can't make directory in this path");
            }
            // Delete record files older than 30 days
            for (File file: recordDir.listFiles()){
                // Age is compared in whole seconds against 60*60*24*30, which is 2,592,000
                // seconds, so a file modified 31 days ago is deleted and one modified 29 days ago
                // is kept.
                long currentTime = System.currentTimeMillis() / 1000;
                if (currentTime - file.lastModified() / 1000 > 60*60*24*30){
                    OssLog.log("[setRecordFileDir] - is expired");
                    file.delete();
                }
            }
        }
    }

    public static void setAclType(AclType aclType) {
        OssConfig.aclType = aclType;
    }

    public static void setSigner(Signer signer) {
        OssConfig.signer = signer;
    }

    public static void setEndpoint(String endpoint) {
        OssConfig.endpoint = endpoint;
    }

    public static AclType getAclType() {
        return aclType;
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static File getRecordDir() {
        return recordDir;
    }

    public static DocumentBuilderFactory getXmlFactory() {
        return xmlFactory;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
