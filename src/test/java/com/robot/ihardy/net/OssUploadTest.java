package com.robot.ihardy.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivia.client.OssConfig;
import com.obvivia.client.listener.ErrorTransferListener;
import com.obvivia.client.model.AclType;
import com.obvivia.client.model.Signer;
import com.obvivia.client.model.TransferResult;
import com.obvivia.client.storage.OssBucket;
import com.obvivia.client.storage.OssFile;
import com.robot.ihardy.ui.HttpUtil;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    private final CountDownLatch done = new CountDownLatch(1);
    private String uploaded;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void uploadStoresFileReadableByUrl() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", NetTasksTest.PHONE);
        params.put("pass", "abc123");
        params.put("sn", NetTasksTest.SN);
        final String token = new JSONObject(new HttpUtil().postParams(
                "http://online.carwash.example/users/User/logingetstation", params)).getString("token");
        // Signs as the app's signers do: the backend's reply is "<anything>|<Authorization>".
        OssConfig.setSigner(new Signer() {
            @Override
            public String sign(String verb, String md5, String type, String date, String headers, String resource) {
                String reply = new HttpUtil().fetchToken(NetTasksTest.PHONE, NetTasksTest.SN,
                        verb + "\n" + md5 + "\n" + type + "\n" + date + "\n" + headers + resource, token);
                return reply.split("\\|")[1];
            }
        });
        OssConfig.setEndpoint("oss-cn-hangzhou.aliyuncs.com");
        OssConfig.setAclType(AclType.PUBLIC_READ);
        byte[] bytes = "picture bytes".getBytes("UTF-8");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        OssFile upload = new OssFile(new OssBucket("jixie"), "user1_20240101120000.png");
        upload.enableUploadCheckMd5sum();
        upload.setUploadFilePath(file.getPath(), "png");
        upload.uploadInBackground(new ErrorTransferListener() {
            @Override
            public void onSuccess(String objectKey) {
                uploaded = objectKey;
                done.countDown();
            }

            @Override
            public void onResult(String objectKey, TransferResult result) {
                done.countDown();
            }

            @Override
            public void onProgress(String objectKey, int progress, int totalSize) {
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals("user1_20240101120000.png", uploaded);

        InputStream in = new URL("http://jixie.oss-cn-hangzhou.aliyuncs.com/user1_20240101120000.png").openStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; )
            read.write(b);
        in.close();
        assertArrayEquals(bytes, read.toByteArray());
    }
}
