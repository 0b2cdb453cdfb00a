// Part of the backend stand-in (see Backend): location and safety: report schedules, do-not-disturb, fences, tracks, alarms, family and allowed numbers, notices.
// The card (terminal_number, sent as tnumber/number) keys the card's settings; the pupil (stunoo) keys the
// family numbers, fences of the older screens, alarms and notices. The card's own reports (location records,
// fence records, alarms) and the school's notices are derived per pupil when the stand-in starts.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.State.map;

public class Safety {
    static final int PAGE = 10;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(Backend b) {
        State s = b.state;
        derive(s);

        // location-report schedules and do-not-disturb periods of a card
        b.route("/api/locreport_lists", r -> list(s, r, "locreports", "tnumber"));
        b.route("/api/locreport_add", r -> add(s, r, "locreports", "stime", "etime", "itime", "week"));
        b.route("/api/locreport_edit", r -> edit(s, r, "locreports", "stime", "etime", "itime", "week"));
        b.route("/api/locreport_del", r -> del(s, r, "locreports"));
        b.route("/api/disturb_lists", r -> list(s, r, "disturbs", "tnumber"));
        b.route("/api/disturb_add", r -> add(s, r, "disturbs", "stime", "etime", "week"));
        b.route("/api/disturb_edit", r -> edit(s, r, "disturbs", "stime", "etime", "week"));
        b.route("/api/disturb_del", r -> del(s, r, "disturbs"));

        // numbers allowed to call the card
        b.route("/api/dails_lists", r -> list(s, r, "dails", "tnumber"));
        b.route("/api/dails_add", r -> {
            if (s.parent(r.token()) == null) return expired();
            if (!r.p("number").matches("\\d{3,20}")) return map("status", "1001", "msg", "号码格式不正确");
            s.t("dails").add(map("id", "" + s.nextId(), "tnumber", r.p("tnumber"), "number", r.p("number"),
                    "created_time", new SimpleDateFormat(TIME).format(new Date())));
            return map("status", "0", "msg", "添加成功");
        });
        b.route("/api/dails_del", r -> del(s, r, "dails"));

        // key-dial numbers (A key and three more) and the SOS number of a card
        b.route("/api/terminal_info", r -> {
            if (s.parent(r.token()) == null) return expired();
            Map<String, Object> k = keys(s, r.p("number"));
            return map("status", "0", "msg", "获取成功", "info", map("keynum", k.get("keynum"), "keysos", k.get("keysos")));
        });
        b.route("/api/updateqqtel", r -> {
            if (s.parent(r.token()) == null) return expired();
            if (r.p("keynum").split(",", -1).length != 4) return map("status", "1001", "msg", "参数错误");
            keys(s, r.p("number")).put("keynum", r.p("keynum"));
            return map("status", "0", "msg", "亲情号码设置成功");
        });
        b.route("/api/updatesos", r -> {
            if (s.parent(r.token()) == null) return expired();
            keys(s, r.p("number")).put("keysos", r.p("keysos"));
            return map("status", "0", "msg", "SOS号码设置成功");
        });

        // family pick-up numbers of a pupil (token as a param; 1075 is "added")
        b.route("/api/qqtellist", r -> {
            if (s.parent(r.token()) == null) return expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.all("lovetels", "stunoo", r.p("stunoo")))
                out.add(map("id", t.get("id"), "tel", t.get("tel"), "name_type", t.get("name_type")));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/addtel", r -> {
            if (s.parent(r.token()) == null) return expired();
            if (!r.p("tel").matches("1\\d{10}")) return map("status", "1076", "msg", "手机号码不合法");
            s.t("lovetels").add(map("id", "" + s.nextId(), "stunoo", r.p("stunoo"), "tel", r.p("tel"), "name_type", r.p("name_type")));
            return map("status", "1075", "msg", "添加成功");
        });
        b.route("/api/uptel", r -> {
            if (s.parent(r.token()) == null) return expired();
            Map<String, Object> t = s.find("lovetels", "id", r.p("id"));
            if (t == null) return map("status", "1001", "msg", "号码不存在");
            if (!r.p("tel").matches("1\\d{10}")) return map("status", "1076", "msg", "手机号码不合法");
            t.put("tel", r.p("tel"));
            t.put("name_type", r.p("name_type"));
            return map("status", "0", "msg", "修改成功");
        });

