// Part of the backend stand-in (see Backend): accounts: sign-in, the current pupil, registration, SMS codes,
// passwords, names, phone numbers and logout.
package backend;

import java.util.Collections;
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
        // the update file that Settings' update check reads; the newest version is 1.1
        b.route("/WVector/AppUpdateDemo/master/json/json.txt", r -> map("update", "1.1".equals(r.p("version")) ? "No" : "Yes",
                "new_version", "1.1", "apk_file_url", b.url() + "/app-1.1.apk", "update_log", "新版本 1.1", "target_size", "1M"));
        b.route("/app-1.1.apk", r -> "app 1.1"); // the file that the update file names: a few bytes, nothing installs it here
        b.route("/apiperson/loginout", r -> {
            if (r.token().isEmpty()) return map("status", "1001", "msg", "token empty");
            if (s.tokens.remove(r.token()) == null) return map("status", "2009", "msg", "token expired");
            return map("status", "0", "msg", "ok");
        });
        b.route("/api/currentstudnet", r -> {
            Map<String, Object> p = s.parent(r.token());
            if (r.token().isEmpty()) return map("status", "1001", "msg", "token empty");
            if (p == null) return map("status", "2009", "msg", "token expired");
            return map("status", "0", "msg", "ok", "info", current(s, p));
        });
        // SMS codes: type 0 for a number that must be new (register, new phone), 1 for a registered one (reset).
        b.route("/api/duanxin", r -> {
            String tel = r.p("tel");
            if (tel.isEmpty()) return map("status", 1001, "msg", "手机号不能为空");
            if (!tel.matches("1\\d{10}")) return map("status", 1004, "msg", "手机号码不合法");
            boolean known = s.find("parents", "tel", tel) != null;
            if ("1".equals(r.p("type")) && !known) return map("status", 1015, "msg", "该手机号码未注册");
            if (!"1".equals(r.p("type")) && known) return map("status", 1011, "msg", "手机号码已经注册");
            s.sendCode(tel);
            return map("status", 0, "msg", "ok", "info", "success");
        });
        b.route("/api/register", r -> {
            String tel = r.p("tel"), pwd = r.p("password");
            String error = !tel.matches("1\\d{10}") ? "1004" : pwd.length() < 6 ? "1005"
                    : !pwd.equals(r.p("password_confirmation")) ? "1010" : s.find("parents", "tel", tel) != null ? "1011"
                    : !s.codes.containsKey(tel) ? "1012" : !s.codes.get(tel).equals(r.p("yzm")) ? "1013" : null;
            if (error != null) return map("status", 1001, "msg", "error", "error", map("errorcode", error));
            s.codes.remove(tel);
            s.t("parents").add(map("uid", s.nextId(), "tel", tel, "password", pwd, "name", r.p("name"), "img", "", "last_stuid", ""));
            return map("status", 0, "info", "注册成功");
        });
        b.route("/api/forgetpwd", r -> {
            String tel = r.p("tel"), pwd = r.p("password");
            Map<String, Object> p = s.find("parents", "tel", tel), error = map();
            if (tel.matches("1\\d{10}") && p == null) return map("status", 3023, "msg", "手机号未注册");
            if (!tel.matches("1\\d{10}")) error.put("tel", Collections.singletonList("手机号码不合法"));
            if (pwd.length() < 6) error.put("password", Collections.singletonList("密码不能少于6位"));
            else if (!pwd.equals(r.p("password_confirmation"))) error.put("password_confirmation", Collections.singletonList("两次密码不一致"));
            if (!error.containsKey("tel") && !r.p("yzm").equals(s.codes.get(tel))) error.put("yzm", Collections.singletonList("验证码错误"));
            if (!error.isEmpty()) return map("status", 1001, "msg", "error", "error", error);
            s.codes.remove(tel);
            p.put("password", pwd);
            return map("status", 0, "info", "密码重置成功");
        });
        b.route("/api/updatename", r -> {
            Map<String, Object> p = s.parent(r.token());
            if (p == null) return map("status", "2009", "msg", "登陆失效,请重新登陆");
            if (r.p("name").trim().isEmpty()) return map("status", "1001", "msg", "名字不能为空");
            p.put("name", r.p("name"));
            return map("status", "0", "msg", "ok", "info", "修改成功");
        });
        b.route("/api/updatepwd", r -> {
            Map<String, Object> p = s.parent(r.token());
            if (p == null) return map("status", "2009", "msg", "token expired");
            String pwd = r.p("password");
            if (!r.p("oldpwd").equals(p.get("password"))) return map("status", "1090", "msg", "旧密码不正确");
            if (pwd.length() < 6 || !pwd.equals(r.p("password_confirmation"))) return map("status", "1001", "msg", "密码错误或长度不够");
            if (pwd.equals(p.get("password"))) return map("status", "2001", "msg", "新密码不能和旧密码相同");
            p.put("password", pwd);
            return map("status", "0", "msg", "ok");
        });
        b.route("/api/updatetel", r -> {
            Map<String, Object> p = s.parent(r.token());
            String tel = r.p("tel");
            if (p == null) return map("status", "2009", "info", "登陆失效,请重新登陆");
            if (!tel.matches("1\\d{10}")) return map("status", "1004", "info", "手机号码不合法");
            if (s.find("parents", "tel", tel) != null) return map("status", "1011", "info", "手机号码已经注册");
            if (!r.p("yzm").equals(s.codes.get(tel))) return map("status", "1013", "info", "验证码错误");
            s.codes.remove(tel);
            p.put("tel", tel);
            return map("status", "0", "info", "手机号修改成功,请重新登陆");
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
