/*
 * Part of the backend stand-in (see BackendServer): balance ledger, online payments, points shop,
 * coupons and redeem codes, bought packages, feedback, share points, robot applications and the splash ad
 * (/users/Userfinancial, Userpointandmoney, Userother, Washcar/OnlinePayDate and CheckOrder).
 * An online payment stays unpaid until BackendServer.markPaid says otherwise.
 */
package backend;

import static backend.Db.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallet {
    private static final String AUTH = "/users/(Userfinancial|Userpointandmoney)/.*"
        + "|/users/Userother/(feedback|apply_robot|sharepoints)|/users/Washcar/CheckOrder";

    static Object call(String path, Req r) {
        switch (path) {
            case "/users/Userother/showconten":
                Row ad = newest("ad", a -> true).stream().findFirst().orElse(null);
                return ad == null ? ret("3") : Row.of("return", "2", "content", ad.s("content"), "pic", ad.s("pic"), "url", ad.s("url"));
            case "/users/Washcar/OnlinePayDate":
                // the bank's page (pay_type ccb*) is a WebView that shows the reply's JSON text as HTML
                Row reply = r.user == null ? ret(r.denied) : pay(r, r.user);
                return r.s("pay_type").startsWith("ccb") ? Json.write(reply) : reply;
            default:
                if (r.user == null) return path.matches(AUTH) ? ret(r.denied) : null;
        }
        Row u = r.user;
        switch (path) {
            case "/users/Washcar/CheckOrder":
                Row paid = first("payment", x -> mine(x, u) && x.s("out_nu").equals(r.s("out_order_number")));
                return ret(paid != null && paid.s("status").equals("1") ? "1" : "0");
            case "/users/Userfinancial/coupons":
                return Row.of("return", "2", "points", u.s("points"),
                    "coupon", map(t("coupon_kind"), k -> Row.of("id", k.s("id"), "value", k.s("value"), "point", k.s("point"))));
            case "/users/Userfinancial/pointstocoupons": return buyCoupon(r, u);
            case "/users/Userfinancial/usrcouponlist": return Row.of("return", "2", "row", map(newest("coupon", c -> mine(c, u)), Wallet::coupon));
            case "/users/Userfinancial/changecoupon": return redeem(r, u);
            case "/users/Userpointandmoney/inOutList":
                Row page = page(map(newest("money", m -> mine(m, u)), m -> Row.of("type", m.s("type"), "typecode", m.s("typecode"),
                    "money", m.s("money"), "time", m.l("time"))), r.s("pagenum"), "list");
                return Row.of("return", "2", "row", totals(u, page != null ? page
                    : Row.of("current", 1, "next", 1, "total_pages", 1, "list", List.of()), "money"));
            case "/users/Userpointandmoney/listset":
                List<Row> rows = new ArrayList<>();
                for (Row o : newest("order", o -> mine(o, u) && o.i("order_status") < 13)) {
                    Row t = find("technician", "id", o.s("tec_id"));
                    for (Row i : Orders.list(o, "service_ar")) {
                        if (i.s("transfer").equals("1")) rows.add(Row.of("tec_name", t.s("real_name"), "price", i.s("price"),
                            "create", o.s("create_at"), "servicename", i.s("name"), "tec_head", t.s("header"), "sn", o.s("sn")));
                    }
                }
                Row used = page(rows, r.s("pagenum"), "rows");
                return used == null ? ret("-1")
                    : Row.of("return", "2", "page", used.get("current"), "total_page", used.get("total_pages"), "rows", used.get("rows"));
            case "/users/Userpointandmoney/mylist":
                List<Row> packages = map(newest("package", p -> mine(p, u)), p -> Row.of("name", p.s("name"), "price", p.s("price"),
                    "init_price", p.s("init_price"), "recommend", p.s("recommend"), "end_time", p.l("end_time"),
                    "tail", map(Orders.list(p, "items"), i -> Row.of("name", i.s("subname"), "init_count", i.i("init_num"),
                        "count", i.i("num")))));
                return totals(u, Row.of("return", packages.isEmpty() ? "-1" : "2", "rows", packages), "ye");
            case "/users/Userother/feedback":
                if (r.s("data").length() < 5 || r.s("data").length() > 200) return ret("3");
                add("feedback", Row.of("user_id", u.s("id"), "text", r.s("data"), "create_at", now()));
                return ret("2");
            case "/users/Userother/apply_robot":
                add("robot_application", Row.of("user_id", u.s("id"), "name", r.s("name"), "address", r.s("address"),
                    "apply_num", r.s("apply_num"), "message", r.s("message"), "create_at", now()));
                return ret("2");
            case "/users/Userother/sharepoints":
                // the first share on each platform (type 7 WeChat, 8 Moments, 9 Weibo, 10 QZone) earns points of that type
                if (!r.s("type").matches("7|8|9|10")) return ret("3");
                return Accounts.points(u, !hasPoints(u, r.s("type")), "share", r.s("type"));
            default: return null;
        }
    }

    /** The wallet figures: balance (under {@code balanceKey}), points, usable coupons and packages. */
    private static Row totals(Row u, Row into, String balanceKey) {
        return into.with(balanceKey, money(u.d("balance"))).with("jf", u.s("points"))
            .with("yhq", all("coupon", c -> mine(c, u) && usable(c)).size()).with("tc", all("package", p -> mine(p, u)).size());
    }

    /** Unused and not past its validity (period days from when it was given). */
    static boolean usable(Row c) {
        return c.s("flag").equals("2") && now() < c.l("createtime") + c.l("period") * 86400;
    }

    private static Row coupon(Row c) {
        if (c.s("flag").equals("2") && !usable(c)) c.put("flag", "1");
        return Row.of("id", c.s("id"), "name", c.s("name"), "money", c.s("money"), "start", c.l("start"), "end", 0,
            "createtime", c.l("createtime"), "period", c.i("period"), "flag", c.s("flag"));
    }

    private static Row addCoupon(Row u, String name, String value, int period) {
        return add("coupon", Row.of("user_id", u.s("id"), "name", name, "money", value, "start", now(), "createtime", now(),
            "period", period, "flag", "2"));
    }

    /** A coupon bought with points, from the kind's daily stock. */
    private static Row buyCoupon(Req r, Row u) {
        Row k = find("coupon_kind", "id", r.s("id"));
        String day = today().toString();
        if (k == null || k.s("day").equals(day) && k.i("issued") >= k.i("daily_stock")) return ret("8");
        if (u.i("points") < k.i("point")) return ret("6");
        addPoints(u, -k.i("point"), "6");
        if (!k.s("day").equals(day)) k.with("day", day).put("issued", 0);
        k.put("issued", k.i("issued") + 1);
        addCoupon(u, k.s("value") + "元普洗代金券", k.s("value"), k.i("period"));
        return Row.of("return", "2", "p", u.s("points"));
    }

    private static Row redeem(Req r, Row u) {
        if (r.s("coupon").trim().isEmpty()) return ret("14");
        Row code = find("redeem_code", "code", r.s("coupon").trim());
        if (code == null || !code.s("used_by").isEmpty()) return ret("11");
        if (code.l("expires") < now()) return ret("12");
        if (first("redeem_code", c -> c.s("used_by").equals(u.s("id")) && now() - c.l("used_at") < 1800) != null) return ret("16");
        code.with("used_by", u.s("id")).put("used_at", now());
        return Row.of("return", "2", "row", List.of(coupon(addCoupon(u, code.s("name"), code.s("value"), code.i("period")))));
    }

    /**
     * Starts an online payment: a recharge (pay_type alirecharge, wxrecharge, ccbrecharge), an order (alidate,
     * wxdate, ccbdate: the booking fields) or a package (alimeal, wxmeal, ccbmeal: MealActivity's fields), the
     * fields checked now and booked or bought when paid.
     */
    private static Row pay(Req r, Row u) {
        String type = r.s("pay_type"), outNu = now() + String.format("%04d", next());
        double amount = num(r.s("money"));
        Map<String, String> fields = null;
        if (type.endsWith("date") || type.endsWith("meal")) {
            Row check = type.endsWith("meal") ? Accounts.buyMeal(u, r.p, "check") : Orders.place(u, r.p, "check");
            if (!check.s("return").equals("2")) return check;
            amount = check.d("pay_money");
            fields = new HashMap<>(r.p);
        } else if (!(amount > 0)) {
            return ret("-4");
        }
        add("payment", Row.of("out_nu", outNu, "user_id", u.s("id"), "pay_type", type, "money", money(amount), "fields", fields,
            "status", "0", "create_at", now()));
        if (type.startsWith("wx")) {
            return Row.of("return", "1", "row", Row.of("appid", "wx0000000000000000", "noncestr", newToken(), "package", "Sign=WXPay",
                "partnerid", "1000000000", "prepayid", outNu, "timestamp", String.valueOf(now()), "sign", newToken(), "out_nu", outNu));
        }
        if (type.startsWith("ccb")) return Row.of("return", "1", "msg", "订单已提交,请在银行完成付款");
        return Row.of("return", "1", "row", Row.of("signed", "out_trade_no=\"" + outNu + "\"&total_fee=\"" + money(amount) + "\""));
    }

    /** See BackendServer.markPaid. */
    @SuppressWarnings("unchecked")
    static boolean markPaid(Row u) {
        List<Row> open = u == null ? List.of() : newest("payment", x -> mine(x, u) && x.s("status").equals("0"));
        if (open.isEmpty()) return false;
        Row p = open.get(0);
        p.put("status", "1");
        Map<String, String> fields = (Map<String, String>) p.get("fields");
        if (fields == null) addMoney(u, p.d("money"), "1", "充值");
        else if (p.s("pay_type").endsWith("meal")) Accounts.buyMeal(u, fields, "online");
        else Orders.place(u, fields, "online");
        return true;
    }
}
