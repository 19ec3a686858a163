/*
 * Part of the backend stand-in (see BackendServer): writes replies as JSON and reads the JSON texts the
 * app sends inside form fields (server_array, transfer). Objects are Rows, arrays Lists, numbers Longs or Doubles.
 */
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, e.getKey().toString());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            for (Object o : (Collection<?>) v) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, o);
            }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean || v == null) {
            b.append(v);
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** The value the text holds; throws IllegalArgumentException when it is no JSON. */
    static Object parse(String text) {
        Json j = new Json(text);
        Object v = j.value();
        if (j.skip() != 0) throw new IllegalArgumentException("trailing text");
        return v;
    }

    private char skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean take(char c) {
        if (skip() != c) return false;
        pos++;
        return true;
    }

    private Object value() {
        char c = skip();
        if (take('{')) {
            Row r = new Row();
            if (take('}')) return r;
            do {
                Object key = value();
                if (!(key instanceof String) || !take(':')) throw new IllegalArgumentException("bad object");
                r.put((String) key, value());
            } while (take(','));
            if (!take('}')) throw new IllegalArgumentException("bad object");
            return r;
        }
        if (take('[')) {
            List<Object> list = new ArrayList<>();
            if (take(']')) return list;
            do {
                list.add(value());
            } while (take(','));
            if (!take(']')) throw new IllegalArgumentException("bad array");
            return list;
        }
        if (take('"')) {
            StringBuilder b = new StringBuilder();
            for (char d; (d = text.charAt(pos++)) != '"'; ) {
                if (d == '\\') {
                    d = text.charAt(pos++);
                    if (d == 'u') {
                        d = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                        pos += 4;
                    } else if ("bfnrt".indexOf(d) >= 0) {
                        d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
                    }
                }
                b.append(d);
            }
            return b.toString();
        }
        int start = pos;
        while (pos < text.length() && "{}[],: \t\r\n\"".indexOf(text.charAt(pos)) < 0) pos++;
        String word = text.substring(start, pos);
        switch (word) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default:
                try {
                    // Double.valueOf also accepts text that standard JSON does not, such as NaN,
                    // Infinity, hex floats or a trailing d or f. A word like 007 reads as the Long
                    // 7, though JSON forbids leading zeros.
                    return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("bad value at " + start + " (" + c + ")");
                }
        }
    }
}
