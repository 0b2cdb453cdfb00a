// Part of the backend stand-in (see Backend): pupils and their cards: binding, switching, photos, the card device,
// service state and card payments. Own tables (stubs/server/pupils.json): pupil_services (per stuid: service flags
// 1 open / 4 not, end dates, card balances, top-ups waiting to be loaded), school_services (per school: what it
// offers and the top-up channels); made at run time: uploads (photos: path, owner, bytes), pay_orders (orders handed to the payment
// stand-ins, which answer unpaid), errorlog.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.State.map;

public class Pupils {

    static final String[] PUPIL_FLAGS = {"isjxopen", "isqqopen", "isckopen", "ispaopen", "isskopen", "isdwopen", "isjkopen", "isckquery", "isskquery"};
    static final String[] PUPIL_DATES = {"enddatejx", "enddateqq", "enddateck", "enddatepa", "enddatesk", "enddatedw"};
    static final String[] SCHOOL_FLAGS = {"isjxopen", "isckopen", "ispaopen", "isqqopen", "isskopen", "isdwopen", "isbkopen", "isxfopen", "isjkopen",
            "isckquery", "isskquery", "ckczwx", "ckczzfb", "skczwx", "skczzfb"};
    /** The service package: key sent by the app, the school flag that offers it, the pass field, the price of the short period. */
    static final String[][] PACKAGE = {{"patz", "ispaopen", "papass", "10"}, {"jxgt", "isjxopen", "jxpass", "8"}, {"qqdh", "isqqopen", "qqpass", "6"},
            {"ckfw", "isckopen", "ckpass", "5"}, {"skfw", "isskopen", "iswater_pass", "5"}, {"aqdw", "isdwopen", "dwpass", "12"}};
    /** Card replacement fee. */
    static final String CARD_FEE = "10";

