/*
 * Part of the backend stand-in (see BackendServer): one stored record, or one JSON object of a reply.
 */
package backend;

import java.util.LinkedHashMap;

public class Row extends LinkedHashMap<String, Object> {

    /** A row of the given keys and values, in order. */
    static Row of(Object... kv) {
        Row r = new Row();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    Row with(String key, Object value) {
        put(key, value);
        return this;
    }

    String s(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    int i(String key) {
        return (int) d(key);
    }

    long l(String key) {
        return (long) d(key);
    }

    double d(String key) {
        String v = s(key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
