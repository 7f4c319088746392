// Stand-in for the app's servers: the catalog API (/printing_catalog_api2/...), the legacy shop API
// (/2.0/json/...) and the CDN (every other path), on one JDK HttpServer bound to 127.0.0.1. It works
// from its own data files in stubs/server/data/; users and shop members are in-memory copies that
// join and password changes edit. Point the app at it with -Dcatalog.server=<url>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class StandInServer {
    static final Path DATA = Paths.get("stubs", "server", "data");

    /** Base URL, "http://127.0.0.1:<port>". */
    public final String url;
    private final HttpServer http;
    private final List<Map<String, Object>> users = Collections.synchronizedList((List<Map<String, Object>>) read("users.json"));
    private final List<Map<String, Object>> members = Collections.synchronizedList((List<Map<String, Object>>) read("shop.json"));
    private final List<Map<String, Object>> logs = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server on port (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("Stand-in server at " + server.url + ", data from " + DATA.toAbsolutePath());
        System.out.println("Run the app with -Dcatalog.server=" + server.url);
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/printing_catalog_api2/", ex -> handle(ex, this::api));
        http.createContext("/2.0/json/", ex -> handle(ex, this::shop));
        http.createContext("/", ex -> handle(ex, this::cdn));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The log objects log/inslog received, in order. */
    public List<Map<String, Object>> logs() {
        return new ArrayList<>(logs);
    }

    /** The stored user with this e-mail (data file or join), or null. */
    public Map<String, Object> user(String email) {
        return find(users, "EMAIL", email);
    }

    private interface Handler {
        void run(HttpExchange ex) throws IOException;
    }

    private static void handle(HttpExchange ex, Handler h) throws IOException {
        try {
            h.run(ex);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- catalog API ----

    private void api(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring("/printing_catalog_api2/".length());
        Map<String, String> p = params(ex);
        Object r;
        switch (call) {
            case "app/newCheckVersion": r = checkVersion(p); break;
            case "user/activate": r = activate(p); break;
            case "app/getNationListM": r = nationList(p); break;
            case "app/getNationInDBM": r = reply("S", "", list(nationItems((List<Object>) read("nations.json")))); break;
            case "app/getPolicyOne": r = policy(p); break;
            case "user/emailchk": r = user(p.get("EMAIL")) == null ? reply("S", "This e-mail can be used.", null) : reply("N", "This e-mail is already registered.", null); break;
            case "user/join": r = join(p); break;
            case "user/login": r = login(p); break;
            case "app/chkPermission": r = ((List<Object>) read("permission.json")).contains(p.get("CODE")) ? reply("S", "", null) : reply("N", "The permission code is wrong.", null); break;
            case "user/findpw": r = user(p.get("EMAIL")) != null ? reply("S", "A password reset e-mail has been sent.", null) : reply("N", "This e-mail is not registered.", null); break;
            case "notice/newlist": r = reply("S", "", list(notices(p.get("CHANNEL_TYPE")))); break;
            case "notice/detail": noticePage(ex, p.get("NOTICE_SEQ")); return;
            case "log/inslog": r = insLog(p.get("NATION_CODE")); break;
            default: send(ex, 404, "text/plain", "No such call: " + call); return;
        }
        send(ex, 200, "application/json; charset=UTF-8", Json.write(r));
    }

    private Object checkVersion(Map<String, String> p) {
        Map<String, Object> app = (Map<String, Object>) ((Map<String, Object>) read("app.json")).get(p.get("OS_TYPE"));
        if (app == null) {
            return reply("N", "Unknown OS_TYPE.", null);
        }
        boolean forced = Long.parseLong(p.get("VER_APP")) < (Long) app.get("FORCED_VER");
        return reply("S", "", map("F_UPDATE", forced ? "Y" : "N"));
    }

    private Map<String, Object> activation(String code) {
        Map<String, Object> codes = (Map<String, Object>) read("activation.json");
        return code == null ? null : (Map<String, Object>) codes.get(code.toUpperCase());
    }

    private Object activate(Map<String, String> p) {
        Map<String, Object> code = activation(p.get("ACTIVATION_CODE"));
        return code == null ? reply("N", "The activation code does not match.", null) : reply("S", "", map("CHANNEL_TYPE", code.get("CHANNEL_TYPE")));
    }

    private Object nationList(Map<String, String> p) {
        Map<String, Object> code = activation(p.get("ACTIVATION_CODE"));
        if (code == null) {
            return reply("N", "The activation code does not match.", list(new ArrayList<>()));
        }
        List<Object> nations = new ArrayList<>();
        for (Object n : (List<Object>) read("nations.json")) {
            if (((List<Object>) code.get("NATIONS")).contains(((Map<String, Object>) n).get("NATION_CODE"))) {
                nations.add(n);
            }
        }
        return reply("S", "", list(nationItems(nations)));
    }

    private static List<Object> nationItems(List<Object> nations) {
        List<Object> items = new ArrayList<>();
        for (Object n : nations) {
            Map<String, Object> m = (Map<String, Object>) n;
            items.add(map("NATION_CODE", m.get("NATION_CODE"), "NATION_NAME", m.get("NATION_NAME")));
        }
        return items;
    }

    private static Map<String, Object> nation(String code) {
        return find((List<Map<String, Object>>) read("nations.json"), "NATION_CODE", code);
    }

    private Object policy(Map<String, String> p) {
        Map<String, Object> n = nation(p.get("NATION_CODE"));
        if (n == null) {
            return reply("N", "No policy for this nation.", list(new ArrayList<>()));
        }
        return reply("S", "", list(Collections.singletonList(map("NATION_CODE", n.get("NATION_CODE"), "URI", n.get("POLICY_URI"), "UPDATE_DATE", n.get("POLICY_DATE")))));
    }

    private Object join(Map<String, String> p) {
        synchronized (users) {
            if (user(p.get("EMAIL")) != null) {
                return reply("N", "This e-mail is already registered.", null);
            }
            users.add(map("EMAIL", p.get("EMAIL"), "PASSWD", p.get("PASSWD"), "USER_NAME", p.get("USERNAME"),
                    "COMPANY_NAME", p.get("COMPANY_NAME"), "CHANNEL_TYPE", p.get("CHANNEL_TYPE"), "NATION_CODE", p.get("NATION_CODE"),
                    "ACTIVATION_CODE", p.get("APP_ACTIVATION_CODE"), "ACTIVE", "Y"));
        }
        return reply("S", "Your account has been created.", null);
    }

    private Object login(Map<String, String> p) {
        Map<String, Object> u = user(p.get("EMAIL"));
        if (u == null || !u.get("PASSWD").equals(p.get("PASSWD"))) {
            return reply("N", "The e-mail or password is wrong.", null);
        }
        if ("N".equals(u.get("ACTIVE"))) {
            return reply("F", "This account is deactivated.", null);
        }
        u.put("TOKEN", p.get("TOKEN"));
        u.put("VER_OS", p.get("VER_OS"));
        String code = String.valueOf(u.get("NATION_CODE"));
        Map<String, Object> n = nation(code.isEmpty() ? p.get("LANGUAGE") : code);
        if (n == null) {
            n = ((List<Map<String, Object>>) read("nations.json")).get(0);
        }
        Map<String, Object> app = (Map<String, Object>) ((Map<String, Object>) read("app.json")).get(p.get("OS_TYPE"));
        StringBuilder seqs = new StringBuilder();
        for (Map<String, Object> notice : notices(String.valueOf(u.get("CHANNEL_TYPE")))) {
            seqs.append(seqs.length() == 0 ? "" : ",").append(notice.get("SEQ"));
        }
        return reply("S", "Welcome, " + u.get("USER_NAME") + ".", map("NAME_DB", n.get("NAME_DB"), "VERSION_DB", n.get("VERSION_DB"),
                "USER_NAME", u.get("USER_NAME"), "NATION_NAME", n.get("NATION_NAME"), "NATION_CODE", n.get("NATION_CODE"),
                "COMPANY_NAME", u.get("COMPANY_NAME"), "CHANNEL_TYPE", u.get("CHANNEL_TYPE"),
                "APP_VER", app.get("LATEST_NAME"), "APP_VER_NUMBER", app.get("LATEST_VER"), "NOTICE_SEQ", seqs.toString()));
    }

    /** Notices for a channel: those with no CHANNELS list, or whose list names it. */
    private static List<Map<String, Object>> notices(String channel) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : (List<Object>) read("notices.json")) {
            Map<String, Object> n = new LinkedHashMap<>((Map<String, Object>) o);
            List<Object> channels = (List<Object>) n.remove("CHANNELS");
            if (channels == null || channels.isEmpty() || channels.contains(channel)) {
                list.add(n);
            }
        }
        return list;
    }

    private static void noticePage(HttpExchange ex, String seq) throws IOException {
        Map<String, Object> n = find((List<Map<String, Object>>) read("notices.json"), "SEQ", seq);
        if (n == null) {
            send(ex, 404, "text/html; charset=UTF-8", "<html><body><p>No such notice.</p></body></html>");
            return;
        }
        send(ex, 200, "text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>" + n.get("TITLE") + "</title></head><body><h1>"
                + n.get("TITLE") + "</h1><p>" + n.get("UPDATE_DATE") + "</p>" + n.get("DESC") + "</body></html>");
    }

    private Object insLog(String json) {
        List<Object> received;
        try {
            received = (List<Object>) Json.parse(json);
        } catch (RuntimeException e) {
            return reply("N", "The log is not a JSON array.", null);
        }
        for (Object o : received) {
            logs.add((Map<String, Object>) o);
        }
        return reply("S", "", null);
    }

    // ---- legacy shop API ----

    private void shop(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        Object r;
        switch (ex.getRequestURI().getPath()) {
            case "/2.0/json/bep_memberLogin_proc.asp": r = shopLogin(p); break;
            case "/2.0/json/bep_memberEdit_proc.asp": r = shopEdit(p); break;
            default: send(ex, 404, "text/plain", "No such page."); return;
        }
        send(ex, 200, "application/json; charset=UTF-8", Json.write(r));
    }

    private Object shopLogin(Map<String, String> p) {
        Map<String, Object> m = find(members, "shop_login_id", p.get("shop_login_id"));
        if (m == null || !m.get("shop_login_pw").equals(p.get("shop_login_pw"))) {
            return map("code", "fail", "description", "ID and password is Wrong.");
        }
        return map("code", "ok", "description", "", "excess", m.get("excess"), "shop_code", m.get("shop_code"), "shop_name", m.get("shop_name"));
    }

    private Object shopEdit(Map<String, String> p) {
        Map<String, Object> m = find(members, "shop_code", p.get("shop_id"));
        if (m == null || !m.get("shop_login_pw").equals(p.get("old_pass"))) {
            return map("code", "fail", "description", "ID and password is Wrong.");
        }
        m.put("shop_login_pw", p.get("new_pass"));
        m.put("excess", "n");
        return map("code", "ok", "description", "The password has been changed.");
    }

    // ---- CDN ----

    private void cdn(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        Path file = DATA.resolve("cdn").resolve(path.equals("/") ? "index.html" : path.substring(1));
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found: " + path);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    // ---- helpers ----

    private static Object read(String name) {
        try {
            return Json.parse(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA.resolve(name).toAbsolutePath(), e);
        }
    }

    /** Query and x-www-form-urlencoded body parameters, UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** The first entry whose key equals value, ignoring case. */
    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        synchronized (list) {
            for (Map<String, Object> m : list) {
                if (value != null && value.equalsIgnoreCase(String.valueOf(m.get(key)))) return m;
            }
        }
        return null;
    }

    private static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> r = map("CODE", code, "MSG", msg);
        if (data != null) r.put("DATA", data);
        return r;
    }

    private static Map<String, Object> list(Object items) {
        return map("LIST", items);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
