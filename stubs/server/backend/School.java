// Part of the backend stand-in (see Backend): school and messages: home page, notices, messages, mailbox, contacts, scores, leave requests, shops, customer service, complaints, video.
// Its tables (school_*) are seeded from stubs/server/school.json.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.State.map;

public class School {
    static final String KEFU_TEL = "4008001234";

    static void register(Backend b) {
        State s = b.state;

        // ---- home page and notices (token checked) ----
        b.route("/api/index", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            String sid = r.p("school_id");
            if (s.find("schools", "id", sid) == null) return map("status", "0", "msg", "ok", "info", null);
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> x : s.all("school_banners", "school_id", sid)) banners.add(x.get("url"));
            List<Object> columns = new ArrayList<>();
            for (Map<String, Object> c : s.all("school_columns", "school_id", sid))
                columns.add(pick(c, "id", "name", "img", "title", "introduction"));
            return map("status", "0", "msg", "ok", "info", map("banner", banners,
                    "dongtai", latest(notices(s, sid, "2")), "gonggao", latest(notices(s, sid, "1")), "column", columns));
        });
        b.route("/api/notice", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : notices(s, r.p("school_id"), r.p("type"))) out.add(pick(n, "id", "title", "created_at"));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/getnotice", r -> article(s, r, "school_notices"));
        b.route("/api/getcolumn", r -> article(s, r, "school_columns"));
        b.route("/apiuser/topnotice", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : s.all("school_notices", "school_id", r.p("sid"))) out.add(pick(n, "id", "title", "created_at"));
            return map("status", "0", "msg", "ok", "info", out);
        });

        // ---- system messages: the school's messages for all and those for the pupil ----
        b.route("/api/systemmessage", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : s.all("school_sysmessages", "school_id", r.p("school_id"))) {
                String to = String.valueOf(m.get("stunoo"));
                if (to.isEmpty() || to.equals(r.p("stunoo"))) out.add(pick(m, "id", "title", "created_at"));
            }
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/systemcontent", r -> article(s, r, "school_sysmessages"));

        // ---- parent mailbox (the screens send the parent's uid, no token) ----
        b.route("/apifuwu/inbox", r -> box(s, r, "in_uid"));
        b.route("/apifuwu/outbox", r -> box(s, r, "out_uid"));
        b.route("/apifuwu/inboxcont", r -> letter(b, r));
        b.route("/apifuwu/outboxcont", r -> letter(b, r));
        // a letter's attachment, named by the letter's id
        b.routePrefix("/apifuwu/fujian/", r -> {
            Map<String, Object> l = s.find("school_letters", "id", tail(r.path, "/apifuwu/fujian/"));
            return l == null || l.get("attachment") == null ? map("status", 1, "msg", "附件不存在") : String.valueOf(l.get("attachment"));
        });
        b.route("/apifuwu/gerlxr", r -> {
            if (s.find("classes", "id", r.p("cid")) == null) return map("status", 1, "msg", "班级不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.all("school_teachers", "class_id", r.p("cid"))) out.add(pick(t, "uid", "tname"));
            return map("status", 0, "msg", "ok", "info", out);
        });
        b.route("/apifuwu/sendmessage", r -> {
            if (r.p("title").isEmpty() || r.p("content").isEmpty()) return map("status", 1, "msg", "标题和内容不能为空");
            if (s.find("parents", "uid", r.p("out_uid")) == null) return map("status", 2, "msg", "发信人不存在");
            if (s.find("school_teachers", "uid", r.p("in_uid")) == null) return map("status", 3, "msg", "收信人不存在");
            s.t("school_letters").add(map("id", s.nextId(), "out_uid", r.p("out_uid"), "in_uid", r.p("in_uid"),
                    "title", r.p("title"), "content", r.p("content"), "ctime", now()));
            return map("status", 0, "msg", "发送成功");
        });

        // ---- home-school page: the web IM page for the parent of the token ----
        b.route("/api/im", r -> {
            Map<String, Object> p = s.parent(r.token());
            if (p == null) return "<html><body>登陆过期</body></html>";
            return "<html><body><h1>家校互通</h1><p>" + p.get("name") + "</p></body></html>";
        });

        // ---- class contacts: teachers with the teachers' group, and the parents' group ----
        b.route("/api/tealist", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            Map<String, Object> cls = s.find("classes", "id", r.p("class_id"));
            if (cls == null) return map("status", "1001", "msg", "班级不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.all("school_teachers", "class_id", r.p("class_id")))
                out.add(map("userId", t.get("uid"), "name", t.get("tname"), "role", t.get("role")));
            return map("status", "0", "msg", "ok", "info", map("group", map("groupId", "g" + cls.get("id") + "t",
                    "groupName", cls.get("name") + "教师群"), "teainfo", out));
        });
        b.route("/api/parlist", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            Map<String, Object> cls = s.find("classes", "id", r.p("class_id"));
            if (cls == null) return map("status", "1001", "msg", "班级不存在");
            return map("status", "0", "msg", "ok", "info", map("group", map("groupId", "g" + cls.get("id") + "p",
                    "groupName", cls.get("name") + "家长群")));
        });

        // ---- scores ----
        b.route("/api/achievement", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : s.all("school_exams", "class_id", r.p("class_id"))) out.add(pick(e, "id", "name", "created_at"));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/stuachievement", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : s.all("school_scores", "cjd_id", r.p("cjd_id")))
                if (String.valueOf(x.get("stunoo")).equals(r.p("stunoo"))) out.add(pick(x, "name", "score"));
            if (out.isEmpty()) return map("status", "1", "msg", "成绩暂无上传", "info", out);
            return map("status", "0", "msg", "ok", "info", out);
        });

        // ---- leave requests and the school's shops ----
        b.route("/api/leave", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            s.t("school_leaves").add(map("id", s.nextId(), "uid", s.parent(r.token()).get("uid"), "stunoo", r.p("stunoo"),
                    "school_id", r.p("school_id"), "class_id", r.p("class_id"), "stime", r.p("stime"), "etime", r.p("etime"),
                    "reason", r.p("reason"), "ctime", now()));
            return map("status", "0", "msg", "请假申请已提交");
        });
        b.route("/api/shop", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : s.all("school_shops", "school_id", r.p("school_id"))) out.add(pick(x, "name", "address", "latitude", "longitude"));
            return map("status", "0", "msg", "ok", "info", out);
        });

        // ---- customer service ----
        b.route("/api/kefuwt", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : s.all("school_faq", "top", 1)) out.add(pick(q, "id", "title"));
            return map("status", "0", "msg", "ok", "tel", KEFU_TEL, "info", out);
        });
        b.route("/api/kefuwtlb", r -> {
            Object bad = badToken(s, r);
            if (bad != null) return bad;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : s.all("school_faq", "type", r.p("type"))) out.add(pick(q, "id", "title"));
            return map("status", "0", "msg", "ok", "info", out);
        });
        b.route("/api/wtxq", r -> article(s, r, "school_faq"));

        // ---- complaints: one multipart request with the photos under mypic[] ----
        b.route("/api/advice", r -> {
            Map<String, Object> p = s.parent(r.token());
            if (p == null) return map("status", "2009", "msg", "token expired");
            List<Object> photos = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) if (f.getKey().startsWith("mypic")) photos.add(f.getValue().length);
            s.t("school_complaints").add(map("id", s.nextId(), "uid", p.get("uid"), "title", r.p("title"), "content", r.p("content"),
                    "school_id", r.p("school_id"), "stunoo", r.p("stunoo"), "class_id", r.p("class_id"), "photos", photos));
            return map("status", "1084", "msg", "投诉成功");
        });

        // ---- school video: the device list of a school and the stream of one channel ----
        b.routePrefix("/api/devices/", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : s.all("school_devices", "school_id", tail(r.path, "/api/devices/")))
                out.add(pick(d, "deviceId", "online", "channels"));
            return map("code", 0, "msg", "ok", "data", out);
        });
        b.routePrefix("/api/play/", r -> {
            String[] ids = tail(r.path, "/api/play/").split("/");
            Map<String, Object> d = ids.length == 2 ? s.find("school_devices", "deviceId", ids[0]) : null;
            if (d == null || String.valueOf(d.get("online")).equals("0")) return map("code", 1, "msg", "设备离线");
            return map("code", 0, "msg", ids[0] + "_" + ids[1]);
        });
    }

    /** The code's answer for a missing or unknown token, or null when the token is good. */
    private static Object badToken(State s, Backend.Req r) {
        if (r.token().isEmpty()) return map("status", "1001", "msg", "token empty");
        if (s.parent(r.token()) == null) return map("status", "2009", "msg", "token expired");
        return null;
    }

    /** One record's title, time and HTML content, by the id param. */
    private static Object article(State s, Backend.Req r, String table) {
        Object bad = badToken(s, r);
        if (bad != null) return bad;
        Map<String, Object> a = s.find(table, "id", r.p("id"));
        if (a == null) return map("status", "1002", "msg", "内容不存在", "info", null);
        return map("status", "0", "msg", "ok", "info", pick(a, "title", "content", "created_at"));
    }

    /** The letters to (in_uid) or from (out_uid) the parent, newest first. */
    private static Object box(State s, Backend.Req r, String side) {
        if (s.find("parents", "uid", r.p("uid")) == null) return map("status", 1, "msg", "用户不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : s.all("school_letters", side, r.p("uid"))) out.add(0, pick(l, "id", "ctime", "title"));
        return map("status", 0, "msg", "ok", "info", out);
    }

    /** A letter; one with an attachment also gives the attachment's address (fujian). */
    private static Object letter(Backend b, Backend.Req r) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> l = b.state.find("school_letters", "id", r.p("id"));
        if (l != null) {
            Map<String, Object> m = pick(l, "title", "content", "ctime");
            if (l.get("attachment") != null) m.put("fujian", b.url() + "/apifuwu/fujian/" + l.get("id"));
            out.add(m);
        }
        return map("info", out);
    }

    private static List<Map<String, Object>> notices(State s, String sid, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : s.all("school_notices", "school_id", sid)) if (String.valueOf(n.get("type")).equals(type)) out.add(n);
        return out;
    }

    /** The newest notice as {id, title}, or null. */
    private static Object latest(List<Map<String, Object>> list) {
        Map<String, Object> best = null;
        for (Map<String, Object> n : list) if (best == null || String.valueOf(n.get("created_at")).compareTo(String.valueOf(best.get("created_at"))) > 0) best = n;
        return best == null ? null : pick(best, "id", "title");
    }

    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = map();
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    private static String tail(String path, String prefix) {
        return path.substring(prefix.length());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
