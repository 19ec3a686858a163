/*
 * Uploads one local file as an object with a single signed PUT on its own thread. Callers set the
 * file and content type with setUploadFilePath, and may turn on the MD5 check, before calling
 * uploadInBackground. upload signs the same date, MD5, content type and ACL line that it then
 * sends as headers. It streams the file and returns null or a TransferResult, which the thread
 * hands to the listener.
 */
package com.obvivia.client.storage;

import android.util.Base64;

import com.obvivia.client.OssConfig;
import com.obvivia.client.listener.UploadTransferListener;
import com.obvivia.client.model.AclType;
import com.obvivia.client.model.ExceptionType;
import com.obvivia.client.model.ProgressInputStream;
import com.obvivia.client.model.TransferResult;
import com.obvivia.client.util.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * One object of a bucket, uploaded from a local file with a PUT to <bucket>.<endpoint>/<key>,
 * signed by the Signer set in OssConfig.
 */
public class OssFile {
    private OssBucket bucket;
    private String objectKey;
    private String filePath;
    private String contentType;
    /**
     * Off by default; when on, the file is read an extra time before the upload to hash it.
     */
    private boolean checkMd5 = false;

    public OssFile(OssBucket bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void setUploadFilePath(String filePath, String contentType) {
        this.filePath = filePath;
        this.contentType = contentType;
    }

    /**
     * Uploads on a new thread and calls the listener last on that thread: onSuccess after a 2xx
     * reply, onFailure when signing or the upload fails.
     */
    public void uploadInBackground(final UploadTransferListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TransferResult failure = upload(listener);
                if (failure == null) {
                    listener.onSuccess(objectKey);
                } else {
                    listener.onFailure(objectKey, failure);
                }
            }
        }).start();
    }

    /**
     * Returns null on success; any IOException from hashing, connecting or streaming becomes
     * LOCAL_EXCEPTION with code 0.
     */
    private TransferResult upload(UploadTransferListener listener) {
        File file = new File(filePath);
        try {
            // When the check is off, the empty string fills the MD5 slot of the signed text and no
            // Content-MD5 header is sent.
            String md5 = checkMd5 ? md5(file) : "";
            // One date text goes into both the signature and the Date header, so the two agree.
            String date = DateUtil.format(new Date());
            boolean publicRead = OssConfig.getAclType() == AclType.PUBLIC_READ;
            // The resource is slash, bucket, slash, key; for bucket "b" and key "a.jpg" it is
            // "/b/a.jpg".
            String auth = OssConfig.getSigner().sign("PUT", md5, contentType, date,
                    publicRead ? "x-oss-object-acl:public-read\n" : "",
                    "/" + bucket.getBucketName() + "/" + objectKey);
            // 签名失败，不再上传
            if (auth == null) return new TransferResult(ExceptionType.LOCAL_EXCEPTION, 0);

            HttpURLConnection conn = (HttpURLConnection) new URL("https://" + bucket.getBucketName()
                    + "." + OssConfig.getEndpoint() + "/" + objectKey).openConnection();
            try {
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                // The body length is fixed to the file size, so the body is streamed rather than
                // buffered.
                conn.setFixedLengthStreamingMode(file.length());
                conn.setRequestProperty("Date", date);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setRequestProperty("Authorization", auth);
                // Content-MD5 and the ACL header are sent only when they were part of the signed
                // text.
                if (checkMd5) conn.setRequestProperty("Content-MD5", md5);
                if (publicRead) conn.setRequestProperty("x-oss-object-acl", "public-read");
                InputStream in = new ProgressInputStream(objectKey, new FileInputStream(file), listener, 0, (int) file.length());
                OutputStream out = conn.getOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer, 0, buffer.length)) != -1; )
                    out.write(buffer, 0, n);
                in.close();
                out.close();
                int code = conn.getResponseCode();
                // Any 2xx status is success: 204 / 100 is 2 and gives null, while 403 / 100 is 4
                // and gives OSS_EXCEPTION with 403.
                return code / 100 == 2 ? null : new TransferResult(ExceptionType.OSS_EXCEPTION, code);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return new TransferResult(ExceptionType.LOCAL_EXCEPTION, 0);
        }
    }

    // 文件内容的 MD5，Base64 编码
    private static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                digest.update(buffer, 0, n);
            in.close();
            // NO_WRAP keeps the Base64 digest on one line, as a header value needs.
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the exception lets upload report a missing MD5 algorithm as a local
            // failure.
            throw new IOException(e);
        }
    }
}