    static void register(Backend b) {
        State s = b.state;

        // ---- binding a pupil: city, school, class, then the pupil by name
        Backend.Endpoint cities = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.t("cities")) out.add(map("name", c.get("name"), "code", String.valueOf(c.get("id"))));
            return map("status", 0, "msg", "ok", "info", out);
        };
        b.route("/api/getcity", cities);
        b.route("/apiuser/city", cities);
        Backend.Endpoint schools = r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.all("schools", "city_id", r.p("city_id")))
                out.add(map("school_id", String.valueOf(c.get("id")), "school_name", c.get("name")));
            return map("status", 0, "msg", "ok", "info", out);
        };
        b.route("/api/getschool", schools);
        b.route("/apiuser/getschool", schools);
        Backend.Endpoint classes = r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.all("classes", "school_id", r.p("school_id"))) out.add(map("name", c.get("name"), "class_id", c.get("id")));
            return map("status", 0, "msg", "ok", "info", out);
        };
        b.route("/api/getclass", classes);
        b.route("/apiuser/getclass", classes);
        Backend.Endpoint bound = r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> parent = s.parent(r.token());
            if (r.p("school_id").isEmpty() || r.p("class_id").isEmpty() || r.p("name").isEmpty()) return map("status", "1001", "msg", "参数不全");
            Map<String, Object> pupil = null;
            for (Map<String, Object> p : s.all("pupils", "class_id", r.p("class_id")))
                if (p.get("name").equals(r.p("name")) && String.valueOf(p.get("school_id")).equals(r.p("school_id"))) pupil = p;
            if (pupil == null) return map("status", "1018", "msg", "该班没有此学生");
            if (!"0".equals(String.valueOf(pupil.get("parent")))) return map("status", "1019", "msg", "此学生已绑定");
            pupil.put("parent", parent.get("uid"));
            parent.put("last_stuid", pupil.get("stuid"));
            return map("status", "0", "msg", "ok", "info", "绑定成功");
        };
        b.route("/api/bound", bound);
        b.route("/apiuser/addchild", bound);
        b.route("/api/errorlog", r -> {
            s.t("errorlog").add(map("error", r.p("error")));
            return map("status", "0", "msg", "ok");
        });

        // ---- the parent's pupils and the current one
        b.route("/api/studnetlist", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : s.all("pupils", "parent", s.parent(r.token()).get("uid"))) {
                Map<String, Object> school = s.find("schools", "id", p.get("school_id"));
                Map<String, Object> cls = s.find("classes", "id", p.get("class_id"));
                out.add(map("stunoo", p.get("stuid"), "stuname", p.get("name"), "school_id", String.valueOf(p.get("school_id")),
                        "school_name", school.get("name"), "class_id", p.get("class_id"), "class_name", cls.get("name"),
                        "img", p.get("img"), "terminal_number", p.get("terminal_number")));
            }
            return ok(out);
        });
        b.route("/api/switchstudnet", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> parent = s.parent(r.token());
            Map<String, Object> pupil = own(s, parent, r.p("stunoo"));
            if (pupil == null) return map("status", "7", "msg", "没有此学生");
            parent.put("last_stuid", pupil.get("stuid"));
            return map("status", "0", "msg", "切换成功");
        });

        // ---- photos: the pupil's (uploadstuimg) and the avatar of the "me" tab (uploadimg, for the current pupil)
        b.route("/api/uploadstuimg", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> pupil = own(s, s.parent(r.token()), r.p("stunoo"));
            if (pupil == null || !r.files.containsKey("mypic[]")) return map("status", 7, "msg", "上传失败");
            return map("status", 0, "msg", "ok", "info", store(b, pupil, r.files.get("mypic[]")));
        });
        b.route("/api/uploadimg", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> parent = s.parent(r.token());
            if (!r.files.containsKey("mypic[]")) return map("status", 7, "msg", "上传失败");
            Map<String, Object> pupil = own(s, parent, String.valueOf(parent.get("last_stuid")));
            return map("status", 0, "msg", "ok", "info", store(b, pupil != null ? pupil : parent, r.files.get("mypic[]")));
        });

        // ---- the card device (terminal) of the pupil
        b.route("/api/addterminal", r -> addTerminal(s, r, r.p("name"), r.p("number")));
        b.route("/api/user_add", r -> addTerminal(s, r, r.p("tname"), r.p("tnumber")));
        b.route("/api/terminal_edit", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> pupil = ownByTerminal(s, s.parent(r.token()), r.p("number"));
            if (pupil == null) return map("status", "7", "msg", "原设备号不存在");
            if (!r.p("newnumber").matches("\\d{11,15}")) return map("status", "7", "msg", "新设备号不正确");
            if (s.find("pupils", "terminal_number", r.p("newnumber")) != null) return map("status", "7", "msg", "该设备已被绑定");
            pupil.put("terminal_number", r.p("newnumber"));
            pupil.put("terminal_name", r.p("name"));
            return map("status", "0", "msg", "更换成功,请重新登录");
        });
        b.route("/api/terminal_del", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> pupil = ownByTerminal(s, s.parent(r.token()), r.p("number"));
            if (pupil == null) return map("status", "7", "msg", "设备不存在");
            pupil.put("terminal_number", "");
            return map("status", "0", "msg", "解绑成功");
        });

        // ---- service state
        b.route("/api/querybusiness", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = services(s, r.p("stunoo"));
            Map<String, Object> info = map();
            for (String f : PUPIL_FLAGS) info.put(f, String.valueOf(sv.getOrDefault(f, 4)));
            for (String f : PUPIL_DATES) info.put(f, sv.getOrDefault(f, ""));
            return ok(info);
        });
        b.route("/api/queryis", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = schoolServices(s, r.p("school_id"));
            Map<String, Object> info = map();
            for (String f : SCHOOL_FLAGS) info.put(f, String.valueOf(sv.getOrDefault(f, 4)));
            return ok(info);
        });
        b.route("/api/blance", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = services(s, r.p("stunoo"));
            Map<String, Object> pupil = s.find("pupils", "stuid", r.p("stunoo"));
            Map<String, Object> school = schoolServices(s, pupil == null ? "" : pupil.get("school_id"));
            return ok(map("isckopen", sv.getOrDefault("isckopen", 4), "isskopen", sv.getOrDefault("isskopen", 4),
                    "school_isckopen", String.valueOf(school.getOrDefault("isckopen", 4)), "school_isskopen", String.valueOf(school.getOrDefault("isskopen", 4)),
                    "water", sv.getOrDefault("water", "0"), "eal", sv.getOrDefault("eal", "0")));
        });
        b.route("/api/noqc", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = services(s, r.p("stunoo"));
            return ok(map("eatcount", sv.getOrDefault("eatcount", 0), "watercount", sv.getOrDefault("watercount", 0)));
        });

        // ---- card payments: the service package, the card replacement fee, school fees
        b.route("/api/funcprice2", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> school = schoolServices(s, r.p("school_id"));
            Map<String, Object> info = map("jieshao", "按期开通平安通知、家校沟通、亲情电话、餐卡、水卡和安全定位服务", "xymsg", "", "ckmsg", "餐卡消费查询",
                    "skmsg", "水卡消费查询", "pamsg", "进出校通知", "qqmsg", "亲情号码通话", "jxmsg", "与老师沟通");
            int total = 0;
            for (String[] p : PACKAGE) {
                boolean offered = "1".equals(String.valueOf(school.get(p[1])));
                info.put(p[2], offered ? 1 : 0);
                if (offered) total += Integer.parseInt(p[3]) * 4;
            }
            info.put("money", String.valueOf(total));
            return ok(info);
        });
        b.route("/api/packageprice2", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> school = schoolServices(s, r.p("school_id"));
            int periods = "3".equals(r.p("date_type")) ? 4 : "2".equals(r.p("date_type")) ? 2 : 1, total = 0;
            for (String[] p : PACKAGE)
                if (p[0].equals(r.p(p[0])) && "1".equals(String.valueOf(school.get(p[1])))) total += Integer.parseInt(p[3]) * periods;
            return map("status", 0, "msg", "ok", "info", map("money", String.valueOf(total)));
        });
        b.route("/api/functionalipay", r -> alipayOrder(s, r, "功能支付", r.p("money"), r.p("paytype")));
        b.route("/api/functionwechat", r -> wechatOrder(s, r, "功能支付", r.p("money"), r.p("paytype")));
        b.route("/api/functionandbkalipay", r -> alipayOrder(s, r, "学生补卡", CARD_FEE, r.p("paytype")));
        b.route("/api/functionandbkwechat", r -> wechatOrder(s, r, "学生补卡", CARD_FEE, r.p("paytype")));
        b.route("/pay/solution", r -> {
            Map<String, Object> pupil = s.find("pupils", "stuid", r.p("stu_id"));
            if (pupil == null) return map("status", "7", "msg", "没有此学生", "info", "");
            Map<String, Object> o = order(s, pupil, String.valueOf(r.p("uid")), r.p("title"), r.p("money"), r.p("type"), "alipay");
            return map("status", "0", "msg", "ok", "info", orderString(o));
        });
    }

    // ---- helpers

    /** The answer for a missing (1001) or unknown (2009) token, or null when the token is good. */
    static Object auth(State s, Backend.Req r) {
        if (r.token().isEmpty()) return map("status", "1001", "msg", "token empty");
        if (s.parent(r.token()) == null) return map("status", "2009", "msg", "token expired");
        return null;
    }

    static Map<String, Object> ok(Object info) {
        return map("status", "0", "msg", "ok", "info", info);
    }

    /** The pupil's service record; a pupil without one has nothing open. */
    static Map<String, Object> services(State s, String stuid) {
        Map<String, Object> sv = s.find("pupil_services", "stuid", stuid);
        return sv == null ? map() : sv;
    }

    static Map<String, Object> schoolServices(State s, Object schoolId) {
        Map<String, Object> sv = s.find("school_services", "school_id", schoolId);
        return sv == null ? map() : sv;
    }

    /** The parent's pupil with the number, or null. */
    static Map<String, Object> own(State s, Map<String, Object> parent, String stuid) {
        Map<String, Object> p = s.find("pupils", "stuid", stuid);
        return p != null && String.valueOf(p.get("parent")).equals(String.valueOf(parent.get("uid"))) ? p : null;
    }

    static Map<String, Object> ownByTerminal(State s, Map<String, Object> parent, String number) {
        if (number.isEmpty()) return null;
        Map<String, Object> p = s.find("pupils", "terminal_number", number);
        return p != null && String.valueOf(p.get("parent")).equals(String.valueOf(parent.get("uid"))) ? p : null;
    }

    /** Keeps an uploaded picture (table uploads) and makes its address the record's img. */
    static String store(Backend b, Map<String, Object> owner, byte[] bytes) {
        String path = "/uploads/" + b.state.nextId() + ".jpg";
        b.state.t("uploads").add(map("path", path, "owner", owner.containsKey("stuid") ? owner.get("stuid") : owner.get("uid"), "bytes", bytes));
        owner.put("img", b.url() + path);
        return b.url() + path;
    }

    static Object addTerminal(State s, Backend.Req r, String name, String number) {
        Object e = auth(s, r);
        if (e != null) return e;
        Map<String, Object> pupil = own(s, s.parent(r.token()), r.p("stunoo"));
        if (pupil == null) return map("status", "7", "msg", "没有此学生");
        if (!number.matches("\\d{11,15}")) return map("status", "7", "msg", "设备号不正确");
        Map<String, Object> other = s.find("pupils", "terminal_number", number);
        if (other != null && other != pupil) return map("status", "7", "msg", "该设备已被绑定");
        pupil.put("terminal_number", number);
        pupil.put("terminal_name", name);
        return map("status", "0", "msg", "绑定成功");
    }

    /** An unpaid order of the pupil, kept in pay_orders. */
    static Map<String, Object> order(State s, Map<String, Object> pupil, Object uid, String subject, String money, String items, String channel) {
        Map<String, Object> o = map("out_trade_no", "P" + s.nextId(), "stuid", pupil.get("stuid"), "uid", uid, "subject", subject,
                "money", money, "items", items, "channel", channel, "state", "unpaid");
        s.t("pay_orders").add(o);
        return o;
    }

    /**
     * Unlike the order string of Alipay's alipay.trade.app.pay, which is signed and carries
     * charset, sign_type, timestamp, version and a biz_content JSON holding out_trade_no, subject
     * and total_amount, this one has no signature and puts those three fields at the top level.
     */
    static String orderString(Map<String, Object> o) {
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.get("out_trade_no") + "&subject=" + o.get("subject")
                + "&total_amount=" + o.get("money");
    }

    /** An Alipay order for the pupil: the raw order string that the app hands to PayTask. */
    static Object alipayOrder(State s, Backend.Req r, String subject, String money, String items) {
        Object e = auth(s, r);
        if (e != null) return e;
        Map<String, Object> parent = s.parent(r.token());
        Map<String, Object> pupil = own(s, parent, r.p("stunoo"));
        if (pupil == null) return map("status", "7", "msg", "没有此学生");
        return orderString(order(s, pupil, parent.get("uid"), subject, money, items, "alipay"));
    }

    /** A WeChat prepay for the pupil, with the fields the app puts into its PayReq. */
    static Object wechatOrder(State s, Backend.Req r, String subject, String money, String items) {
        Object e = auth(s, r);
        if (e != null) return e;
        Map<String, Object> parent = s.parent(r.token());
        Map<String, Object> pupil = own(s, parent, r.p("stunoo"));
        if (pupil == null) return map("status", "7", "msg", "没有此学生");
        Map<String, Object> o = order(s, pupil, parent.get("uid"), subject, money, items, "wechat");
        // The sign is fixed text, not the signature WeChat Pay computes over the PayReq fields,
        // and partnerid is a fixed number, so these fields have the shape of a WeChat PayReq
        // without its real values.
        return map("status", "0", "msg", "ok", "appid", "wx-stand-in", "partnerid", "1900000000", "prepayid", "wx" + o.get("out_trade_no"),
                "noncestr", Long.toHexString(s.nextId()), "sign", "stand-in", "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
