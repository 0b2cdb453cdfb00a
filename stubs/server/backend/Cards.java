// Part of the backend stand-in (see Backend): meal and water card records, top-ups and ticket orders.
// Tables (stubs/server/cards.json): card_records (spending, card "eat" or "water"), card_topups (top-ups; only
// paid ones are listed, active 0 = not yet loaded onto the card), ticket_orders (paid ones are listed),
// ticket_prices. The payment providers are not here: a top-up or a ticket order is stored unpaid, and only the
// provider's confirmation (set in the state) makes it paid.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.State.map;

public class Cards {
    static final int PAGE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        State s = b.state;
        // spending by date, newest first; last_time (Unix seconds of a day's start) keeps that day and earlier
        b.route("/api/records", r -> records(s, r, "eat"));
        b.route("/api/watermessage", r -> records(s, r, "water"));
        // paid top-ups, newest first
        b.route("/api/eatqc", r -> topups(s, r, "eat"));
        b.route("/api/waterqc", r -> topups(s, r, "water"));
        // top-up orders: Alipay gets the order string, WeChat the prepay fields (no status)
        b.route("/api/eatalipay", r -> topUp(s, r, "eat", true));
        b.route("/api/eatwechat", r -> topUp(s, r, "eat", false));
        b.route("/api/wateralipay", r -> topUp(s, r, "water", true));
        b.route("/api/waterwechat", r -> topUp(s, r, "water", false));

        // tickets: the price of a day's visit, then the order for Alipay or WeChat
        b.route("/pay/totalamount", r -> {
            Object price = price(s, r);
            return price instanceof String ? map("status", 0, "msg", "ok", "info", map("money", price)) : price;
        });
        b.route("/pay/alipayrbk", r -> order(s, r, true));
        b.route("/pay/wxpayrbk", r -> order(s, r, false));
        b.route("/pay/orderlist", r -> {
            if (s.find("parents", "uid", r.p("uid")) == null) return map("status", 1, "msg", "用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(s.all("ticket_orders", "uid", r.p("uid")), "ctime"))
                if (Boolean.TRUE.equals(o.get("paid")))
                    out.add(map("id", String.valueOf(o.get("id")), "title", o.get("title"), "is_expired", state(o), "ctime", o.get("ctime"), "type", o.get("type")));
            return map("status", 0, "msg", "ok", "info", out);
        });
        b.route("/pay/orderview", r -> {
            Map<String, Object> o = s.find("ticket_orders", "id", r.p("id"));
            if (o == null || !Boolean.TRUE.equals(o.get("paid"))) return map("status", 1, "msg", "订单不存在");
            return map("status", 0, "msg", "ok", "info", map("trade_no", o.get("trade_no"), "title", o.get("title"), "ctime", o.get("ctime"),
                    "amount_adult", o.get("amount_adult"), "amount_stu", o.get("amount_stu"), "use_date", o.get("use_date"),
                    "money", o.get("money"), "is_expired", state(o)));
        });
        // the page behind the ticket's QR code, shown at the gate
        b.route("/information/smrbkurl", r -> {
            Map<String, Object> o = s.find("ticket_orders", "trade_no", r.p("trade_no"));
            if (o == null || !Boolean.TRUE.equals(o.get("paid"))) return "<html><body><h1>无效门票</h1></body></html>";
            return "<html><body><h1>" + o.get("title") + "</h1><p>订单号: " + o.get("trade_no") + "</p><p>使用日期: " + o.get("use_date")
                    + "</p><p>成人: " + o.get("amount_adult") + " 学生: " + o.get("amount_stu") + "</p><p>" + state(o) + "</p></body></html>";
        });
        // the short link of a long one, in the answer's shape of the short-link service
        b.route("/2/short_url/shorten.json", r -> {
            if (r.p("url_long").isEmpty()) return map("error_code", 10016, "error", "miss required parameter (url_long)");
            String code = Long.toString(Math.abs((long) r.p("url_long").hashCode()), 36);
            return map("urls", List.of(map("url_short", "http://t.cn/" + code, "url_long", r.p("url_long"), "type", 0)));
        });
    }

    /** A missing (1001) or unknown (2009) token, or a pupil who is not the parent's (1002); null when all is well. */
    static Object check(State s, Backend.Req r) {
        if (r.token().isEmpty()) return map("status", "1001", "msg", "token empty");
        Map<String, Object> p = s.parent(r.token());
        if (p == null) return map("status", "2009", "msg", "登陆过期");
        Map<String, Object> pupil = s.find("pupils", "stuid", r.p("stunoo"));
        if (pupil == null || !String.valueOf(pupil.get("parent")).equals(String.valueOf(p.get("uid"))))
            return map("status", "1002", "msg", "该学生不存在");
        return null;
    }

    static Object records(State s, Backend.Req r, String card) {
        Object e = check(s, r);
        if (e != null) return e;
        Predicate<Map<String, Object>> keep = x -> card.equals(x.get("card"));
        if (!r.p("last_time").isEmpty()) {
            LocalDateTime end = Instant.ofEpochSecond(Long.parseLong(r.p("last_time"))).atZone(ZoneId.systemDefault()).toLocalDateTime().plusDays(1);
            keep = keep.and(x -> LocalDateTime.parse((String) x.get("created_at"), TIME).isBefore(end));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : page(newestFirst(s.all("card_records", "stuid", r.p("stunoo")), "created_at"), keep, r.p("page")))
            out.add(map("created_at", x.get("created_at"), "didian", x.get("didian"), "amount", x.get("amount"), "balance", x.get("balance")));
        return map("status", "0", "msg", "ok", "info", out);
    }

