/*
 * Every request goes through the static post, which builds a URL-encoded body, sends it with fixed
 * timeouts and returns the reply text. postParams and fetchToken wrap it and turn any IOException,
 * a non-200 status included, into null.
 */
package com.robot.ihardy.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one HTTP client: form-encoded UTF-8 POSTs to the URL exactly as written.
 */
public class HttpUtil {

    // 对象存储上传签名地址
    private static final String SIGN_URL = "https://online.carservice.example/publics/Token/osssign";

    public String postParams(String url, Map<String, String> params) {
        try {
            // No credentials are added here, so any phone, sn or token must already be in params.
            return post(url, params, null, null, null);
        } catch (IOException e) {
            return null;
        }
    }

    // 请求对象存储上传签名，成功时返回 "xxx|签名"
    public String fetchToken(String phone, String sn, String content, String token) {
        // Only content goes into the map; post appends phone, sn and token after it whenever they
        // are not null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        try {
            return post(SIGN_URL, params, phone, sn, token);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * POSTs the params (null values skipped) plus the credentials that are not null, and returns
     * the body of a 200 reply; any other status is an IOException.
     */
    public static String post(String url, Map params, String phone, String sn, String token) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Keys and values go through String.valueOf, so entries that are not Strings are
                // sent as their text; pair order follows the map's iteration order.
                if (entry.getValue() != null)
                    append(body, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // Credentials come after the params, so a params key "phone" and this argument would both
        // be sent.
        if (phone != null) append(body, "phone", phone);
        if (sn != null) append(body, "sn", sn);
        if (token != null) append(body, "token", token);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 20 s between reads; either timeout surfaces as an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200)
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            in.close();
            // The body is gathered as bytes and decoded once, so a multi-byte character split
            // across two 4096-byte reads is not broken.
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void append(StringBuilder body, String key, String value) throws IOException {
        if (body.length() > 0) body.append('&');
        // '&' goes only before the second and later pairs, and URLEncoder turns spaces into '+',
        // so {a: "x y"} with phone "1" gives "a=x+y&phone=1".
        body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
