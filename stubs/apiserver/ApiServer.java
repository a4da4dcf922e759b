// Stand-in for the app's API server (outside the app): a small working replacement that speaks the
// app's protocol (key exchange, AES-GCM requests and replies, X-Sign check) and does the real work
// of every endpoint the app calls, on 127.0.0.1 only.
//
// Passwords: the app RSA-encrypts every password with a public key built into the app whose private
// half only the real server holds, so this stand-in cannot read them. It accepts any non-empty
// password, except for seeded users marked refuse_password, whose password is always refused (to
// run the wrong-attempt and lock rules).
//
// One-time codes are random and written to the log (System.out), as an SMS gateway would send them:
// "OTP <endpoint> <mobile> <code>". lastCode(mobile) reads that log.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class ApiServer {
    static final int MAX_PASSWORD_TRIES = 5;
    static final int MAX_ID_TRIES = 3;
    static final long KEY_LIFETIME_SECONDS = 24 * 3600;
    static final int CLOSED = 11;
    private static final Set<String> AUTH = Set.of("api/uca/otl", "api/ac/ifo", "api/usc/bic", "api/uca/sco",
            "api/uca/lo", "api/uca/loc", "api/ln/mpc", "api/priv", "api/pr/lct");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final byte[] avatarPng;
    private final List<String> log = new ArrayList<>();

    /** Result of one call: the envelope, or an HTML page. */
    private static final class Reply {
        final int status;
        final String msg;
        final Object data;
        String html;

        Reply(int status, String msg, Object data) {
            this.status = status;
            this.msg = msg;
            this.data = data;
        }
    }

    /** One decrypted business request. */
    private static final class Call {
        final String device;
        final Map<String, String> p;
        final Multipart body;
        final String bearer;
        Store.Session session;

        Call(String device, Map<String, String> p, Multipart body, String bearer) {
            this.device = device;
            this.p = p;
            this.body = body;
            this.bearer = bearer;
        }

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        String mobile() {
            String m = get("mobile");
            return m.startsWith("0") ? m.substring(1) : m;
        }
    }

    private ApiServer(int port) throws Exception {
        store = Store.load();
        // The avatar is one fixed 96x96 solid green PNG, drawn once at startup. It is served to
        // every user at /static/avatar.png.
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, new Color(0x2E7D32).getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        avatarPng = png.toByteArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the seeded users. */
    public static ApiServer start(int port) throws Exception {
        ApiServer s = new ApiServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last one-time code this server sent to the number (from its log), or null. */
    public String lastCode(String mobile) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                String[] w = log.get(i).split(" ");
                if (w.length == 4 && w[0].equals("OTP") && w[2].equals(mobile)) return w[3];
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API server on http://127.0.0.1:" + s.port() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    private void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println(line);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET")) {
                if (path.equals("/static/avatar.png")) send(ex, 200, "image/png", avatarPng);
                else send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            int api = path.indexOf("/api/");
            if (!method.equals("POST") || api < 0) {
                send(ex, method.equals("POST") ? 404 : 405, "text/plain", new byte[0]);
                return;
            }
            String route = path.substring(api + 1);
            Multipart body = Multipart.parse(ex.getRequestBody().readAllBytes(),
                    ex.getRequestHeaders().getFirst("Content-Type"));
            String key = null;
            Reply reply;
            if (route.equals("api/k/ex")) {
                reply = keyExchange(ex.getRequestHeaders(), body);
            } else {
                Headers h = ex.getRequestHeaders();
                Store.Key k;
                synchronized (store) {
                    k = store.keys.get(h.getFirst("X-Device-Id") + "|" + h.getFirst("X-Key-Version"));
                }
                Call call = k == null || k.expires < now() ? null : open(h, body, k.aes);
                if (call == null) {
                    reply = new Reply(8, "Security key expired, please try again", null);
                } else {
                    key = k.aes;
                    synchronized (store) {
                        reply = dispatch(route, call);
                    }
                }
            }
            System.out.println("POST " + route + " -> " + reply.status);
            if (reply.html != null) {
                send(ex, 200, "text/html; charset=utf-8", reply.html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", reply.status);
            out.put("msg", reply.msg);
            if (reply.data != null) {
                boolean plain = key == null || route.equals("api/pr/lct");
                out.put("data", plain ? reply.data : Crypto.aesEncrypt(gson.toJson(reply.data), key));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** The page for any GET: names the path, and shows the fragment (#/Route), which only the browser sees. */
    private static String page(String path) {
        String p = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p + "</title></head><body>"
                + "<h1>" + p + "</h1><p id=\"route\"></p>"
                + "<script>document.getElementById('route').textContent = location.hash;</script>"
                + "</body></html>";
    }

    /** Checks X-Sign and decrypts req; null when either fails. */
    private Call open(Headers h, Multipart body, String aes) {
        String req = body.fields.get("req");
        String ts = h.getFirst("X-Timestamp"), nonce = h.getFirst("X-Nonce"), sign = h.getFirst("X-Sign");
        if (req == null || ts == null || nonce == null || sign == null) return null;
        String signed = ts + nonce + "{\"req\":\"" + req.replace("/", "\\/") + "\"}";
        if (!Crypto.same(Crypto.hmacHex(signed, aes), sign.toLowerCase())) return null;
        String json = Crypto.aesDecrypt(req, aes);
        if (json == null) return null;
        Map<String, String> p = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            return null;
        }
        String auth = h.getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        return new Call(h.getFirst("X-Device-Id"), p, body, bearer);
    }

    // ---------------------------------------------------------------- endpoints

    private Reply keyExchange(Headers h, Multipart body) throws Exception {
        String rpk = body.fields.get("rpk"), rs = body.fields.get("rs");
        String device = h.getFirst("X-Device-Id"), kv = h.getFirst("X-Key-Version");
        String nonce = h.getFirst("X-Nonce"), ts = h.getFirst("X-Timestamp");
        PublicKey key = Crypto.publicKey(rpk);
        if (key == null || device == null || device.isEmpty() || kv == null || nonce == null || ts == null
                || !Crypto.verify(rpk + device + kv + nonce + ts, rs, key)) {
            return new Reply(0, "Invalid key exchange signature", null);
        }
        String aes = Crypto.hex(32);
        long expires = now() + KEY_LIFETIME_SECONDS;
        String version;
        synchronized (store) {
            version = String.valueOf(++store.keyVersion);
            store.keys.put(device + "|" + version, new Store.Key(aes, expires));
        }
        return ok(map("ak", Crypto.rsaEncrypt(aes, key), "kv", version, "expired_time", expires));
    }

    private Reply dispatch(String route, Call c) {
        if (AUTH.contains(route) || route.equals("api/f/re") && c.bearer != null) {
            c.session = c.bearer == null ? null : store.byAtk.get(c.bearer);
            if (c.session == null) return new Reply(7, "Please sign in again", null);
        }
        switch (route) {
            case "api/ua/ck": return check(c);
            case "api/ua/lbp": return loginByPassword(c);
            case "api/ua/slo": return loginSendOtp(c);
            case "api/ua/lbo": return loginByOtp(c);
            case "api/ua/sro": return registerSendOtp(c);
            case "api/ua/vro": return registerVerifyOtp(c);
            case "api/ua/reg": return register(c);
            case "api/fal/rp": return fastLoginPassword(c);
            case "api/fal/rab": return fastLoginBiometric(c);
            case "api/usc/bic": return bindBiometric(c);
            case "api/ur/rpo": return recoverySendOtp(c, "rp");
            case "api/ur/rvo": return recoveryVerifyOtp(c, "rp");
            case "api/ur/rvi": return recoveryVerifyId(c, "rp");
            case "api/ur/rfi": return recoveryVerifyFace(c, "rp");
            case "api/ur/rpd": return recoverySetPassword(c, "rp");
            case "api/ul/uso": return recoverySendOtp(c, "ul");
            case "api/ul/uvo": return recoveryVerifyOtp(c, "ul");
            case "api/ul/uvi": return recoveryVerifyId(c, "ul");
            case "api/ul/uvf": return recoveryVerifyFace(c, "ul");
            case "api/ul/upd": return recoverySetPassword(c, "ul");
            case "api/f/re": return faceUpload(c);
            case "api/ac/ifo": return userInfo(c);
            case "api/ln/mpc": return loanProducts(c);
            case "api/uca/otl":
                store.end(c.session);
                return ok(null);
            case "api/uca/loc": return deactivationCheck(c);
            case "api/uca/sco": return deactivationSendOtp(c);
            case "api/uca/lo": return deactivate(c);
            // The privacy endpoint always returns this fixed short page, whatever the request
            // holds.
            case "api/priv": {
                Reply r = ok(null);
                r.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head><body>"
                        + "<h1>Privacy Policy</h1><p>We collect the data needed to assess and service your loan,"
                        + " keep it secure, and share it only as the law allows.</p></body></html>";
                return r;
            }
            case "api/pr/lct": return ok(null);
            default: return new Reply(0, "Unknown endpoint: " + route, null);
        }
    }

    private Reply check(Call c) {
        Store.User u = store.users.get(c.mobile());
        if (c.mobile().isEmpty()) return fail("Please enter your mobile number");
        if (u == null) return ok(map("pwd", false, "lock", false));
        if (u.closed) return closed();
        return ok(u.locked ? map("pwd", u.password, "lock", true, "lock_time", u.lockTime, "lock_reason", u.lockReason)
                : map("pwd", u.password, "lock", false));
    }

    /** The password rules shared by api/ua/lbp and api/fal/rp; null when the password is accepted. */
    private Reply passwordRules(Store.User u, String pwd) {
        if (u.locked) return lockedReply(u);
        if (!u.password) return fail("No password is set for this account");
        if (pwd.isEmpty()) return fail("Please enter your password");
        // The value of pwd is never compared with anything here. Only the seeded refusePassword
        // flag decides between acceptance and a counted wrong try.
        if (!u.refusePassword) {
            u.wrongTries = 0;
            return null;
        }
        u.wrongTries++;
        int left = MAX_PASSWORD_TRIES - u.wrongTries;
        if (left > 0) return new Reply(1001, "Incorrect password", map("left_try", left));
        u.locked = true;
        u.lockTime = LocalDateTime.now().plusHours(24).format(TIME);
        u.lockReason = "Too many incorrect password attempts";
        store.endAll(u.mobile);
        return lockedReply(u);
    }

    private Reply loginByPassword(Call c) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        if (u.closed) return closed();
        Reply refused = passwordRules(u, c.get("pwd"));
        if (refused != null) return refused;
        if (u.secondFactor) {
            return new Reply(1003, "Please verify with a one-time code", map("otk", store.issueOtk("2fa", u.mobile)));
        }
        return tokens(store.signIn(u.mobile), false);
    }

    private Reply loginSendOtp(Call c) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        if (u.closed) return closed();
        if (u.locked) return lockedReply(u);
        if (u.secondFactor && !store.checkOtk("2fa", u.mobile, c.get("otk"))) {
            return fail("Please sign in with your password first");
        }
        sendCode("slo", u.mobile);
        return ok(null);
    }

    private Reply loginByOtp(Call c) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        if (u.closed) return closed();
        if (u.locked) return lockedReply(u);
        if (!store.takeCode("slo", u.mobile, c.get("otp"))) return fail("Incorrect verification code");
        store.dropOtk("2fa", u.mobile);
        return tokens(store.signIn(u.mobile), false);
    }

    private Reply registerSendOtp(Call c) {
        String m = c.mobile();
        if (!m.matches("9\\d{9}")) return fail("Please enter a valid mobile number");
        Store.User u = store.users.get(m);
        if (u != null && u.closed) return closed();
        sendCode("sro", m);
        return ok(null);
    }

    private Reply registerVerifyOtp(Call c) {
        String m = c.mobile();
        if (!store.takeCode("sro", m, c.get("otp"))) return fail("Incorrect verification code");
        return ok(map("otk", store.issueOtk("reg", m)));
    }

    private Reply register(Call c) {
        String m = c.mobile();
        if (!store.checkOtk("reg", m, c.get("otk"))) return fail("Verification expired, please start again");
        Store.User u = store.users.get(m);
        if (u != null && u.closed) return closed();
        if (u != null && u.password) return new Reply(10, "This number is already registered, please sign in", null);
        if (c.get("pwd").isEmpty() || c.get("rpwd").isEmpty()) return fail("Please enter your password");
        store.dropOtk("reg", m);
        if (u == null) {
            u = new Store.User();
            u.mobile = m;
            u.products = store.newUserProducts.deepCopy();
            store.users.put(m, u);
        }
        u.password = true;
        Store.Session s = store.signIn(m);
        return ok(map("atk", s.atk, "rtk", s.rtk, "mobile", m));
    }

    private Reply fastLoginPassword(Call c) {
        Store.Session s = store.byRtk.get(c.get("rtk"));
        if (s == null) return sessionDead();
        Store.User u = store.users.get(s.mobile);
        Reply refused = passwordRules(u, c.get("pwd"));
        if (refused != null) return refused;
        return tokens(s, true);
    }

    private Reply fastLoginBiometric(Call c) {
        String rtk = c.get("rtk");
        Store.Session s = store.byRtk.get(rtk);
        if (s == null) return sessionDead();
        Store.User u = store.users.get(s.mobile);
        if (u.locked) return lockedReply(u);
        PublicKey key = store.biometric.get(s.mobile + "|" + c.device);
        if (key == null) return fail("Biometric login is not enabled on this device");
        if (!Crypto.verify(rtk + c.device, c.get("rs"), key)) return fail("Biometric verification failed");
        return tokens(s, true);
    }

    private Reply bindBiometric(Call c) {
        String rtk = c.get("rtk");
        if (!rtk.equals(c.session.rtk)) return fail("Invalid session, please sign in again");
        PublicKey key = Crypto.publicKey(c.get("rpk"));
        if (key == null || !Crypto.verify(rtk + c.device, c.get("rs"), key)) return fail("Biometric verification failed");
        store.biometric.put(c.session.mobile + "|" + c.device, key);
        return tokens(c.session, true);
    }

    // Password reset ("rp", api/ur/*, limit status 1004) and unlock ("ul", api/ul/*, limit 1005) take the
    // same steps: code → otk 1 (+ ID) → [ID digits → otk 2] → face → otk 3 → new password.

    private Reply recoverySendOtp(Call c, String flow) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        if (u.closed) return closed();
        if (limitReached(u, flow)) return limitReply(flow);
        sendCode(flow.equals("rp") ? "rpo" : "uso", u.mobile);
        return ok(null);
    }

    private Reply recoveryVerifyOtp(Call c, String flow) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        if (!store.takeCode(flow, u.mobile, c.get("otp"))) return fail("Incorrect verification code");
        String otk = store.issueOtk(flow + "1", u.mobile);
        if (u.idNum == null || u.idNum.isEmpty()) return ok(map("otk", otk));
        return ok(map("otk", otk, "id_num", masked(u.idNum), "id_num_type", u.idNumType));
    }

    private Reply recoveryVerifyId(Call c, String flow) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        // After a failed or cancelled face check the app returns to the ID step with the otk of step 2.
        if (!store.checkOtk(flow + "1", u.mobile, c.get("otk")) && !store.checkOtk(flow + "2", u.mobile, c.get("otk"))) return fail("Verification expired, please start again");
        if (u.idNum == null) return fail("No ID is on file for this account");
        if (limitReached(u, flow)) return limitReply(flow);
        String alnum = u.idNum.replaceAll("[^A-Za-z0-9]", "");
        if (!alnum.substring(Math.max(0, alnum.length() - 4)).equalsIgnoreCase(c.get("digits"))) {
            int tries = u.idTries.merge(flow, 1, Integer::sum);
            if (tries >= MAX_ID_TRIES) return limitReply(flow);
            return new Reply(2, "The ID digits do not match", map("left_try", MAX_ID_TRIES - tries));
        }
        u.idTries.remove(flow);
        store.dropOtk(flow + "1", u.mobile);
        return ok(map("otk", store.issueOtk(flow + "2", u.mobile)));
    }

    private Reply recoveryVerifyFace(Call c, String flow) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        String step = flow + (u.idNum == null || u.idNum.isEmpty() ? "1" : "2");
        if (!store.checkOtk(step, u.mobile, c.get("otk"))) return fail("Verification expired, please start again");
        if (limitReached(u, flow)) return limitReply(flow);
        Store.Face face = store.faces.get(c.get("face_id"));
        // No image is compared at this step. The face check passes once for any unused face_id
        // that was uploaded from the same device or by the same signed-in user.
        if (face == null || face.used || !(c.device.equals(face.device) || u.mobile.equals(face.mobile))) {
            return fail("Face verification failed, please try again");
        }
        face.used = true;
        store.dropOtk(step, u.mobile);
        return ok(map("otk", store.issueOtk(flow + "3", u.mobile)));
    }

    private Reply recoverySetPassword(Call c, String flow) {
        Store.User u = store.users.get(c.mobile());
        if (u == null) return fail("Account not found");
        if (!store.checkOtk(flow + "3", u.mobile, c.get("otk"))) return fail("Verification expired, please start again");
        if (c.get("pwd").isEmpty() || c.get("rpwd").isEmpty()) return fail("Please enter your new password");
        store.dropOtk(flow + "3", u.mobile);
        u.password = true;
        u.passwordReset = true;
        u.refusePassword = false;
        u.wrongTries = 0;
        if (flow.equals("ul")) {
            u.locked = false;
            u.lockTime = null;
            u.lockReason = null;
        }
        return ok(null);
    }

    /**
     * Face upload checks only the form. The three images must be present and non-empty, the six
     * numeric fields must be digits, and both actions must be 1 to 5. The images are kept under a
     * random id but never analysed.
     */
    private Reply faceUpload(Call c) {
        for (String f : new String[] {"face_img_1", "face_img_2", "face_img"}) {
            byte[] img = c.body.files.get(f);
            if (img == null || img.length == 0) return fail("Face image missing: " + f);
        }
        for (String f : new String[] {"face_act_1", "face_act_2", "face_ts_1", "face_ts_2", "face_start_ts", "face_end_ts"}) {
            if (!c.get(f).matches("\\d+")) return fail("Face data missing: " + f);
        }
        for (String f : new String[] {"face_act_1", "face_act_2"}) {
            int act = Integer.parseInt(c.get(f));
            if (act < 1 || act > 5) return fail("Unknown face action: " + act);
        }
        String id = Crypto.hex(24);
        store.faces.put(id, new Store.Face(c.device, c.session == null ? null : c.session.mobile,
                new LinkedHashMap<>(c.body.files)));
        return ok(map("status", 1, "face_id", id));
    }

    private Reply userInfo(Call c) {
        Store.User u = store.users.get(c.session.mobile);
        String avatar = u.avatar == null ? "" : u.avatar.startsWith("/") ? "http://127.0.0.1:" + port() + u.avatar : u.avatar;
        Map<String, Object> customer = map("mobile", u.mobile);
        if (u.idNum != null) customer.put("id_num", masked(u.idNum));
        return ok(map("avatar", avatar, "customer", customer));
    }

    private Reply loanProducts(Call c) {
        String type = c.get("p_type");
        if (!type.equals("1") && !type.equals("2")) return fail("Unknown product type");
        JsonObject products = store.users.get(c.session.mobile).products;
        return ok(products == null ? store.newUserProducts : products);
    }

    private Reply deactivationCheck(Call c) {
        Store.User u = store.users.get(c.session.mobile);
        if (!u.mayDeactivate) return new Reply(2, deactivateMsg(u), null);
        return ok(map("cool_off_days", u.coolOffDays));
    }

    private Reply deactivationSendOtp(Call c) {
        Store.User u = store.users.get(c.session.mobile);
        if (!u.mayDeactivate) return new Reply(2, deactivateMsg(u), null);
        sendCode("sco", u.mobile);
        return ok(null);
    }

    private Reply deactivate(Call c) {
        Store.User u = store.users.get(c.session.mobile);
        if (!u.mayDeactivate) return new Reply(2, deactivateMsg(u), null);
        if (!store.takeCode("sco", u.mobile, c.get("otp"))) return fail("Incorrect verification code");
        u.closed = true;
        store.endAll(u.mobile);
        store.biometric.keySet().removeIf(k -> k.startsWith(u.mobile + "|"));
        return ok(map("cool_off_days", u.coolOffDays));
    }

    // ---------------------------------------------------------------- helpers

    private void sendCode(String endpoint, String mobile) {
        // Codes are only written to the log and stdout; no message is sent. The rpo and uso
        // endpoints store their codes under the flow names rp and ul, which recoveryVerifyOtp
        // looks up.
        String purpose = endpoint.equals("rpo") ? "rp" : endpoint.equals("uso") ? "ul" : endpoint;
        log("OTP " + endpoint + " " + mobile + " " + store.issueCode(purpose, mobile));
    }

    private Reply tokens(Store.Session s, boolean rotate) {
        if (rotate) store.rotate(s);
        return ok(map("atk", s.atk, "rtk", s.rtk));
    }

    private boolean limitReached(Store.User u, String flow) {
        return u.idTries.getOrDefault(flow, 0) >= MAX_ID_TRIES;
    }

    private static Reply limitReply(String flow) {
        return new Reply(flow.equals("rp") ? 1004 : 1005, "Too many failed verifications, please contact support", null);
    }

    private static Reply lockedReply(Store.User u) {
        return new Reply(1002, "Your account is locked", map("lock_time", u.lockTime, "lock_reason", u.lockReason));
    }

    private static Reply closed() {
        return new Reply(CLOSED, "This account has been closed", null);
    }

    private static Reply sessionDead() {
        return new Reply(6, "Your session has ended, please sign in again", null);
    }

    private static String deactivateMsg(Store.User u) {
        return u.deactivateMsg == null ? "This account cannot be closed now" : u.deactivateMsg;
    }

    /** Keeps the first four characters; the rest of the letters and digits become '*'. */
    private static String masked(String id) {
        return id.length() <= 4 ? id : id.substring(0, 4) + id.substring(4).replaceAll("[A-Za-z0-9]", "*");
    }

    private static Reply ok(Object data) {
        return new Reply(1, "success", data);
    }

    private static Reply fail(String msg) {
        return new Reply(0, msg, null);
    }

    /** Wall-clock seconds (java.time, so a test host that fakes System.currentTimeMillis leaves it alone). */
    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
