// Part of the backend stand-in (see Backend): accounts: sign-in, the current pupil, registration, SMS codes,
// passwords, names, phone numbers and logout.
package backend;

import java.util.Map;

import static backend.State.map;

public class Accounts {

    static void register(Backend b) {
        State s = b.state;
        b.route("/api/login", r -> {
            String tel = r.p("tel"), pwd = r.p("password");
            if (!tel.matches("1\\d{10}")) return map("status", "1004", "msg", "手机号码不合法");
            if (pwd.length() < 6) return map("status", "1005", "msg", "密码不能少于6位");
            Map<String, Object> p = s.find("parents", "tel", tel);
            if (p == null) return map("status", "1015", "msg", "该手机号码未注册");
            if (!pwd.equals(p.get("password"))) return map("status", "1003", "msg", "用户名或密码错误");
            p.put("push_id", r.p("push_id"));
            return map("status", "0", "msg", "ok", "access_token", s.tokenFor(p.get("uid")), "fax_is_open", 1);
        });
        b.route("/api/currentstudnet", r -> {
            Map<String, Object> p = s.parent(r.token());
            if (r.token().isEmpty()) return map("status", "1001", "msg", "token empty");
            if (p == null) return map("status", "2009", "msg", "token expired");
            return map("status", "0", "msg", "ok", "info", current(s, p));
        });
    }

    /** The parent with the pupil last chosen: school, class, card and names as the app stores them. */
    static Map<String, Object> current(State s, Map<String, Object> p) {
        Map<String, Object> pupil = s.find("pupils", "stuid", p.get("last_stuid"));
        Map<String, Object> info = map("uid", p.get("uid"), "name", p.get("name"), "tel", p.get("tel"), "img", p.get("img"),
                "last_stuid", "", "last_sid", "", "last_cid", 0, "school_name", "", "class_name", "", "stu_name", "", "terminal_number", "");
        if (pupil != null) {
            Map<String, Object> school = s.find("schools", "id", pupil.get("school_id"));
            Map<String, Object> cls = s.find("classes", "id", pupil.get("class_id"));
            info.put("last_stuid", pupil.get("stuid"));
            info.put("last_sid", String.valueOf(pupil.get("school_id")));
            info.put("last_cid", pupil.get("class_id"));
            info.put("school_name", school.get("name"));
            info.put("class_name", cls.get("name"));
            info.put("stu_name", pupil.get("name"));
            info.put("img", pupil.get("img"));
            info.put("terminal_number", pupil.get("terminal_number"));
        }
        return info;
    }
}