    static Object topups(State s, Backend.Req r, String card) {
        Object e = check(s, r);
        if (e != null) return e;
        String name = (String) s.find("pupils", "stuid", r.p("stunoo")).get("name");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : page(newestFirst(s.all("card_topups", "stuid", r.p("stunoo")), "created_at"),
                x -> card.equals(x.get("card")) && Boolean.TRUE.equals(x.get("paid")), r.p("page")))
            out.add(map("stuname", name, "credit", x.get("credit"), "created_at", x.get("created_at"), "active", x.get("active")));
        return map("status", "0", "msg", "ok", "info", out);
    }

    static Object topUp(State s, Backend.Req r, String card, boolean alipay) {
        Object e = check(s, r);
        if (e != null) return e;
        double money;
        try {
            money = Double.parseDouble(r.p("money"));
        } catch (NumberFormatException x) {
            money = 0;
        }
        if (money <= 0) return map("status", "1003", "msg", "充值金额不正确");
        String tradeNo = (card.equals("eat") ? "E" : "W") + System.currentTimeMillis() + s.nextId();
        String amount = String.format("%.2f", money);
        s.t("card_topups").add(map("stuid", r.p("stunoo"), "card", card, "credit", amount, "created_at", LocalDateTime.now().format(TIME),
                "active", 0, "paid", false, "trade_no", tradeNo, "pay", alipay ? "alipay" : "wechat"));
        return alipay ? alipayOrder(tradeNo, amount, card.equals("eat") ? "餐卡充值" : "水卡充值") : wechatPrepay(tradeNo);
    }

    /** The price of the day's visit as text, or the refusal (status > 0). */
    static Object price(State s, Backend.Req r) {
        Map<String, Object> p = s.find("ticket_prices", "type", r.p("type"));
        if (p == null) return map("status", 1, "msg", "没有此门票");
        LocalDate day;
        int adults, pupils;
        try {
            day = LocalDate.parse(r.p("time"), DateTimeFormatter.ofPattern("y-M-d"));
            adults = Integer.parseInt(r.p("amount_adult"));
            pupils = Integer.parseInt(r.p("amount_stu"));
        } catch (DateTimeParseException | NumberFormatException x) {
            return map("status", 2, "msg", "参数错误");
        }
        if (day.isBefore(LocalDate.now())) return map("status", 3, "msg", "请选择今天及以后的日期");
        if (adults + pupils <= 0 || adults < 0 || pupils < 0) return map("status", 4, "msg", "请选择购票数量");
        return String.format("%.2f", adults * Double.parseDouble((String) p.get("adult")) + pupils * Double.parseDouble((String) p.get("stu")));
    }

    static Object order(State s, Backend.Req r, boolean alipay) {
        if (s.find("parents", "uid", r.p("uid")) == null) return map("status", 5, "msg", "用户不存在");
        Object price = price(s, r);
        if (!(price instanceof String)) return price;
        if (!price.equals(r.p("money"))) return map("status", 6, "msg", "金额有误，请重新下单");
        long id = s.nextId();
        String tradeNo = "T" + System.currentTimeMillis() + id;
        LocalDate day = LocalDate.parse(r.p("time"), DateTimeFormatter.ofPattern("y-M-d"));
        s.t("ticket_orders").add(map("id", id, "uid", Long.parseLong(r.p("uid")), "trade_no", tradeNo, "title", r.p("title"), "type", r.p("type"),
                "ctime", LocalDateTime.now().format(TIME), "use_date", day.toString(), "amount_adult", r.p("amount_adult"),
                "amount_stu", r.p("amount_stu"), "money", price, "sid", r.p("sid"), "stu_id", r.p("stu_id"), "paid", false, "used", false));
        return map("status", 0, "msg", "ok", "info", alipay ? alipayOrder(tradeNo, (String) price, r.p("title")) : wechatPrepay(tradeNo));
    }

    /** 已使用, 已过期 (the day has passed) or 未使用. */
    static String state(Map<String, Object> o) {
        if (Boolean.TRUE.equals(o.get("used"))) return "已使用";
        return LocalDate.parse((String) o.get("use_date")).isBefore(LocalDate.now()) ? "已过期" : "未使用";
    }

    static String alipayOrder(String tradeNo, String amount, String subject) {
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + tradeNo
                + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject + "\"}&sign_type=RSA2&sign=stand-in";
    }

    static Map<String, Object> wechatPrepay(String tradeNo) {
        return map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + tradeNo, "noncestr", Long.toHexString(tradeNo.hashCode()),
                "sign", "stand-in", "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String field) {
        rows.sort(Comparator.comparing((Map<String, Object> x) -> (String) x.get(field)).reversed());
        return rows;
    }

    /** The rows that pass, on the page asked for (from 1, PAGE a page). */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Predicate<Map<String, Object>> keep, String page) {
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> x : rows) if (keep.test(x)) kept.add(x);
        int n = page.isEmpty() ? 1 : Integer.parseInt(page);
        int from = Math.min(kept.size(), (n - 1) * PAGE);
        return kept.subList(from, Math.min(kept.size(), from + PAGE));
    }
}