        // fences of a card (fence_*) and of a pupil (*enclosure)
        b.route("/api/fence_lists", r -> list(s, r, "fences", "tnumber"));
        b.route("/api/fence_add", r -> {
            if (s.parent(r.token()) == null) return expired();
            if (s.find("locreports", "id", r.p("lrid")) == null) return map("status", "1001", "msg", "定位时间段不存在");
            if (r.p("name").isEmpty() || r.p("rang").isEmpty()) return map("status", "1001", "msg", "参数错误");
            s.t("fences").add(map("id", "" + s.nextId(), "tnumber", r.p("tnumber"), "lrid", r.p("lrid"), "name", r.p("name"),
                    "longitude", r.p("longitude"), "latitude", r.p("latitude"), "rang", r.p("rang"), "type", r.p("type")));
            return map("status", "0", "msg", "添加成功");
        });
        b.route("/api/fence_del", r -> {
            if (s.parent(r.token()) == null) return expired();
            Map<String, Object> f = s.find("fences", "id", r.p("fax_id"));
            if (f == null) return map("status", "1078", "msg", "删除失败");
            s.t("fences").remove(f);
            return map("status", "0", "msg", "删除成功");
        });
        b.route("/api/encllist", r -> {
            if (s.parent(r.token()) == null) return expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : s.all("enclosures", "stunoo", r.p("stunoo")))
                out.add(map("id", f.get("id"), "name", f.get("name"), "distance", f.get("distance"), "accuracy", f.get("accuracy"), "dimension", f.get("dimension")));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/addenclosure", r -> {
            if (s.parent(r.token()) == null) return expired();
            if (r.p("name").isEmpty() || r.p("distance").isEmpty()) return map("status", "1001", "msg", "参数错误");
            s.t("enclosures").add(map("id", s.nextId(), "stunoo", r.p("stunoo"), "name", r.p("name"), "distance", r.p("distance"),
                    "accuracy", r.p("accuracy"), "dimension", r.p("dimension")));
            return map("status", "1075", "msg", "添加成功");
        });
        b.route("/api/delenclosure", r -> {
            if (s.parent(r.token()) == null) return expired();
            Map<String, Object> f = s.find("enclosures", "id", r.p("id"));
            if (f == null) return map("status", "1078", "msg", "删除失败");
            s.t("enclosures").remove(f);
            return map("status", "1077", "msg", "删除成功");
        });

        // the card's reports by day, newest first, a page at a time
        b.route("/api/locrecord_lists", r -> {
            if (s.parent(r.token()) == null) return expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : page(between(s.all("locrecords", "tnumber", r.p("tnumber")), r.p("stime"), r.p("etime")), r.p("pagecur")))
                out.add(map("created_time", l.get("created_time"), "address", l.get("address")));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/fencerecord_lists", r -> {
            if (s.parent(r.token()) == null) return expired();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : page(between(s.all("fencerecords", "tnumber", r.p("tnumber")), r.p("stime"), r.p("etime")), r.p("pagecur")))
                out.add(map("note", l.get("note"), "created_time", l.get("created_time")));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/getlocl", r -> {
            if (s.parent(r.token()) == null) return expired();
            Map<String, Object> pupil = s.find("pupils", "stuid", r.p("stunoo"));
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            String from = f.format(new Date(secs(r.p("start_time")) * 1000)), to = f.format(new Date(secs(r.p("end_time")) * 1000));
            List<Object> data = new ArrayList<>();
            if (pupil != null)
                for (Map<String, Object> l : page(between(s.all("locrecords", "tnumber", pupil.get("terminal_number")), from, to), r.p("page")))
                    data.add(map("power", l.get("power"), "created_at", l.get("created_time"), "address", l.get("address")));
            return map("status", "0", "msg", "ok", "info", List.of(map("date", from.substring(0, 10), "data", data)));
        });
        // a pupil's alarms between start_time and end_time (Unix seconds)
        b.route("/api/getpodata", r -> {
            if (s.parent(r.token()) == null) return expired();
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            String from = f.format(new Date(secs(r.p("start_time")) * 1000)), to = f.format(new Date(secs(r.p("end_time")) * 1000));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : s.all("alarms", "stunoo", r.p("stunoo"))) {
                String t = String.valueOf(a.get("created_at"));
                if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0)
                    out.add(map("accuracy", a.get("accuracy"), "dimension", a.get("dimension"), "created_at", t));
            }
            return map("status", "0", "msg", "ok", "info", out);
        });

        // safe-campus notices of a pupil, newest first; last_time (a day, in Unix seconds) keeps that day's
        b.route("/api/panmessage", r -> {
            if (s.parent(r.token()) == null) return expired();
            List<Map<String, Object>> all = between(s.all("notices", "stunoo", r.p("stunoo")), "", "");
            if (!r.p("last_time").isEmpty()) {
                SimpleDateFormat f = new SimpleDateFormat(TIME);
                long day = secs(r.p("last_time")) * 1000;
                all = between(all, f.format(new Date(day)), f.format(new Date(day + 86400000L - 1000)));
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : page(all, r.p("page"))) out.add(map("time", n.get("time"), "info", n.get("info")));
            return map("status", "0", "msg", "ok", "info", out);
        });
    }

    static Map<String, Object> expired() {
        return map("status", "2009", "msg", "token expired");
    }

    static long secs(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The records of a table whose key field (tnumber) equals the request's, without that key. */
    static Object list(State s, Backend.Req r, String table, String key) {
        if (s.parent(r.token()) == null) return expired();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : s.all(table, key, r.p(key))) {
            Map<String, Object> m = map();
            m.putAll(row);
            m.remove(key);
            out.add(m);
        }
        return map("status", "0", "msg", "ok", "info", out);
    }

    /** A new record of the card (tnumber) with the given fields; start and end times and days must be there. */
    static Object add(State s, Backend.Req r, String table, String... fields) {
        if (s.parent(r.token()) == null) return expired();
        if (r.p("tnumber").isEmpty() || r.p("stime").isEmpty() || r.p("etime").isEmpty() || r.p("week").isEmpty())
            return map("status", "1001", "msg", "参数错误");
        Map<String, Object> row = map("id", "" + s.nextId(), "tnumber", r.p("tnumber"));
        for (String f : fields) row.put(f, r.p(f));
        s.t(table).add(row);
        return map("status", "0", "msg", "添加成功");
    }

    /** Changes the record fax_id of the card. */
    static Object edit(State s, Backend.Req r, String table, String... fields) {
        if (s.parent(r.token()) == null) return expired();
        Map<String, Object> row = s.find(table, "id", r.p("fax_id"));
        if (row == null) return map("status", "1001", "msg", "记录不存在");
        if (r.p("stime").isEmpty() || r.p("etime").isEmpty() || r.p("week").isEmpty()) return map("status", "1001", "msg", "参数错误");
        for (String f : fields) row.put(f, r.p(f));
        return map("status", "0", "msg", "修改成功");
    }

    static Object del(State s, Backend.Req r, String table) {
        if (s.parent(r.token()) == null) return expired();
        Map<String, Object> row = s.find(table, "id", r.p("fax_id"));
        if (row == null) return map("status", "1001", "msg", "记录不存在");
        s.t(table).remove(row);
        return map("status", "0", "msg", "删除成功");
    }

    /** The card's key numbers, blank until set. */
    static Map<String, Object> keys(State s, String number) {
        Map<String, Object> k = s.find("cardkeys", "number", number);
        if (k == null) s.t("cardkeys").add(k = map("number", number, "keynum", ",,,", "keysos", ""));
        return k;
    }

    /** Records whose time (created_time, or time) lies between from and to ("yyyy-MM-dd HH:mm:ss"), newest first. */
    static List<Map<String, Object>> between(List<Map<String, Object>> rows, String from, String to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String t = String.valueOf(row.containsKey("created_time") ? row.get("created_time") : row.get("time"));
            if ((from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.compareTo(to) <= 0)) out.add(row);
        }
        out.sort((a, c) -> String.valueOf(c.getOrDefault("created_time", c.get("time"))).compareTo(String.valueOf(a.getOrDefault("created_time", a.get("time")))));
        return out;
    }

    static <T> List<T> page(List<T> rows, String page) {
        int p = (int) Math.max(1, secs(page));
        return rows.subList(Math.min(rows.size(), (p - 1) * PAGE), Math.min(rows.size(), p * PAGE));
    }

    /**
     * What the cards have reported and the school has sent, for each pupil with a card: location records every
     * 10 minutes of yesterday from 08:00 (14) and three of today before now, twelve fence records today, two
     * alarms, and twelve notices (in at 07:50 and out at 16:30 on the six days up to yesterday).
     */
    static void derive(State s) {
        SimpleDateFormat f = new SimpleDateFormat(TIME), day = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        Calendar midnight = Calendar.getInstance();
        midnight.setTime(now);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis(), yesterday = today - 86400000L;
        for (Map<String, Object> pupil : s.t("pupils")) {
            String card = String.valueOf(pupil.get("terminal_number")), stuid = String.valueOf(pupil.get("stuid"));
            if (card.isEmpty()) continue;
            int n = s.t("pupils").indexOf(pupil);
            for (int i = 0; i < 14; i++) {
                double lat = 39.90 + n * 0.01 + i * 0.001, lng = 116.39 + i * 0.001;
                s.t("locrecords").add(map("tnumber", card, "created_time", f.format(new Date(yesterday + (8 * 60 + i * 10) * 60000L)),
                        "address", "北京市东城区第" + (i + 1) + "号路口", "power", "" + (90 - i), "lat", lat, "lng", lng));
            }
            for (int i = 1; i <= 3; i++)
                s.t("locrecords").add(map("tnumber", card, "created_time", f.format(new Date(Math.max(today, now.getTime() - i * 60000L))),
                        "address", "北京市西城区今日" + i + "号位置", "power", "" + (60 + i)));
            for (int i = 1; i <= 12; i++)
                s.t("fencerecords").add(map("tnumber", card, "note", pupil.get("name") + (i % 2 == 1 ? "进入" : "离开") + "围栏:学校" + i,
                        "created_time", f.format(new Date(Math.max(today, now.getTime() - i * 60000L)))));
            s.t("alarms").add(map("stunoo", stuid, "dimension", "39.9087", "accuracy", "116.3975", "created_at", f.format(new Date(yesterday + 9 * 3600000L))));
            s.t("alarms").add(map("stunoo", stuid, "dimension", "39.91", "accuracy", "116.4", "created_at", f.format(new Date(yesterday + 15 * 3600000L))));
            for (int d = 6; d >= 1; d--) {
                String date = day.format(new Date(today - d * 86400000L));
                s.t("notices").add(map("stunoo", stuid, "time", date + " 07:50:00", "info", pupil.get("name") + "已于" + date + " 07:50进校"));
                s.t("notices").add(map("stunoo", stuid, "time", date + " 16:30:00", "info", pupil.get("name") + "已于" + date + " 16:30离校"));
            }
        }
    }
}
