// Stands in for the app's backend server: its database, kept in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts, dealers, verification codes, uploaded files and orders, in memory, plus the reference
 * data of data.json. Methods are synchronized on the store; a handler that checks and then changes
 * wraps both in synchronized (store).
 */
public final class Store {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final JsonObject data;
    private final List<Account> accounts = new ArrayList<>();
    private final List<Chehang> chehangs = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    /** A dealer (车行) as getCheHangList lists it. */
    public static final class Chehang {
        public final String id;
        public final String name;
        /** Its business licence number, as its registration gave it ("" unknown). */
        public String licenseNo = "";

        Chehang(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("chehangs")) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("id").getAsString();
            chehangs.add(new Chehang(id, o.get("name").getAsString()));
            lastId = Math.max(lastId, Integer.parseInt(id));
        }
        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) {
            uploads.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
    }

    /**
     * The store with the reference data of data.json: the file named by the system property
     * ixdafen.server.data where set, else server/data.json on the class path, else
     * stubs/server/data.json under the working directory.
     */
    static Store load() {
        try (Reader reader = dataReader()) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the server's data.json", e);
        }
    }

    private static Reader dataReader() throws IOException {
        String property = System.getProperty("ixdafen.server.data");
        if (property != null && !property.isEmpty()) {
            return Files.newBufferedReader(Paths.get(property), StandardCharsets.UTF_8);
        }
        InputStream in = Store.class.getResourceAsStream("/server/data.json");
        if (in != null) {
            return new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        Path file = Paths.get("stubs", "server", "data.json");
        if (!Files.exists(file)) {
            throw new IOException("no " + file.toAbsolutePath() + " and no system property ixdafen.server.data");
        }
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }

    /** The reference data (data.json); read only. */
    public JsonObject data() {
        return data;
    }

    /** The id of the city of that name in the reference data, or "". */
    public synchronized String cityIdByName(String name) {
        for (JsonElement p : data.getAsJsonArray("cities")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                JsonObject city = c.getAsJsonObject();
                if (city.get("name").getAsString().equals(name)) {
                    return city.get("id").getAsString();
                }
            }
        }
        return "";
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    // ---- accounts

    /** Every account, oldest first. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Account accountById(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByTel(String tel) {
        for (Account a : accounts) {
            if (a.tel.equals(tel)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByOpenId(String openId) {
        for (Account a : accounts) {
            if (!openId.isEmpty() && a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Saves a new account, giving it its id, serial number, invite code and IM token. Null when
     * the phone number already has an account.
     */
    public synchronized Account addAccount(Account a) {
        if (accountByTel(a.tel) != null) {
            return null;
        }
        a.id = nextId();
        a.serialNum = String.format("CS%06d", Integer.parseInt(a.id));
        a.code = newInviteCode();
        a.token = UUID.randomUUID().toString().replace("-", "");
        accounts.add(a);
        return a;
    }

    private String newInviteCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            boolean used = false;
            for (Account a : accounts) {
                used |= a.code.equals(sb.toString());
            }
            if (!used) {
                return sb.toString();
            }
        }
    }

    /** Moves the account to a new phone number; false when another account has that number. */
    public synchronized boolean changeTel(Account a, String tel) {
        Account other = accountByTel(tel);
        if (other != null && other != a) {
            return false;
        }
        a.tel = tel;
        return true;
    }

    /** The account is now signed in on that device (another device's calls then answer off_line). */
    public synchronized void signIn(Account a, String device) {
        a.device = device;
    }

    public synchronized void signOut(Account a) {
        a.device = "";
    }

    /** True when the user's account last signed in on a device other than this one. */
    public synchronized boolean signedInElsewhere(String userId, String device) {
        Account a = userId.isEmpty() ? null : accountById(userId);
        return a != null && !a.device.isEmpty() && !device.isEmpty() && !a.device.equals(device);
    }

    // ---- verification codes

    /** A new six-digit code for the phone number; it replaces the one sent before. */
    public synchronized String newCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        return code;
    }

    /** True (and the code is used up) when it is the one last sent to the phone number. */
    public synchronized boolean useCode(String tel, String code) {
        if (code.isEmpty() || !code.equals(codes.get(tel))) {
            return false;
        }
        codes.remove(tel);
        return true;
    }

    // ---- dealers

    public synchronized List<Chehang> chehangs() {
        return new ArrayList<>(chehangs);
    }

    public synchronized Chehang chehangById(String id) {
        for (Chehang c : chehangs) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Chehang addChehang(String name) {
        Chehang c = new Chehang(nextId(), name);
        chehangs.add(c);
        return c;
    }

    // ---- uploaded files

    /** Keeps the bytes under a new path "upload/UUID.ext", which a GET of "/" + path serves. */
    public synchronized String saveUpload(byte[] bytes, String ext) {
        String path = "upload/" + UUID.randomUUID() + "." + ext;
        uploads.put(path, bytes);
        return path;
    }

    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---- the 交广 partner system's cars

    private final List<JsonObject> jiaoGuangCars = new ArrayList<>();

    /** The cars released to the 交广 partner system (see JiaoGuang), oldest first. */
    public synchronized List<JsonObject> jiaoGuangCars() {
        return new ArrayList<>(jiaoGuangCars);
    }

    synchronized void addJiaoGuangCar(JsonObject car) {
        jiaoGuangCars.add(car);
    }

    // ---- orders

    /** The order of that id (its JSON as the order handlers keep it), or null. */
    public synchronized JsonObject order(String id) {
        return orders.get(id);
    }

    /**
     * Keeps a new inspection order (a customer's order for an appraiser, as the app's customer side
     * makes it) and gives it the next id ("id"); the order is the JSON object the order handlers
     * keep (see Reports). Tests call this to make the orders a real server gets from elsewhere.
     */
    public synchronized JsonObject addOrder(JsonObject order) {
        order.addProperty("id", nextId());
        orders.put(order.get("id").getAsString(), order);
        return order;
    }

    /**
     * The same for a test, whose Gson classes (in Robolectric's sandbox) are not the server's: the
     * order as JSON text; its new id.
     */
    public String addOrder(String json) {
        return addOrder(JsonParser.parseString(json).getAsJsonObject()).get("id").getAsString();
    }

    /** The order of that id as JSON text (for a test), or null. */
    public synchronized String orderJson(String id) {
        JsonObject o = orders.get(id);
        return o == null ? null : o.toString();
    }

    /** Every order, oldest first: the live objects (change them under synchronized (store)). */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }
}
