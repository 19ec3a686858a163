/*
 * Part of the backend stand-in (see BackendServer): accounts and sessions, SMS codes, profile, cars, base
 * data, daily sign-in, services and packages (/users/User, Userdetail, Basedata, Sign, /publics/...).
 */
package backend;

import static backend.Db.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Accounts {
    private static final String PASS = "[A-Za-z0-9]{6,}";
    private static final String AUTH = "/users/(User|Userdetail|Sign)/.*|/publics/(Token|Pay)/.*";
    private static final Random RANDOM = new Random();

    static Object call(String path, Req r) {
        Row known = find("user", "phone", r.s("phone"));
        switch (path) {
            case "/publics/Gettoken/getverifiedtoken": return verifiedToken(r, known);
            case "/users/User/reg": return sendCode(r, "reg", known);
            case "/users/User/getpassfirst": return sendCode(r, "getpass", known);
            case "/users/User/regvalidecode":
                return ret(known != null ? "2" : codeCheck(r, "reg", "1", "3", "5", "4"));
            case "/users/User/getpassvalidecode":
                return ret(known == null ? "5" : codeCheck(r, "getpass", "1", "2", "4", "3"));
            case "/users/User/regvalide": return register(r, known);
            case "/users/User/getpassvalide": return resetPass(r, known);
            case "/users/User/logingetstation": return login(r, known);
            case "/users/User/check_region_agent":
                return Row.of("return", "2", "have_agent", find("agent_city", "city", city(r.s("city"))) != null);
            case "/users/Basedata/Index":
                List<Row> brands = new ArrayList<>(t("brand"));
                brands.sort(Comparator.comparing(b -> b.s("pinyin")));
                return Row.of("return", "2", "row", brands);
            case "/users/Basedata/carserial":
                List<Row> series = all("serial", s -> s.s("brand_id").equals(r.s("brandid")));
                series.sort(Comparator.comparing(s -> s.s("carserial")));
                return Row.of("return", "2", "row",
                    map(series, s -> Row.of("id", s.s("id"), "carserial", s.s("carserial"), "fiveorseven", s.s("seats"))));
            case "/users/Basedata/city": return Row.of("return", "2", "row", t("region"));
            case "/publics/Service/index": return r.s("get").equals("transfer") ? meals(r) : serviceList(r);
            case "/publics/Service/secondarycity":
                return Row.of("return", "2", "row",
                    map(all("district", d -> d.s("code").equals(r.s("city"))), d -> Row.of("city", d.s("city"))));
            case "/publics/Service/showlist": return meals(r);
            default:
                if (r.user == null) return path.matches(AUTH) ? ret(r.denied) : null;
        }
        Row u = r.user;
        switch (path) {
            case "/publics/Token/upClientid":
                u.put("clientid", r.s("clientid"));
                return ret("2");
            case "/users/User/changepass": return changePass(r, u);
            case "/users/Userdetail/usercar": return Row.of("return", "2", "row", map(newest("car", c -> mine(c, u)), Accounts::car));
            case "/users/Userdetail/usercarmodify": return saveCar(r, u);
            case "/users/Userdetail/index":
                return Row.of("return", "2", "row", Row.of("user_id", u.s("id"), "phone", u.s("phone"),
                    "user_name", u.s("user_name"), "real_name", u.s("real_name"), "sex", u.s("sex"), "email", u.s("email"),
                    "header_forphone", u.s("header"), "points", u.s("points"), "balance", money(u.d("balance"))));
            case "/users/Userdetail/userupdate": return updateProfile(r, u);
            case "/users/Userdetail/Userheader":
                String pic = r.s("pic");
                u.put("header", pic.startsWith("http") ? pic : BUCKET_URL + pic.replaceFirst("^/", ""));
                return Row.of("return", "2", "row", Row.of("header_forphone", u.s("header")));
            case "/users/Userdetail/Pointlist":
                Row page = page(map(newest("point", p -> mine(p, u)), p -> Row.of("create_at", p.s("create_at"),
                    "point", p.s("point"), "type", p.s("type"))), r.s("page"), "items");
                return page == null ? ret("3") : Row.of("return", "2", "point", u.s("points"), "row", page);
            case "/users/Sign/addsign": return sign(u);
            case "/users/Sign/getsignsum":
                Row today = signed(u, 0), last = today != null ? today : signed(u, 1);
                return Row.of("return", "2", "point", u.s("points"), "series_days", last == null ? 0 : last.i("series_days"),
                    "signed", today == null ? 0 : 1, "day_point", config("sign_day"));
            case "/publics/Pay/paycheck": return buyMeal(u, r.p, "balance");
            default: return null;
        }
    }

    private static Row verifiedToken(Req r, Row u) {
        if (u == null || u.s("token").isEmpty()) return ret("999");
        if (!u.s("sn").equals(r.s("sn"))) return ret("998");
        if (now() - u.l("token_at") >= SESSION_SECONDS) openSession(u, u.s("sn"));
        return Row.of("return", "10", "row", Row.of("token", u.s("token")));
    }

    private static Row code(String phone, String purpose) {
        return first("sms", c -> c.s("phone").equals(phone) && c.s("purpose").equals(purpose));
    }

    private static Row sendCode(Req r, String purpose, Row known) {
        boolean reg = purpose.equals("reg");
        if (reg == (known != null)) return Row.of("return", "1", "msg", "");
        Row old = code(r.s("phone"), purpose);
        if (old != null && now() - old.l("sent_at") < 180) {
            return reg ? Row.of("return", "2", "msg", "") : Row.of("return", "5", "msg", Row.of("msg", "三分钟之内不能重复发送"));
        }
        t("sms").remove(old);
        add("sms", Row.of("phone", r.s("phone"), "purpose", purpose, "code", String.format("%06d", RANDOM.nextInt(1000000)),
            "sent_at", now()));
        return Row.of("return", "3", "msg", "ok");
    }

    /** The code sent for the purpose checked (valid 20 minutes): one of the three failure codes, or {@code ok}. */
    private static String codeCheck(Req r, String purpose, String none, String expired, String wrong, String ok) {
        Row c = code(r.s("phone"), purpose);
        if (c == null) return none;
        if (now() - c.l("sent_at") > 1200) return expired;
        return c.s("code").equals(r.s("code")) ? ok : wrong;
    }

    private static Row register(Req r, Row known) {
        if (known != null) return ret("1");
        String bad = codeCheck(r, "reg", "6", "2", "6", null);
        if (bad != null) return ret(bad);
        if (!r.s("pass").matches(PASS)) return ret("3");
        t("sms").remove(code(r.s("phone"), "reg"));
        Row u = add("user", Row.of("phone", r.s("phone"), "pass", r.s("pass"), "type", "1", "user_name", r.s("phone"),
            "real_name", "", "sex", "0", "email", "", "header", "", "hxpass", newToken().substring(0, 8), "points", 0,
            "balance", "0.00", "clientid", r.s("clientid")));
        return Row.of("return", "4", "token", openSession(u, r.s("sn")));
    }

    private static Row resetPass(Req r, Row u) {
        if (u == null) return ret("7");
        String bad = codeCheck(r, "getpass", "1", "2", "6", null);
        if (bad != null) return ret(bad);
        if (!r.s("pass").matches(PASS)) return ret("3");
        t("sms").remove(code(r.s("phone"), "getpass"));
        u.with("pass", r.s("pass")).put("token", "");
        return ret("4");
    }

    private static Row login(Req r, Row u) {
        if (u == null) return ret("4");
        if (!u.s("pass").equals(r.s("pass"))) return ret("6");
        u.with("version", r.s("version")).with("brand", r.s("brand")).with("model", r.s("phonenum"))
            .put("clientid", r.s("clientid"));
        String token = openSession(u, r.s("sn"));
        return Row.of("return", "2", "user", u.s("type"), "token", token,
            "row", Row.of("user_id", u.s("id"), "hxpass", u.s("hxpass"), "header_forphone", u.s("header")));
    }

    private static Row changePass(Req r, Row u) {
        if (!u.s("pass").equals(r.s("oldpass"))) return ret("6");
        if (r.s("newpass").equals(r.s("oldpass"))) return ret("2");
        if (!r.s("newpass").matches(PASS)) return ret("5");
        u.with("pass", r.s("newpass")).put("token", "");
        return ret("3");
    }

    /** A car as the app reads it, joined with its series, brand and plate province. */
    static Row car(Row c) {
        Row s = find("serial", "id", c.s("serial_id")), b = find("brand", "id", s.s("brand_id"));
        Row g = find("region", "region_id", c.s("region_id"));
        return Row.of("id", c.s("id"), "fiveorseven", s.s("seats"), "carbrand", b.s("carbrand"),
            "carserial", s.s("carserial"), "carserial_id", s.s("id"), "province", g.s("provinceletter"),
            "region_id", g.s("region_id"), "provinceletter", c.s("letter"), "carsn", c.s("carsn"), "color", c.s("color"),
            "position", c.s("position"), "lng", c.d("lng"), "lat", c.d("lat"), "carbrandpic", b.s("pic"));
    }

    private static Row saveCar(Req r, Row u) {
        Row region = find("region", "region_id", r.s("region_id"));
        if (r.s("color").isEmpty()) return ret("1");
        if (r.s("position").isEmpty()) return ret("3");
        if (r.s("position").length() > 160) return ret("5");
        if (region == null) return ret("7");
        if (r.s("letter").isEmpty()) return ret("8");
        if (r.s("carsn").isEmpty()) return ret("9");
        Row car = r.s("cid").equals("0") ? null : find("car", "id", r.s("cid"));
        if (!r.s("cid").equals("0") && (car == null || !mine(car, u))) return ret("0");
        String plate = (region.s("provinceletter") + r.s("letter") + r.s("carsn")).toUpperCase();
        Row same = find("car", "plate", plate);
        if (same != null && same != car) return ret("10");
        if (find("serial", "id", r.s("carserial_id")) == null) return ret("14");
        boolean first = car == null && !hasPoints(u, "2");
        if (car == null) car = add("car", Row.of("user_id", u.s("id")));
        for (String k : new String[] {"color", "position", "lng", "lat", "region_id", "letter", "carsn"}) car.put(k, r.s(k));
        car.with("serial_id", r.s("carserial_id")).put("plate", plate);
        return points(u, first, "first_car", "2");
    }

    /** Gives the config's points once, when {@code first}, and answers how many. */
    static Row points(Row u, boolean first, String key, String type) {
        if (first) addPoints(u, config(key), type);
        return Row.of("return", "2", "jifen_flag", first ? 1 : 0, "jifen", first ? config(key) : 0);
    }

    private static Row updateProfile(Req r, Row u) {
        if (first("user", o -> o != u && o.s("user_name").equals(r.s("user_name"))) != null) return ret("3");
        for (String k : new String[] {"user_name", "sex", "real_name", "email"}) u.put(k, r.s(k));
        return points(u, !r.s("user_name").isEmpty() && !r.s("real_name").isEmpty() && !r.s("email").isEmpty()
            && !r.s("sex").isEmpty() && !hasPoints(u, "1"), "profile", "1");
    }

    /** The user's sign-in record of today ({@code daysAgo} 0) or of an earlier day. */
    private static Row signed(Row u, int daysAgo) {
        String date = today().minusDays(daysAgo).toString();
        return first("sign", s -> mine(s, u) && s.s("date").equals(date));
    }

    private static Row sign(Row u) {
        Row today = signed(u, 0), yesterday = signed(u, 1);
        if (today != null) return Row.of("return", "-3", "day_point", today.i("day_point"));
        int series = yesterday == null ? 1 : yesterday.i("series_days") + 1;
        int day = config("sign_day"), week = series % 14 == 0 ? config("sign_two_weeks") : 0;
        add("sign", Row.of("user_id", u.s("id"), "date", today().toString(), "series_days", series, "day_point", day));
        addPoints(u, day, "12");
        if (week > 0) addPoints(u, week, "13");
        return Row.of("return", "2", "day_point", day, "week_point", week, "series_days", series);
    }

    /** The services of a city (name compared without 市); the ones for every city when it has none of its own. */
    static List<Row> services(String city) {
        List<Row> here = all("service", s -> !s.s("city").isEmpty() && city(s.s("city")).equals(city(city)));
        return here.isEmpty() ? all("service", s -> s.s("city").isEmpty()) : here;
    }

    /** One row per service name, with the five-seat price (fprice) and the seven-seat price (sprice). */
    private static Row serviceList(Req r) {
        Map<String, Row> byName = new LinkedHashMap<>();
        for (Row s : services(r.s("city"))) {
            byName.computeIfAbsent(s.s("servicename"), n -> Row.of("pic", s.s("pic"), "servicename", n,
                "time_long", s.s("time_long"), "carparts", s.s("carparts"), "ends", s.s("ends"), "period", s.s("period"),
                "suitcars", s.s("suitcars"))).put(s.s("sevenorfive").equals("5") ? "fprice" : "sprice", s.s("price"));
        }
        return Row.of("return", "2", "row", new ArrayList<>(byName.values()));
    }

    /** A package's services and how many uses of each, from the seed's "name:count,..." text. */
    static List<Row> tails(Row meal) {
        List<Row> out = new ArrayList<>();
        for (String tail : meal.s("tails").split(",")) {
            out.add(Row.of("name", tail.split(":")[0], "count", Integer.parseInt(tail.split(":")[1])));
        }
        return out;
    }

    private static Row meals(Req r) {
        List<Row> meals = all("meal", m -> m.s("city").isEmpty() || city(m.s("city")).equals(city(r.s("city"))));
        if (meals.isEmpty()) return ret("-1");
        return Row.of("return", "2", "is_login", r.user != null,
            "remainder", money(r.user == null ? 0 : r.user.d("balance")),
            "row", map(meals, m -> Row.of("id", m.s("id"), "name", m.s("name"), "type", m.s("type"), "flag", m.s("flag"),
                "dis_price", m.s("dis_price"), "price", m.s("price"), "car", m.s("car"), "tails", tails(m))));
    }

    /**
     * Buys a package (MealActivity's fields): how = "balance" pays it from the balance, "check" only checks and
     * answers its price (pay_money), "online" gives it as paid online. The user gets a counter of uses left per service.
     */
    static Row buyMeal(Row u, Map<String, String> p, String how) {
        Row m = find("meal", "id", p.get("info_id"));
        if (m == null || !(Math.abs(m.d("price") - num(p.getOrDefault("price", ""))) < 0.005)) {
            return Row.of("return", "3", "msg", "套餐不存在或价格有误");
        }
        if (how.equals("balance") && u.d("balance") < m.d("price")) return Row.of("return", "-4", "msg", "余额不足");
        if (how.equals("check")) return Row.of("return", "2", "pay_money", money(m.d("price")));
        if (how.equals("balance")) addMoney(u, m.d("price"), "2", "购买套餐");
        Row tec = find("technician", "mobile_phone", p.get("user_flag"));
        List<Row> items = new ArrayList<>();
        for (Row tail : tails(m)) {
            items.add(Row.of("number_list_id", String.valueOf(next()), "subname", tail.s("name"),
                "init_num", tail.i("count"), "num", tail.i("count"), "sitetest", m.s("car")));
        }
        add("package", Row.of("user_id", u.s("id"), "name", m.s("name"), "price", m.s("price"),
            "init_price", m.s("dis_price"), "sites", m.s("car"), "city", m.s("city"),
            "recommend", tec != null ? tec.s("real_name") : p.getOrDefault("user_flag", ""),
            "end_time", now() + m.l("valid_days") * 86400, "meal_id", m.s("id"), "items", items));
        return Row.of("return", "2", "remainder", money(u.d("balance")));
    }
}
