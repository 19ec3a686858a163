/*
 * Part of the backend stand-in (see BackendServer): one request's form fields and the user its
 * credential fields (phone, sn, token) resolve to.
 */
package backend;

import java.util.Map;

public class Req {
    final Map<String, String> p;
    /** The caller, or null for a guest or a dead session. */
    final Row user;
    /** What a path that needs a user answers without one: 998 when the phone is now logged in on another sn. */
    final String denied;

    Req(Map<String, String> p) {
        this.p = p;
        user = Db.user(s("phone"), s("sn"), s("token"));
        Row u = Db.find("user", "phone", s("phone"));
        denied = u != null && !u.s("token").isEmpty() && !u.s("sn").equals(s("sn")) ? "998" : "999";
    }

    String s(String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }
}
