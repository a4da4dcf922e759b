// Stand-in for the app's API server (outside the app): its in-memory state. Users are seeded from
// users.json at start; sessions, keys, codes and face uploads live only as long as the server runs.
package apiserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Store {
    /** One account. Seeded fields come from users.json (snake_case there). */
    static final class User {
        String mobile;
        boolean password;
        boolean refusePassword;
        boolean locked;
        String lockTime;
        String lockReason;
        boolean secondFactor;
        String idNum;
        String idNumType;
        String avatar;
        boolean mayDeactivate = true;
        int coolOffDays = 90;
        String deactivateMsg;
        JsonObject products;
        transient boolean closed;
        transient boolean passwordReset;
        transient int wrongTries;
        transient final Map<String, Integer> idTries = new HashMap<>();
    }

    static final class Seed {
        JsonObject newUserProducts;
        List<User> users;
    }

    static final class Key {
        final String aes;
        final long expires;

        Key(String aes, long expires) {
            this.aes = aes;
            this.expires = expires;
        }
    }

    static final class Session {
        final String mobile;
        String atk = Crypto.hex(32);
        String rtk = Crypto.hex(32);

        Session(String mobile) {
            this.mobile = mobile;
        }
    }

    static final class Face {
        final String device;
        final String mobile;
        final Map<String, byte[]> images;
        boolean used;

        Face(String device, String mobile, Map<String, byte[]> images) {
            this.device = device;
            this.mobile = mobile;
            this.images = images;
        }
    }

    final Map<String, User> users = new HashMap<>();
    final JsonObject newUserProducts;
    /** AES keys by device id + "|" + key version. */
    final Map<String, Key> keys = new HashMap<>();
    final Map<String, Session> byAtk = new HashMap<>();
    final Map<String, Session> byRtk = new HashMap<>();
    /** One-time codes and step tokens by purpose + "|" + mobile. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> otks = new HashMap<>();
    final Map<String, Face> faces = new HashMap<>();
    /** Biometric public keys by mobile + "|" + device id (api/usc/bic). */
    final Map<String, PublicKey> biometric = new HashMap<>();
    int keyVersion = 1;

    Store(Seed seed) {
        newUserProducts = seed.newUserProducts == null ? new JsonObject() : seed.newUserProducts;
        for (User u : seed.users) users.put(u.mobile, u);
    }

    /** Reads the seed: system property apiserver.users, else the class path, else stubs/apiserver/users.json. */
    static Store load() throws Exception {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String path = System.getProperty("apiserver.users");
        InputStream in = path != null ? Files.newInputStream(Path.of(path)) : Store.class.getResourceAsStream("users.json");
        if (in == null) in = Files.newInputStream(Path.of("stubs/apiserver/users.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(gson.fromJson(r, Seed.class));
        }
    }

    Session signIn(String mobile) {
        Session s = new Session(mobile);
        byAtk.put(s.atk, s);
        byRtk.put(s.rtk, s);
        return s;
    }

    void rotate(Session s) {
        byAtk.remove(s.atk);
        byRtk.remove(s.rtk);
        s.atk = Crypto.hex(32);
        s.rtk = Crypto.hex(32);
        byAtk.put(s.atk, s);
        byRtk.put(s.rtk, s);
    }

    void end(Session s) {
        byAtk.remove(s.atk);
        byRtk.remove(s.rtk);
    }

    void endAll(String mobile) {
        for (Iterator<Session> it = byAtk.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.mobile.equals(mobile)) {
                it.remove();
                byRtk.remove(s.rtk);
            }
        }
    }

    String issueCode(String purpose, String mobile) {
        String code = Crypto.digits(6);
        codes.put(purpose + "|" + mobile, code);
        return code;
    }

    /** True and used up when the code matches the last one sent for this purpose and number. */
    boolean takeCode(String purpose, String mobile, String code) {
        if (!Crypto.same(codes.get(purpose + "|" + mobile), code)) return false;
        codes.remove(purpose + "|" + mobile);
        return true;
    }

    String issueOtk(String purpose, String mobile) {
        String otk = Crypto.hex(32);
        otks.put(purpose + "|" + mobile, otk);
        return otk;
    }

    boolean checkOtk(String purpose, String mobile, String otk) {
        return Crypto.same(otks.get(purpose + "|" + mobile), otk);
    }

    void dropOtk(String purpose, String mobile) {
        otks.remove(purpose + "|" + mobile);
    }
}
