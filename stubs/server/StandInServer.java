// Stands for the app's unreachable servers (notes/jobs.md §3-4): the update site, the content API, messages and
// feedback, the game downloads, the game hall at 203.0.113.17 (reached as an HTTP proxy) and the https account service.
// Loopback 80/443, and port 3128 as a proxy onto them. Serves files from the folder it is given; keeps what is posted in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements HttpHandler {
    public static final int HTTP = 80, HTTPS = 443, PROXY = 3128;
    static final String OP_REGISTER = "0", OP_RESET = "1";
    private static final String[] GAMES = {"pig", "zoo", "cook"};
    private static final long SMS_TTL = 10 * 60 * 1000L, TOKEN_TTL = 7 * 24 * 3600 * 1000L, CLOCK_SKEW = 5 * 60 * 1000L;

    private final File folder, games, tables, received;
    private final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final Map<String, Integer> readStatus = new HashMap<String, Integer>();
    private final Map<String, Map<String, Object>> users = new HashMap<String, Map<String, Object>>();
    private final Map<String, Object[]> smsCodes = new HashMap<String, Object[]>();
    private final Map<String, Map<String, Object>> inbox = new HashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.games = new File(this.folder, "update/game/engine2");
        this.tables = new File(this.folder, "update/tables");
        String keep = System.getProperty("standin.received");
        this.received = keep == null ? Files.createTempDirectory("standin-received").toFile() : new File(keep);
        received.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: java server.StandInServer <folder>");
            System.exit(2);
        }
        start(new File(args[0]));
    }

    /** Starts once per JVM (the mark is a system property, so it holds across class loaders). */
    public static synchronized void start(File folder) throws Exception {
        if (System.getProperty("standin.started") != null) return;
        StandInServer h = new StandInServer(folder);
        InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(lo, HTTP), 0);
        } catch (java.net.BindException e) {
            System.out.println("stand-in server: port 80 is taken; using the stand-in already running there");
            System.setProperty("standin.started", "external");
            return;
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, HTTPS), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        final ServerSocket proxy = new ServerSocket(PROXY, 50, lo);
        http.createContext("/", h);
        https.createContext("/", h);
        for (HttpServer s : Arrays.asList(http, https)) {
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        final ExecutorService pool = Executors.newCachedThreadPool();
        pool.execute(() -> {
            while (true) {
                try {
                    final Socket c = proxy.accept();
                    pool.execute(() -> forward(c, pool));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        System.setProperty("standin.started", h.folder.getPath());
        System.out.println("stand-in server: 127.0.0.1:80, :443, proxy :3128; folder " + h.folder + "; received " + h.received);
    }

    /**
     * The proxy port: whatever a client sends through it (203.0.113.17's game hall, or a client that proxies every
     * host, https by CONNECT) goes to this server's own ports, so nothing leaves the machine.
     */
    private static void forward(Socket c, ExecutorService pool) {
        try {
            InputStream in = c.getInputStream();
            String first = line(in);
            String[] req = first.split(" ");
            Socket up;
            if (req[0].equals("CONNECT")) {
                while (!line(in).isEmpty()) { }
                int port = Integer.parseInt(req[1].substring(req[1].lastIndexOf(':') + 1));
                if (port != HTTP && port != HTTPS) {
                    c.getOutputStream().write(utf8("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n"));
                    c.close();
                    return;
                }
                up = new Socket(c.getLocalAddress(), port);
                c.getOutputStream().write(utf8("HTTP/1.1 200 Connection established\r\n\r\n"));
            } else {
                // A plain request always goes to port 80, whatever host and port its URI names,
                // where a standard forward proxy connects to those; its request line, absolute URI
                // included, is passed on unchanged.
                up = new Socket(c.getLocalAddress(), HTTP);
                up.getOutputStream().write(utf8(first + "\r\n"));
            }
            final Socket u = up;
            pool.execute(() -> pipe(u, c));
            pipe(c, u);
        } catch (Exception e) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new IOException("closed");
            if (b != '\r') sb.append((char) b);
        }
        return sb.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            to.shutdownOutput();
            if (from.isOutputShutdown()) {
                from.close();
                to.close();
            }
        } catch (IOException e) {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // An engine now sets up the JDK's TLS tables while its own providers come first: set up after
        // Robolectric puts Conscrypt first (a server started in @BeforeClass), they fail and no handshake answers.
        ctx.createSSLEngine();
        return ctx;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String m = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/v0.3/")) {
                account(ex, m, path.substring(6), body);
            } else if (path.equals("/update/updateService.html")) {
                json(ex, 200, updateCheck());
            } else if (path.startsWith("/update/")) {
                file(ex, new File(folder, "update"), path.substring(8));
            } else if (path.equals("/webroot/MEGameServer/server.php")) {
                json(ex, 200, ok(gameZips()));
            } else if (path.startsWith("/webroot/MEGameServer/")) {
                file(ex, games, path.substring(22));
            } else if (path.equals("/android/v1/suggest/upload") && m.equals("POST")) {
                upload(ex, body);
            } else if (path.startsWith("/android/v1/")) {
                Map<String, Object> in = input(ex, body);
                json(ex, 200, in == null ? err(400, "body is not a JSON object") : api(m, path.substring(12), in));
            } else {
                send(ex, 404, "text/plain", utf8("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- content API and messages: envelope {"code","data","msg"} ----

    private synchronized Map<String, Object> api(String m, String p, Map<String, Object> in) throws Exception {
        boolean get = m.equals("GET");
        if (p.equals("frequency/upload")) {
            return get ? ok(kept(events, "userId", in)) : keep(events, in, "userId", "eventId");
        } else if (p.equals("game/saveRecord")) {
            return get ? ok(kept(records, "childId", in)) : keep(records, in, "childId", "gameId");
        } else if (p.equals("suggest/upload")) {
            return ok(kept(feedback, "userId", in));
        } else if (p.equals("updatedown/get_gamedata_by_engine")) {
            long id = num(in, "game_id", 0);
            File zip = id < 1 || id > GAMES.length ? null : new File(games, GAMES[(int) id - 1] + ".zip");
            if (zip == null || !zip.isFile()) return err(404, "no game " + in.get("game_id"));
            Map<String, Object> g = map("game_id", id, "version", gameVersion(zip),
                    "url", "http://downloads.example/update/game/engine2/" + zip.getName());
            return ok(map("gamedata", g));
        } else if (p.equals("updatedown/get_xml_by_tablename")) {
            String t = String.valueOf(in.get("tablename"));
            File f = new File(tables, t + ".xml");
            if (!t.matches("\\w+") || !f.isFile()) return err(404, "no table " + t);
            Properties v = new Properties();
            File vf = new File(tables, "versions.properties");
            if (vf.isFile()) v.load(new java.io.ByteArrayInputStream(readAll(new FileInputStream(vf))));
            return ok(map("tablename", t, "version", Long.parseLong(v.getProperty(t, "1").trim()),
                    "url", "http://demo.example/update/tables/" + t + ".xml", "md5", md5(f)));
        } else if (p.startsWith("message/")) {
            String user = in.get("userId") == null ? null : String.valueOf(in.get("userId"));
            if (user == null) return err(400, "userId missing");
            List<Map<String, Object>> all = messages(user);
            if (p.equals("message/usermessages")) {
                List<Map<String, Object>> unread = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> msg : all) if (num(msg, "status", 0) == 0) unread.add(msg);
                return ok(map("mesList", unread));
            } else if (p.equals("message/historymes")) {
                int from = (int) Math.min(num(in, "rowIndex", 0), all.size());
                int to = (int) Math.min(from + num(in, "pageSize", 10), all.size());
                return ok(map("mesList", all.subList(from, to), "total", all.size()));
            } else if (p.equals("message/changestatus")) {
                String id = String.valueOf(in.get("messageId"));
                for (Map<String, Object> msg : all) {
                    if (String.valueOf(msg.get("id")).equals(id)) {
                        readStatus.put(user + ":" + id, 1);
                        return ok(map("messageId", msg.get("id"), "status", 1));
                    }
                }
                return err(404, "no message " + id);
            }
        }
        return err(404, "no such call " + p);
    }

    private Map<String, Object> keep(List<Map<String, Object>> list, Map<String, Object> in, String... required) {
        for (String k : required) if (in.get(k) == null) return err(400, k + " missing");
        in.put("id", list.size() + 1);
        in.put("received_time", System.currentTimeMillis());
        list.add(in);
        return ok(map("id", in.get("id")));
    }

    private static List<Map<String, Object>> kept(List<Map<String, Object>> list, String key, Map<String, Object> q) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : list) {
            if (q.get(key) == null || String.valueOf(q.get(key)).equals(String.valueOf(e.get(key)))) out.add(e);
        }
        return out;
    }

    /** messages.json in the folder: [{id,title,icon,summary,created_time,url}], newest first, with this user's status. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> messages(String user) throws IOException {
        File f = new File(folder, "messages.json");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (!f.isFile()) return out;
        for (Object o : (List<Object>) Json.parse(new String(readAll(new FileInputStream(f)), "UTF-8"))) {
            Map<String, Object> msg = new LinkedHashMap<String, Object>((Map<String, Object>) o);
            Integer s = readStatus.get(user + ":" + msg.get("id"));
            msg.put("status", s == null ? 0 : s);
            out.add(msg);
        }
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(b, "created_time", 0), num(a, "created_time", 0));
            }
        });
        return out;
    }

    private Map<String, Object> updateCheck() throws IOException {
        File[] apks = new File(folder, "update").listFiles();
        File v = new File(folder, "update/version");
        for (File f : apks == null ? new File[0] : apks) {
            if (f.getName().endsWith(".apk") && v.isFile()) {
                long version = Long.parseLong(new String(readAll(new FileInputStream(v)), "UTF-8").trim());
                return ok(map("version", version, "url", f.getName()));
            }
        }
        return err(404, "no apk");
    }

    private List<String> gameZips() {
        List<String> names = new ArrayList<String>();
        String[] all = games.list();
        for (String n : all == null ? new String[0] : all) if (n.endsWith(".zip")) names.add(n);
        Collections.sort(names);
        return names;
    }

    /** GAME_VERSION from the zip's src/version.lua, as the app reads it after unpacking. */
    private static long gameVersion(File zip) throws IOException {
        ZipInputStream z = new ZipInputStream(new FileInputStream(zip));
        try {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!e.getName().endsWith("src/version.lua")) continue;
                BufferedReader r = new BufferedReader(new InputStreamReader(z, "UTF-8"));
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.contains("GAME_VERSION")) return Long.parseLong(line.split("=")[1].trim());
                }
            }
        } finally {
            z.close();
        }
        throw new IOException("no GAME_VERSION in " + zip);
    }

    /** Multipart from FeedbackUploadThread: text parts advice, userId, suffix and files myfiles. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            send(ex, 400, "text/plain", utf8("multipart expected"));
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, "ISO-8859-1");
        Map<String, Object> fb = new LinkedHashMap<String, Object>();
        List<String> files = new ArrayList<String>();
        synchronized (this) {
            int id = feedback.size() + 1;
            for (int at = all.indexOf(boundary); at >= 0; ) {
                int next = all.indexOf("\r\n" + boundary, at + boundary.length());
                int head = all.indexOf("\r\n\r\n", at);
                if (next < 0 || head < 0 || head > next) break;
                String headers = all.substring(at, head);
                byte[] content = all.substring(head + 4, next).getBytes("ISO-8859-1");
                String name = attr(headers, "name"), fileName = attr(headers, "filename");
                if (fileName != null) {
                    String safe = id + "-" + files.size() + "-" + fileName.replaceAll("[^\\w.-]", "_");
                    OutputStream out = new FileOutputStream(new File(received, safe));
                    out.write(content);
                    out.close();
                    files.add(safe);
                } else if (name != null) {
                    fb.put(name, new String(content, "UTF-8"));
                }
                at = next + 2;
            }
            if (fb.get("advice") == null || String.valueOf(fb.get("advice")).trim().isEmpty()) {
                send(ex, 400, "text/plain", utf8("advice missing"));
                return;
            }
            fb.put("files", files);
            fb.put("id", id);
            feedback.add(fb);
        }
        json(ex, 200, ok(map("id", fb.get("id"), "files", files.size())));
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- account service (https, /v0.3/): plain JSON; errors {code,message,request_id,host_id,server_time} ----

    private synchronized void account(HttpExchange ex, String m, String p, byte[] body) throws Exception {
        Map<String, Object> in = input(ex, body);
        if (in == null) {
            ucError(ex, 400, "INVALID_ARGUMENT", "body is not a JSON object");
            return;
        }
        String mobile = in.get("mobile") == null ? null : String.valueOf(in.get("mobile"));
        String[] seg = p.split("/");
        if (m.equals("GET") && p.equals("server/time")) {
            json(ex, 200, map("server_time", time(System.currentTimeMillis())));
        } else if (m.equals("GET") && seg.length == 2 && seg[0].equals("smses")) {
            // the stand-in's view of the phone: the last text sent to that number
            Map<String, Object> sms = inbox.get(seg[1]);
            if (sms == null) ucError(ex, 404, "SMS_NOT_FOUND", "nothing sent to " + seg[1]);
            else json(ex, 200, sms);
        } else if (m.equals("POST") && p.equals("smses")) {
            String op = String.valueOf(in.get("op_type"));
            if (mobile == null || !mobile.matches("\\d{5,20}") || !(op.equals(OP_REGISTER) || op.equals(OP_RESET))) {
                ucError(ex, 400, "INVALID_ARGUMENT", "mobile or op_type is wrong");
            } else if (op.equals(OP_REGISTER) && users.containsKey(mobile)) {
                ucError(ex, 409, "PHONE_HAS_REGISTER", "the phone number is registered");
            } else if (op.equals(OP_RESET) && !users.containsKey(mobile)) {
                ucError(ex, 404, "USER_NOT_EXIST", "no user with this phone number");
            } else {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile + ":" + op, new Object[]{code, System.currentTimeMillis() + SMS_TTL});
                inbox.put(mobile, map("mobile", mobile, "op_type", op, "code", code, "sent_time", time(System.currentTimeMillis())));
                System.out.println("stand-in SMS to " + mobile + ": " + code);
                json(ex, 201, map("mobile", mobile, "op_type", op));
            }
        } else if (m.equals("POST") && p.equals("users")) {
            String pwd = (String) in.get("password");
            if (mobile == null || !mobile.matches("\\d{5,20}") || pwd == null || pwd.isEmpty()) {
                ucError(ex, 400, "INVALID_ARGUMENT", "mobile or password is wrong");
            } else if (users.containsKey(mobile)) {
                ucError(ex, 409, "PHONE_HAS_REGISTER", "the phone number is registered");
            } else if (!useCode(mobile, OP_REGISTER, in.get("mobile_code"))) {
                ucError(ex, 400, "INVALID_SMS_CODE", "the SMS code is wrong or expired");
            } else {
                Map<String, Object> u = map("user_id", 100000L + users.size() + 1, "user_name", mobile,
                        "nick_name", mobile, "mobile", mobile, "create_time", time(System.currentTimeMillis()));
                users.put(mobile, u);
                json(ex, 201, u);
                u.put("password", pwd);
            }
        } else if (m.equals("PUT") && p.equals("users/password/actions/reset")) {
            Object pwd = in.get("new_password");
            if (mobile == null || !users.containsKey(mobile)) {
                ucError(ex, 404, "USER_NOT_EXIST", "no user with this phone number");
            } else if (pwd == null || String.valueOf(pwd).isEmpty()) {
                ucError(ex, 400, "INVALID_ARGUMENT", "new_password missing");
            } else if (!useCode(mobile, OP_RESET, in.get("mobile_code"))) {
                ucError(ex, 400, "INVALID_SMS_CODE", "the SMS code is wrong or expired");
            } else {
                users.get(mobile).put("password", String.valueOf(pwd));
                json(ex, 200, map("user_id", users.get(mobile).get("user_id")));
            }
        } else if (m.equals("POST") && p.equals("tokens")) {
            Map<String, Object> u = users.get(String.valueOf(in.get("login_name")));
            if (u == null) ucError(ex, 404, "USER_NOT_EXIST", "no such user");
            else if (!u.get("password").equals(in.get("password"))) ucError(ex, 400, "PASSWORD_NOT_CORRECT", "wrong password");
            else json(ex, 201, issueToken(u.get("user_id")));
        } else if (seg.length >= 2 && seg[0].equals("tokens")) {
            token(ex, m, seg, in);
        } else {
            ucError(ex, 404, "NOT_FOUND", "no such call " + m + " " + p);
        }
    }

    private void token(HttpExchange ex, String m, String[] seg, Map<String, Object> in) throws Exception {
        String action = seg.length == 4 && seg[2].equals("actions") ? seg[3] : null;
        if (m.equals("POST") && "refresh".equals(action)) {
            for (Map<String, Object> t : tokens.values()) {
                if (seg[1].equals(t.get("refresh_token"))) {
                    tokens.remove(t.get("access_token"));
                    json(ex, 201, issueToken(t.get("user_id")));
                    return;
                }
            }
            ucError(ex, 404, "AUTH_INVALID_TOKEN", "unknown refresh token");
            return;
        }
        Map<String, Object> t = tokens.get(seg[1]);
        if (t == null) {
            ucError(ex, 404, "AUTH_INVALID_TOKEN", "unknown token");
        } else if (m.equals("DELETE") && seg.length == 2) {
            tokens.remove(seg[1]);
            send(ex, 204, "text/plain", new byte[0]);
        } else if (m.equals("POST") && "valid".equals(action)) {
            String nonce = String.valueOf(in.get("nonce"));
            String signed = nonce + "\n" + in.get("http_method") + "\n" + in.get("request_uri") + "\n" + in.get("host") + "\n";
            long at = nonce.matches("\\d+:.*") ? Long.parseLong(nonce.split(":")[0]) : 0;
            if (System.currentTimeMillis() > (Long) t.get("expires")) {
                ucError(ex, 401, "AUTH_TOKEN_EXPIRED", "token expired");
            } else if (Math.abs(System.currentTimeMillis() - at) > CLOCK_SKEW) {
                ucError(ex, 401, "AUTH_INVALID_TIMESTAMP", "nonce time is off");
            } else if (!hmac((String) t.get("mac_key"), signed).equals(in.get("mac"))) {
                ucError(ex, 401, "AUTH_INVALID_MAC", "mac does not match");
            } else {
                json(ex, 200, map("user_id", t.get("user_id"), "access_token", t.get("access_token"),
                        "expires_at", t.get("expires_at"), "server_time", time(System.currentTimeMillis())));
            }
        } else {
            ucError(ex, 404, "NOT_FOUND", "no such token call");
        }
    }

    private Map<String, Object> issueToken(Object userId) {
        long now = System.currentTimeMillis();
        Map<String, Object> t = map("user_id", userId, "access_token", randomHex(16), "refresh_token", randomHex(16),
                "mac_key", randomHex(8), "mac_algorithm", "hmac-sha-256", "expires_at", time(now + TOKEN_TTL),
                "server_time", time(now));
        Map<String, Object> kept = new LinkedHashMap<String, Object>(t);
        kept.put("expires", now + TOKEN_TTL);
        tokens.put((String) t.get("access_token"), kept);
        return t;
    }

    private boolean useCode(String mobile, String op, Object code) {
        Object[] c = smsCodes.get(mobile + ":" + op);
        if (c == null || !c[0].equals(String.valueOf(code)) || System.currentTimeMillis() > (Long) c[1]) return false;
        smsCodes.remove(mobile + ":" + op);
        return true;
    }

    private void ucError(HttpExchange ex, int status, String code, String message) throws IOException {
        json(ex, status, map("code", code, "message", message, "request_id", randomHex(8),
                "host_id", "stand-in", "server_time", time(System.currentTimeMillis())));
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "data", data, "msg", "ok");
    }

    private static Map<String, Object> err(int code, String msg) {
        return map("code", code, "data", null, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static long num(Map<String, Object> m, String key, long dflt) {
        Object v = m.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        return v != null && String.valueOf(v).trim().matches("-?\\d+") ? Long.parseLong(String.valueOf(v).trim()) : dflt;
    }

    /** The JSON body (an object), with the query parameters added; null if the body is not a JSON object. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> input(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> in = new LinkedHashMap<String, Object>();
        String text = new String(body, "UTF-8").trim();
        if (!text.isEmpty() && !text.equals("null")) {
            try {
                Object o = Json.parse(text);
                if (!(o instanceof Map)) return null;
                in.putAll((Map<String, Object>) o);
            } catch (RuntimeException e) {
                return null;
            }
        }
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) in.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return in;
    }

    private static void file(HttpExchange ex, File root, String rel) throws IOException {
        File f = new File(root, rel).getCanonicalFile();
        if (!f.getPath().startsWith(root.getCanonicalPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", utf8("not found"));
            return;
        }
        long len = f.length(), from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only a single bytes=start- or bytes=start-end range is read, and its end is dropped, so
        // a 206 here always runs to the last byte, where HTTP range rules send just the span asked
        // for; a start of 0, or one at or past the length, gets the whole file with 200.
        if (range != null && range.matches("bytes=\\d+-\\d*")) from = Long.parseLong(range.substring(6, range.indexOf('-')));
        if (from > 0 && from < len) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
        else from = 0;
        ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".xml") ? "text/xml" : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : len - from);
        if (head) return;
        InputStream in = new FileInputStream(f);
        try {
            in.skip(from);
            OutputStream out = ex.getResponseBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
    }

    private static void json(HttpExchange ex, int status, Object v) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", utf8(Json.write(v)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static byte[] utf8(String s) throws IOException {
        return s.getBytes("UTF-8");
    }

    /** Upper-case hex MD5, as AppUpdater.toHex writes it. */
    private static String md5(File f) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(readAll(new FileInputStream(f)))) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private static String hmac(String key, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes("UTF-8")));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).format(new Date(millis));
    }
}
