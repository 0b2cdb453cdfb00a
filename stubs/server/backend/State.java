// Part of the backend stand-in (see Backend): its in-memory state, a few named tables of records, seeded from
// the data files stubs/server/*.json (one JSON object of tables each), plus the sign-in tokens and SMS codes.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** token -> parent id */
    public final Map<String, Object> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long ids = 1000;

    @SuppressWarnings("unchecked")
    static State seed() throws IOException {
        State s = new State();
        File dir = new File(System.getProperty("backend.data", "stubs/server"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no seed data in " + dir.getAbsolutePath());
        for (File f : files) {
            Map<String, Object> m = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Map.class);
            for (Map.Entry<String, Object> e : m.entrySet())
                for (Object row : (List<Object>) e.getValue()) s.t(e.getKey()).add((Map<String, Object>) whole(row));
        }
        return s;
    }

    /** Gson reads every number as a double: give whole numbers back as longs so they print as 1, not 1.0. */
    @SuppressWarnings("unchecked")
    private static Object whole(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), whole(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(whole(x));
            return l;
        }
        return o;
    }

    public List<Map<String, Object>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first record of the table whose field, as a string, equals the value; null if none. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> r : t(table)) if (String.valueOf(r.get(field)).equals(String.valueOf(value))) return r;
        return null;
    }

    public List<Map<String, Object>> all(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (String.valueOf(r.get(field)).equals(String.valueOf(value))) out.add(r);
        return out;
    }

    public long nextId() {
        return ++ids;
    }

    /** A new sign-in token for the parent. */
    public String tokenFor(Object parentId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(nextId());
        tokens.put(token, parentId);
        return token;
    }

    /** The parent that the token belongs to, or null. */
    public Map<String, Object> parent(String token) {
        Object id = tokens.get(token);
        return id == null ? null : find("parents", "uid", id);
    }

    /** Sends an SMS code: here it is printed on the log. */
    public String sendCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("[backend] SMS code for " + tel + ": " + code);
        return code;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
