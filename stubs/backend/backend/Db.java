/*
 * Part of the backend stand-in (see BackendServer): the in-memory store. Tables are lists of Rows, filled
 * on each start from the tab-separated seed files in seed/ (first line = column names), plus what is
 * shared by several paths: sessions, the points and money ledgers, paging, distances and dates.
 */
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {
    static final String BUCKET_URL = "https://jixie.oss-cn-hangzhou.aliyuncs.com/";
    static final String PHOTO = "https://server.example/static/photo.png";
    static final long SESSION_SECONDS = 30 * 86400L;
    private static final String[] SEEDS = {"user", "region", "brand", "serial", "service", "meal", "technician",
        "coupon_kind", "redeem_code", "agent_city", "district", "weather", "ad", "config", "rating"};
    private static Map<String, List<Row>> tables = new HashMap<>();
    private static int seq;

    static void load() throws IOException {
        tables = new HashMap<>();
        seq = 0;
        for (String name : SEEDS) {
            List<String> lines;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(resource("seed/" + name + ".tsv"), StandardCharsets.UTF_8))) {
                lines = in.lines().collect(Collectors.toList());
            }
            String[] keys = lines.get(0).split("\t");
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split("\t", -1);
                Row r = new Row();
                for (int k = 0; k < keys.length; k++) r.put(keys[k], k < values.length ? values[k] : "");
                t(name).add(r);
            }
        }
        for (Row code : t("redeem_code")) code.put("expires", now() + code.l("expires") * 86400);
    }

    static InputStream resource(String name) {
        return Db.class.getClassLoader().getResourceAsStream(name);
    }

    static byte[] bytes(String name) throws IOException {
        try (InputStream in = resource(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    static List<Row> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table that pass the test, newest (last added) first. */
    static List<Row> newest(String table, Predicate<Row> test) {
        List<Row> out = new ArrayList<>();
        for (Row r : t(table)) if (test.test(r)) out.add(0, r);
        return out;
    }

    /** The rows of a table that pass the test, in the order they were added. */
    static List<Row> all(String table, Predicate<Row> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    static Row first(String table, Predicate<Row> test) {
        return t(table).stream().filter(test).findFirst().orElse(null);
    }

    static Row find(String table, String key, Object value) {
        return first(table, r -> r.s(key).equals(String.valueOf(value)));
    }

    /** Whether the row belongs to the user. */
    static boolean mine(Row r, Row u) {
        return r.s("user_id").equals(u.s("id"));
    }

    static Row ret(String code) {
        return Row.of("return", code);
    }

    /** The number a form field holds, or NaN. */
    static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static Row add(String table, Row r) {
        if (!r.containsKey("id")) {
            int max = 0;
            for (Row o : t(table)) max = Math.max(max, o.i("id"));
            r.put("id", String.valueOf(max + 1));
        }
        t(table).add(r);
        return r;
    }

    static int config(String key) {
        return find("config", "key", key).i("value");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static int next() {
        return ++seq;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A city name as compared between the app and the seed: without a trailing 市. */
    static String city(String name) {
        return name == null ? "" : name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** The user of a live session, or null; see Req for the code answered then. */
    static Row user(String phone, String sn, String token) {
        Row u = find("user", "phone", phone);
        if (u == null || token == null || !token.equals(u.s("token")) || !sn.equals(u.s("sn"))) return null;
        return now() - u.l("token_at") < SESSION_SECONDS ? u : null;
    }

    static String openSession(Row u, String sn) {
        u.with("sn", sn).with("token", newToken()).with("token_at", now());
        return u.s("token");
    }

    static void addPoints(Row u, int point, String type) {
        u.put("points", u.i("points") + point);
        add("point", Row.of("user_id", u.s("id"), "point", point, "type", type, "create_at", now()));
    }

    static boolean hasPoints(Row u, String type) {
        return !newest("point", p -> p.s("user_id").equals(u.s("id")) && p.s("type").equals(type)).isEmpty();
    }

    /** Books money on the balance: typecode 2 (消费) takes it off, the others (1 充值, 5 退款, 6 赠送) add it. */
    static void addMoney(Row u, double amount, String typecode, String label) {
        u.put("balance", money(u.d("balance") + (typecode.equals("2") ? -amount : amount)));
        add("money", Row.of("user_id", u.s("id"), "type", label, "typecode", typecode, "money", money(amount),
            "time", now()));
    }

    /** Page {@code page} (from 1, ten a page) of the items as {current, next, total_pages, <key>}, or null when empty. */
    static Row page(List<?> items, String page, String key) {
        int p = Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page));
        int total = (items.size() + 9) / 10;
        if (p > total) return null;
        return Row.of("current", p, "next", Math.min(p + 1, total), "total_pages", total,
            key, items.subList((p - 1) * 10, Math.min(p * 10, items.size())));
    }

    static List<Row> map(Collection<Row> rows, Function<Row, Row> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    /** Kilometres between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
