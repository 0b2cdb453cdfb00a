// Part of the backend stand-in (see Backend): pupils and their cards: binding, switching, photos, the card device, service state and card payments.
package backend;

import java.util.Map;

import static backend.State.map;

public class Pupils {

    static final String[] PUPIL_FLAGS = {"isjxopen", "isqqopen", "isckopen", "ispaopen", "isskopen", "isdwopen", "isjkopen", "isckquery", "isskquery"};
    static final String[] PUPIL_DATES = {"enddatejx", "enddateqq", "enddateck", "enddatepa", "enddatesk", "enddatedw"};
    static final String[] SCHOOL_FLAGS = {"isjxopen", "isckopen", "ispaopen", "isqqopen", "isskopen", "isdwopen", "isbkopen", "isxfopen", "isjkopen",
            "isckquery", "isskquery", "ckczwx", "ckczzfb", "skczwx", "skczzfb"};

    static void register(Backend b) {
        State s = b.state;
        // the services of one pupil: 1 open, 4 not open; end dates as text
        b.route("/api/querybusiness", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = services(s, r.p("stunoo"));
            Map<String, Object> info = map();
            for (String f : PUPIL_FLAGS) info.put(f, String.valueOf(sv.getOrDefault(f, 4)));
            for (String f : PUPIL_DATES) info.put(f, sv.getOrDefault(f, ""));
            return ok(info);
        });
        // the services the school offers
        b.route("/api/queryis", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = s.find("school_services", "school_id", r.p("school_id"));
            Map<String, Object> info = map();
            for (String f : SCHOOL_FLAGS) info.put(f, String.valueOf(sv == null ? 4 : sv.getOrDefault(f, 4)));
            return ok(info);
        });
        // meal and water card balances
        b.route("/api/blance", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = services(s, r.p("stunoo"));
            Map<String, Object> pupil = s.find("pupils", "stuid", r.p("stunoo"));
            Map<String, Object> school = pupil == null ? null : s.find("school_services", "school_id", pupil.get("school_id"));
            return ok(map("isckopen", sv.getOrDefault("isckopen", 4), "isskopen", sv.getOrDefault("isskopen", 4),
                    "school_isckopen", String.valueOf(school == null ? 4 : school.get("isckopen")),
                    "school_isskopen", String.valueOf(school == null ? 4 : school.get("isskopen")),
                    "water", sv.getOrDefault("water", "0"), "eal", sv.getOrDefault("eal", "0")));
        });
        // how many meal and water card top-ups wait to be loaded onto the card
        b.route("/api/noqc", r -> {
            Object e = auth(s, r);
            if (e != null) return e;
            Map<String, Object> sv = services(s, r.p("stunoo"));
            return ok(map("eatcount", sv.getOrDefault("eatcount", 0), "watercount", sv.getOrDefault("watercount", 0)));
        });
    }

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
}
