/*
 * Part of the backend stand-in (see BackendServer): technicians, booking, orders and their states,
 * ratings, favourites and complaints (/users/UserOrder, Washcar, Userandtec).
 * Order states: 0 waiting, 5 accepted, 7 washing, 8 washed, 10 confirmed, 11 rated, 12 replied,
 * 13 expired, 14 cancelled, 15 refused by the technician.
 */
package backend;

import static backend.Db.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Orders {
    private static final String AUTH = "/users/(Washcar|Userandtec)/.*";
    /** How far away a technician is still offered, in km. */
    private static final double RADIUS = 10;

    static Object call(String path, Req r) {
        switch (path) {
            case "/users/UserOrder/index": return nearest(r);
            case "/users/Userandtec/index": return technicians(r);
            case "/users/Userandtec/tecdetail": return techDetail(r);
            case "/users/Userandtec/tecpraise":
                Row page = page(map(newest("rating", x -> x.s("tec_id").equals(r.s("id"))), Orders::rating), r.s("page"), "items");
                return page == null ? ret("3") : Row.of("return", "2", "row", page);
            default:
                if (r.user == null) return path.matches(AUTH) ? ret(r.denied) : null;
        }
        Row u = r.user;
        for (Row late : all("order", x -> x.i("order_status") == 0 && x.l("end_time") > 0 && x.l("end_time") < now())) {
            end(late, 13);
        }
        Row found = find("order", "sn", r.s("id"));
        Row o = found != null && mine(found, u) ? found : null;
        switch (path) {
            case "/users/Washcar/returnservice":
                return Row.of("return", "2", "service", map(Accounts.services(r.s("city")), Orders::service));
            case "/users/Washcar/orderselect": return orderSelect(r, u);
            case "/users/Washcar/date": return place(u, r.p, "balance");
            case "/users/Washcar/list":
                List<String> wanted = Arrays.asList(r.s("order_status").split("\\|"));
                Row page = page(map(newest("order", x -> mine(x, u) && wanted.contains(x.s("order_status"))), Orders::order),
                    r.s("page"), "items");
                return page == null ? ret("3") : Row.of("return", "2", "rows", page);
            case "/users/Washcar/orderdetail": return o == null ? ret("3") : Row.of("return", "2", "row", order(o));
            case "/users/Washcar/cancel":
                if (o == null) return ret("3");
                if (o.i("order_status") != 0) return Row.of("return", "100", "msg", o.i("order_status"));
                end(o, 14);
                return ret("6");
            case "/users/Washcar/secondconfirm":
                if (o == null || o.i("order_status") != 8) return ret("3");
                o.with("order_status", 10).put("end_date", now());
                return ret("2");
            case "/users/Washcar/pics":
                if (o == null || list(o, "before").isEmpty()) return ret("3");
                return Row.of("return", "2", "before", o.get("before"), "after", o.get("after"), "note", o.s("note"));
            case "/users/Washcar/evaluate": return evaluate(r, o, u);
            case "/users/Userandtec/addtectofavor":
                Row tec = find("technician", "id", r.s("id"));
                if (tec == null) return ret("3");
                Row fav = first("favor", f -> mine(f, u) && f.s("tec_id").equals(tec.s("id")));
                if (r.s("plus").equals("-1")) {
                    t("favor").remove(fav);
                    return ret("8");
                }
                if (fav != null) return ret("6");
                add("favor", Row.of("user_id", u.s("id"), "tec_id", tec.s("id")));
                return ret("2");
            case "/users/Userandtec/tecpraisedetail":
                Row rate = o == null ? null : find("rating", "order_sn", o.s("sn"));
                if (rate == null) return ret("3");
                Row reply = Row.of("return", "2", "user_header_forphone", u.s("header"), "header_forphone", tec(o).s("header"),
                    "tec_realname", tec(o).s("real_name"),
                    "rate", Row.of("rate", rate.s("rate"), "create_at", rate.l("create_at"), "comment", rate.s("comment")));
                if (o.i("order_status") == 12) {
                    reply.put("reply", Row.of("create_at", rate.l("reply_at"), "comment", rate.s("reply_comment")));
                }
                return reply;
            case "/users/Userandtec/complaint": return complain(r, o, u);
            case "/users/Userandtec/complaintdetail":
                Row c = o == null ? null : find("complaint", "order_sn", o.s("sn"));
                if (c == null) return ret("4");
                return Row.of("return", "2", "complaint", Row.of("brief", c.s("comment"), "tec_name", tec(o).s("real_name"),
                    "create_at", c.l("create_at")), "pic", c.get("pics"), "reply", c.get("replies"));
            default: return null;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Row> list(Row r, String key) {
        return (List<Row>) r.get(key);
    }

    private static Row tec(Row order) {
        return find("technician", "id", order.s("tec_id"));
    }

    private static Row service(Row s) {
        return Row.of("id", s.s("id"), "servicename", s.s("servicename"), "price", s.s("price"), "sevenorfive", s.s("sevenorfive"));
    }

    /** A technician as the lists, the map and booking read it, with the distance from (lat, lng). */
    private static Row tech(Row t, double lat, double lng, Row u) {
        boolean favor = u != null && first("favor", f -> mine(f, u) && f.s("tec_id").equals(t.s("id"))) != null;
        List<Row> open = all("order", o -> o.s("tec_id").equals(t.s("id")) && Arrays.asList(0, 5, 7).contains(o.i("order_status")));
        boolean busy = t.s("busy").equals("1") || open.stream().anyMatch(o -> o.i("order_status") == 7);
        return Row.of("id", t.s("id"), "real_name", t.s("real_name"), "header_forphone", t.s("header"), "favor", favor ? "1" : "0",
            "busy", busy ? "1" : "0", "washing", String.valueOf(open.size()),
            "distance", String.format("%.2f", km(lat, lng, t.d("lat"), t.d("lng"))), "lng", t.s("lng"), "lat", t.s("lat"),
            "score", t.s("score"), "totalnumber", t.s("totalnumber"), "work_status", t.s("work_status"),
            "phone", t.s("mobile_phone"), "mobile_phone", t.s("mobile_phone"));
    }

    /** The technicians on duty within RADIUS of the point, nearest first. */
    private static List<Row> near(double lat, double lng, Row u) {
        List<Row> out = new ArrayList<>();
        for (Row t : all("technician", t -> t.s("work_status").equals("1"))) {
            if (km(lat, lng, t.d("lat"), t.d("lng")) <= RADIUS) out.add(tech(t, lat, lng, u));
        }
        out.sort(Comparator.comparing(t -> t.d("distance")));
        return out;
    }

    /** The nearest technician, the services and the weather of the city (none, {}, for a city the seed lacks). */
    private static Row nearest(Req r) {
        List<Row> near = near(num(r.s("lat")), num(r.s("lng")), null);
        Row reply = Row.of("return", near.isEmpty() ? "3" : "2");
        if (!near.isEmpty()) reply.put("row", near.get(0));
        reply.put("s", map(Accounts.services(r.s("c")), Orders::service));
        if (!r.s("w").equals("1")) return reply;
        Row w = new Row();
        for (Row d : all("weather", d -> city(d.s("city")).equals(city(r.s("c"))))) {
            w.put(d.s("name"), Row.of("date", today().plusDays(d.i("day")).toString(),
                "week", "星期" + "一二三四五六日".charAt(today().plusDays(d.i("day")).getDayOfWeek().getValue() - 1),
                "day_meteor", d.s("day_meteor"), "night_meteor", d.s("night_meteor"),
                "day_temp", d.s("day_temp"), "night_temp", d.s("night_temp")));
        }
        return reply.with("w", w);
    }

    /** Nearby technicians (favor "0") and, once each, the caller's favourites (favor "1"). */
    private static Row technicians(Req r) {
        double lat = num(r.s("currentlat")), lng = num(r.s("currentlng"));
        List<Row> rows = near(lat, lng, r.user);
        rows.removeIf(t -> t.s("favor").equals("1"));
        if (r.user != null) {
            for (Row f : all("favor", f -> mine(f, r.user))) rows.add(tech(find("technician", "id", f.s("tec_id")), lat, lng, r.user));
        }
        return Row.of("return", "2", "is_login", r.user != null, "row", rows);
    }

    private static Row techDetail(Req r) {
        Row t = find("technician", "id", r.s("id"));
        if (t == null) return ret("3");
        List<Row> rates = newest("rating", x -> x.s("tec_id").equals(t.s("id")));
        Row d = tech(t, t.d("lat"), t.d("lng"), r.user);
        d.with("favor", d.s("favor").equals("1") ? 1 : 0).with("address", t.s("address")).with("slogan", t.s("slogan"))
            .with("y_discrepancy", Math.max(0, today().getYear() - t.i("start_year") - 1));
        return Row.of("return", "2", "is_login", r.user != null, "detail", Collections.singletonList(d),
            "rate", map(rates.subList(0, Math.min(2, rates.size())), Orders::rating));
    }

    /** A rating with its author, who shows by nickname, or by phone when the nickname is the phone. */
    private static Row rating(Row x) {
        Row u = find("user", "id", x.s("user_id"));
        return Row.of("id", x.i("id"), "user_name", u.s("user_name").equals(u.s("phone")) ? "" : u.s("user_name"),
            "mobile_phone", u.s("phone"), "create_at", x.l("create_at"), "comment", x.s("comment"),
            "header_forphone", u.s("header"), "rate", x.s("rate"));
    }

    /** The user's packages for this city and car, its usable coupons (best first) and its balance. */
    private static Row orderSelect(Req r, Row u) {
        Row car = find("car", "id", r.s("car_id"));
        if (car == null || !mine(car, u)) return ret("3");
        String seats = find("serial", "id", car.s("serial_id")).s("seats");
        List<Row> transfer = map(all("package", p -> mine(p, u) && p.l("end_time") > now() && p.s("sites").equals(seats)
                && (p.s("city").isEmpty() || city(p.s("city")).equals(city(r.s("city"))))
                && list(p, "items").stream().anyMatch(i -> i.i("num") > 0)),
            p -> Row.of("id", p.s("id"), "name", p.s("name"), "sites", p.s("sites"), "price", p.s("price"),
                "transferinfo_id", p.s("meal_id"), "city_id", p.s("city"), "subservice", p.get("items")));
        List<Row> coupons = all("coupon", c -> mine(c, u) && Wallet.usable(c));
        coupons.sort(Comparator.comparing(c -> -c.d("money")));
        return Row.of("return", "2", "transfer", transfer, "money", money(u.d("balance")),
            "coupon", map(coupons, c -> Row.of("coupon_id", c.s("id"), "name", c.s("name"), "value", c.d("money"))));
    }

    private static Row counter(Row u, String id) {
        for (Row p : all("package", p -> mine(p, u))) {
            for (Row i : list(p, "items")) if (i.s("number_list_id").equals(id)) return i;
        }
        return null;
    }

    /** Adds {@code delta} to the package uses left of the items that a package covers. */
    private static void uses(Row u, List<Row> items, int delta) {
        for (Row i : items) {
            Row c = i.containsKey("number_list_id") ? counter(u, i.s("number_list_id")) : null;
            if (c != null) c.put("num", c.i("num") + delta);
        }
    }

    /**
     * Books an order from the booking fields (PayActivity's): how = "balance" pays what packages and the
     * coupon leave from the balance, "check" only checks and answers what is left to pay (pay_money),
     * "online" books it as paid online.
     */
    static Row place(Row u, Map<String, String> p, String how) {
        Row car = find("car", "id", p.get("car_id")), tec = find("technician", "id", p.get("tec_id"));
        if (car == null || !mine(car, u) || tec == null) return Row.of("return", "3", "msg", "车辆或技师不存在");
        List<Row> items = new ArrayList<>(), counters = new ArrayList<>();
        try {
            for (Object o : (List<?>) Json.parse(p.get("server_array"))) {
                Row s = find("service", "id", ((Row) o).s("id"));
                if (s == null) return Row.of("return", "3", "msg", "服务不存在");
                items.add(Row.of("name", s.s("servicename"), "price", s.s("price"), "transfer", "0"));
            }
            String transfer = p.getOrDefault("transfer", "");
            for (Object use : transfer.isEmpty() ? List.of() : (List<?>) Json.parse(transfer)) {
                for (Object sub : (List<?>) ((Row) use).get("subservice")) counters.add(counter(u, ((Row) sub).s("number_list_id")));
            }
        } catch (RuntimeException e) {
            return Row.of("return", "3", "msg", "服务数据有误");
        }
        if (items.isEmpty()) return Row.of("return", "3", "msg", "请选择服务");
        for (Row c : counters) {
            if (c == null || Collections.frequency(counters, c) > c.i("num")) return Row.of("return", "3", "msg", "套餐次数不足");
        }
        Row coupon = find("coupon", "id", p.getOrDefault("coupon_id", ""));
        if (!p.getOrDefault("coupon_id", "").isEmpty() && (coupon == null || !mine(coupon, u) || !Wallet.usable(coupon))) {
            return Row.of("return", "3", "msg", "代金券不可用");
        }
        double total = 0, due = coupon == null ? 0 : -coupon.d("money");
        for (Row c : counters) {
            Row item = items.stream().filter(i -> i.s("transfer").equals("0") && i.s("name").equals(c.s("subname")))
                .findFirst().orElse(null);
            if (item != null) item.with("transfer", "1").put("number_list_id", c.s("number_list_id"));
        }
        for (Row i : items) {
            total += i.d("price");
            if (i.s("transfer").equals("0")) due += i.d("price");
        }
        double pay = Math.max(0, due);
        if (how.equals("balance") && pay > u.d("balance") + 0.005) return Row.of("return", "6", "msg", "余额不足,请先充值");
        if (how.equals("check")) return Row.of("return", "2", "pay_money", money(pay));
        String sn = now() + String.format("%04d", next());
        uses(u, items, -1);
        if (coupon != null) coupon.with("flag", "0").put("used_order_sn", sn);
        if (how.equals("balance") && pay > 0) addMoney(u, pay, "2", "洗车消费");
        Row c = Accounts.car(car);
        add("order", Row.of("sn", sn, "user_id", u.s("id"), "tec_id", tec.s("id"), "car_id", car.s("id"),
            "carsn", c.s("province") + c.s("provinceletter") + c.s("carsn"), "color", c.s("color"),
            "carbrand_pic", c.s("carbrandpic"), "address", p.get("address"), "lng", p.get("lng"), "lat", p.get("lat"),
            "city", p.get("city_name"), "end_time", (long) num(p.getOrDefault("end_time", "0")),
            "service_name", items.stream().map(i -> i.s("name")).collect(Collectors.joining("+")), "service_ar", items, "totalprice", money(total),
            "coupon_id", coupon == null ? "" : coupon.s("id"), "coupon_value", coupon == null ? "" : money(coupon.d("money")),
            "pay_money", money(pay), "pay_type", how, "order_status", 0, "create_at", now(), "accept_date", 0, "rend", 0,
            "end_date", 0, "before", List.of(), "after", List.of(), "note", ""));
        return Row.of("return", "2", "sn", sn);
    }

    /** An order as the list and the details screen read it. */
    private static Row order(Row o) {
        Row t = tec(o);
        return Row.of("sn", o.s("sn"), "order_status", o.i("order_status"), "create_at", o.l("create_at"),
            "carsn", o.s("carsn"), "car_color", o.s("color"), "color", o.s("color"), "service_name", o.s("service_name"),
            "pay_money", o.s("pay_money"), "tec_realname", t.s("real_name"), "tec_header", t.s("header"),
            "header", t.s("header"), "tec_phone", t.s("mobile_phone"), "carbrand_pic", o.s("carbrand_pic"),
            "totalprice", o.s("totalprice"), "address", o.s("address"), "coupon_value", o.s("coupon_value"),
            "accept_date", o.l("accept_date"), "rend", o.l("rend"), "end_date", o.l("end_date"), "service_ar", o.get("service_ar"));
    }

    /** Ends an order unserved (13 expired, 14 cancelled, 15 refused): the money, package uses and coupon go back. */
    static void end(Row o, int status) {
        Row u = find("user", "id", o.s("user_id"));
        o.put("order_status", status);
        if (o.d("pay_money") > 0) addMoney(u, o.d("pay_money"), "5", "退款");
        uses(u, list(o, "service_ar"), 1);
        Row coupon = find("coupon", "id", o.s("coupon_id"));
        if (coupon != null) coupon.with("flag", "2").put("used_order_sn", "");
    }

    /** The technician's next step on the order; see BackendServer.advanceOrder. */
    static int advance(Row o) {
        switch (o.i("order_status")) {
            case 0:
                o.with("order_status", 5).put("accept_date", now());
                break;
            case 5:
                o.put("order_status", 7);
                break;
            case 7:
                o.with("order_status", 8).with("rend", now()).with("before", List.of(PHOTO, PHOTO))
                    .with("after", List.of(PHOTO, PHOTO)).put("note", "已完成清洗,请您验收");
                break;
            case 11:
                o.put("order_status", 12);
                find("rating", "order_sn", o.s("sn")).with("reply_comment", "感谢您的评价,欢迎再次光临").put("reply_at", now());
                break;
        }
        return o.i("order_status");
    }

    private static Row evaluate(Req r, Row o, Row u) {
        if (o == null) return ret("3");
        if (o.i("order_status") == 11 || o.i("order_status") == 12) return ret("7");
        if (o.i("order_status") != 10) return ret("3");
        if (r.s("comment").length() > 100) return ret("10");
        add("rating", Row.of("order_sn", o.s("sn"), "user_id", u.s("id"), "tec_id", o.s("tec_id"), "rate", r.s("score"),
            "comment", r.s("comment"), "create_at", now()));
        o.put("order_status", 11);
        Row t = tec(o);
        t.with("score", t.i("score") + Math.round(num(r.s("score")))).put("totalnumber", t.i("totalnumber") + 1);
        return ret("2");
    }

    private static Row complain(Req r, Row o, Row u) {
        if (r.s("comment").isEmpty()) return ret("6");
        if (r.s("comment").length() > 100) return ret("10");
        if (first("complaint", c -> mine(c, u) && now() - c.l("create_at") < 86400) != null) return ret("5");
        if (o == null) return ret("3");
        List<Row> pics = new ArrayList<>();
        for (String name : r.s("pic").split(";")) if (!name.isEmpty()) pics.add(Row.of("pic_forpc", BUCKET_URL + name));
        add("complaint", Row.of("order_sn", o.s("sn"), "user_id", u.s("id"), "tec_id", o.s("tec_id"), "comment", r.s("comment"),
            "pics", pics, "create_at", now(), "replies", List.of()));
        return ret("2");
    }
}
