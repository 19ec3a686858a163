/*
 * Part of the backend stand-in (see BackendServer): the OSS object store. The backend signs the string
 * the app's OSS client builds (POST /publics/Token/osssign, field content) with the store's secret; the
 * bucket host then takes a PUT of an object only with that signature, and serves it back by GET.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Oss {
    private static final String KEY_ID = "standin";
    private static final byte[] SECRET = "backend stand-in secret".getBytes(StandardCharsets.UTF_8);

    /** "<anything>|<Authorization>" for a live session, else the session code as JSON. */
    static Object sign(Req r) {
        return r.user == null ? Db.ret(r.denied) : "2|" + authorization(r.s("content"));
    }

    private static String authorization(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return "OSS " + KEY_ID + ":" + Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PUT or GET of an object on <bucket>.oss-...aliyuncs.com/<key> (or path style, oss-...aliyuncs.com/<bucket>/<key>). */
    static Object object(HttpExchange ex, String host, String path) throws IOException {
        String resource = host.startsWith("oss-") ? path : "/" + host.substring(0, host.indexOf('.')) + path;
        if (ex.getRequestMethod().equals("PUT")) {
            Headers h = ex.getRequestHeaders();
            String acl = h.getFirst("x-oss-object-acl");
            // Only x-oss-object-acl is signed here, while OSS signs every x-oss- header, sorted; a
            // PUT with other such headers gets 403 here.
            String content = String.join("\n", "PUT", value(h, "Content-MD5"), value(h, "Content-Type"), value(h, "Date"), "")
                + (acl == null ? "" : "x-oss-object-acl:" + acl + "\n") + resource;
            if (!authorization(content).equals(h.getFirst("Authorization"))) return 403;
            Db.t("object").removeIf(o -> o.s("resource").equals(resource));
            Db.add("object", Row.of("resource", resource, "bytes", ex.getRequestBody().readAllBytes()));
            return 200;
        }
        Row o = Db.find("object", "resource", resource);
        return o == null ? (Object) 404 : o.get("bytes");
    }

    private static String value(Headers h, String name) {
        String v = h.getFirst(name);
        return v == null ? "" : v;
    }
}
