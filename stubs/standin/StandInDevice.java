package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stands in for one device on the LAN (router, mesh router, AC/AP controller or wireless bridge):
 * the device that the device SDK (com.hikvision.netsdk), SADP (com.hikvision.sadp) and the cloud
 * pass-through reach. Its identity comes from standin/&lt;kind&gt;/device.properties; it keeps each
 * ISAPI document by path (read from standin/&lt;kind&gt;/&lt;path&gt;.xml or .json the first time it is
 * asked for), answers a GET with what it holds and keeps what a PUT or POST sends; a POST to a
 * path listed in standin/&lt;kind&gt;/queries.txt is a read (a search) and answers the held result.
 * Login checks its admin password; activation sets it; a factory reset puts it back, not activated.
 * The AC's AP list counts each AP's terminals from the AP's own terminal list.
 */
public final class StandInDevice {

    public final String kind;
    public final int type;
    public final String serial;
    public final String ip;
    public final int port;
    public final String mac;
    public final String model;
    public final int sadpType;
    /** The 2.4 GHz SSID that SADP reports (the mesh check compares it with the phone's SSID). */
    public final String ssid;
    /** The verification code on the device's label (the cloud checks it when the device is added). */
    public final String verificationCode;

    private final Properties seed;
    private final Map<String, String> documents = new HashMap<>();
    private String password;
    private boolean activated;
    private boolean online;
    private String firmwareName;
    private long firmwareSize;
    private java.util.Set<String> queries;
    /** Reset to its factory state: the seeds under standin/&lt;kind&gt;/factory/ stand before the others. */
    private boolean factory;
    /** Its own seeds' folder, whose seeds stand before its kind's (ap2 for ap2.properties), or null. */
    private final String own;

    StandInDevice(String kind) {
        this(kind, "device.properties");
    }

    /**
     * A device whose identity is in standin/&lt;kind&gt;/&lt;properties&gt; (the AC's APs share standin/ap;
     * each AP's own seeds are in the folder named like its properties).
     */
    StandInDevice(String kind, String properties) {
        this.kind = kind;
        this.own = properties.equals("device.properties") ? null : properties.replace(".properties", "");
        this.seed = new Properties();
        try (InputStream in = open(properties)) {
            seed.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stand-in device data missing: standin/" + kind + "/" + properties, e);
        }
        type = Integer.parseInt(seed.getProperty("type"));
        serial = seed.getProperty("serial");
        ip = seed.getProperty("ip");
        port = Integer.parseInt(seed.getProperty("port"));
        mac = seed.getProperty("mac");
        model = seed.getProperty("model");
        sadpType = Integer.decode(seed.getProperty("sadpType"));
        ssid = seed.getProperty("ssid", "");
        verificationCode = seed.getProperty("verificationCode");
        reset();
    }

    /** Back to the seeded state: documents re-read from the files, seeded password and activation. */
    public synchronized void reset() {
        documents.clear();
        firmwareName = null;
        firmwareSize = 0;
        activated = Boolean.parseBoolean(seed.getProperty("activated"));
        online = true;
        password = activated ? seed.getProperty("password") : null;
        factory = false;
    }

    /**
     * A factory reset from the app: the seeded documents again, in their factory state, and not
     * activated (no admin password). A whole reset of the AC resets the APs of its AP list too.
     */
    private void factoryReset(boolean whole) {
        reset();
        factory = true;
        setActivated(false);
        JsonElement held = whole ? parse(document(AP_LIST)) : null;
        JsonArray aps = firstArray(held, 4);
        for (int i = 0; aps != null && i < aps.size(); i++) {
            JsonObject ap = aps.get(i).getAsJsonObject();
            ap.addProperty("apActiveStatus", "inactivated");
            StandInDevice device = StandIn.deviceAt(ap.get("apIp").getAsString(), port);
            if (device != null) {
                device.factoryReset(false);
            }
        }
        if (aps != null) {
            putDocument(AP_LIST, held.toString());
        }
    }

    /** The short serial the cloud uses: the last 9 characters of the serial. */
    public String cloudSerial() {
        return serial.length() > 9 ? serial.substring(serial.length() - 9) : serial;
    }

    /** Whether the cloud sees the device online (it always is, unless a test says otherwise). */
    public synchronized boolean isOnline() {
        return online;
    }

    public synchronized void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The device raises an alarm: the JSON goes to each alarm channel the app opened on it through
     * the device SDK. Returns how many channels got it.
     */
    public int raiseAlarm(String json) {
        return com.hikvision.netsdk.AlarmChannel.raise(this, json);
    }

    /**
     * The WAN cable (WAN1) is pulled out or plugged in: WAN1's status documents read so, and the
     * device raises its WAN alarm (no cable, or connected again).
     */
    public void wanCable(boolean in) {
        for (String path : new String[] {"/ISAPI/System/Network/PPPoE/status", "/ISAPI/System/Network/PPPoE/1/status"}) {
            String doc = document(path);
            if (doc != null) {
                putDocument(path, doc.replaceFirst(in ? ">disconnected<" : ">connected<", in ? ">connected<" : ">disconnected<"));
            }
        }
        raiseAlarm("{\"eventType\":\"abnormalWANPort\",\"AbnormalWANPort\":[{\"portNo\":1,\"subAlarmType\":\""
                + (in ? "netConnected" : "noNetCable") + "\"}]}");
    }

    public synchronized String password() {
        return password;
    }

    public synchronized boolean isActivated() {
        return activated;
    }

    /** Arranges the activation state; not activated clears the password. */
    public synchronized void setActivated(boolean activated) {
        this.activated = activated;
        if (!activated) {
            password = null;
        } else if (password == null) {
            password = seed.getProperty("password");
        }
    }

    /** Activation (SADP): sets the admin password. False when the device is already activated. */
    public synchronized boolean activate(String newPassword) {
        if (activated) {
            return false;
        }
        password = newPassword;
        activated = true;
        return true;
    }

    /**
     * Firmware the device SDK sent (name and size), kept as the device's pending firmware; the
     * device then runs the version its name carries (e.g. ..._V1.1.0_build240601.dav).
     */
    public synchronized void receiveFirmware(String name, long size) {
        firmwareName = name;
        firmwareSize = size;
        java.util.regex.Matcher version = java.util.regex.Pattern.compile("[Vv](\\d+(\\.\\d+)*)(.*?build[ _]?(\\d{6}))?").matcher(name);
        String info = document("/ISAPI/System/deviceInfo");
        if (version.find() && info != null) {
            info = info.replaceAll("<firmwareVersion>[^<]*<", "<firmwareVersion>V" + version.group(1) + "<");
            documents.put("/ISAPI/System/deviceInfo", version.group(4) == null ? info
                    : info.replaceAll("<firmwareReleasedDate>[^<]*<", "<firmwareReleasedDate>build " + version.group(4) + "<"));
        }
        // the upload is whole: the device reports its upgrade done
        documents.put("/ISAPI/System/upgradeStatus", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<upgradeStatus version=\"2.0\""
                + " xmlns=\"http://www.isapi.org/ver20/XMLSchema\">\n<upgrading>false</upgrading>\n<percent>100</percent>\n</upgradeStatus>");
    }

    /** Name of the last firmware file the device received, or null. */
    public synchronized String firmwareName() {
        return firmwareName;
    }

    /** Login: user admin with the current admin password of an activated device. */
    public synchronized boolean checkLogin(String user, String pwd) {
        return activated && "admin".equals(user) && password != null && password.equals(pwd);
    }

    /** The held document at an ISAPI path (query dropped), or null. */
    public synchronized String document(String path) {
        String key = key(path);
        if (!documents.containsKey(key)) {
            documents.put(key, readSeed(key));
        }
        return documents.get(key);
    }

    public synchronized void putDocument(String path, String text) {
        documents.put(key(path), text);
    }

    /**
     * One ISAPI request: GET answers the held document (null when there is none), PUT and POST
     * keep the body and answer a ResponseStatus in the form of the request (JSON for paths asked
     * with format=json, else XML); DELETE drops the document.
     */
    public synchronized String request(String method, String path, String body) {
        String verb = method.toUpperCase();
        if (key(path).equals(TERM_PARENT_CONTROL) && path.contains("macAddress=")) {
            return termParentControl(verb, path, body);
        }
        if (key(path).equals(AP_LIST)) {
            countApClients();
        }
        if (verb.equals("GET")) {
            return document(path);
        }
        if (verb.equals("POST") && isQuery(path)) {
            return query(document(path), body);
        }
        if (verb.equals("PUT") && key(path).equals("/ISAPI/Security/users/1") && !changePassword(path, body)) {
            throw new Refused(11);
        }
        if (verb.equals("PUT") && (key(path).equals("/ISAPI/System/factoryReset") || key(path).equals("/ISAPI/Transfers/Routers/wholeFactoryReset"))) {
            factoryReset(key(path).endsWith("wholeFactoryReset"));
            return okStatus(path);
        }
        if (verb.equals("PUT") && key(path).equals("/ISAPI/Transfers/Routers/oneClickActivation")) {
            takeActivationPassword(path, body);
        }
        if (verb.equals("DELETE")) {
            documents.put(key(path), null);
        } else {
            String held = RouterWrites.apply(this, key(path), body);
            putDocument(path, held != null ? held : body == null ? "" : body);
            applyApName(path, body);
        }
        return okStatus(path);
    }

    /**
     * The admin's password change on the users page: the old and the new password come encrypted
     * with the app's cipher, keyed from the current password and the request's iv. A wrong old
     * password changes nothing.
     */
    private boolean changePassword(String path, String body) {
        java.util.regex.Matcher iv = java.util.regex.Pattern.compile("iv=([0-9a-fA-F]+)").matcher(path);
        java.util.regex.Matcher old = java.util.regex.Pattern.compile("<loginPassword>([^<]*)</loginPassword>").matcher(body == null ? "" : body);
        java.util.regex.Matcher neu = java.util.regex.Pattern.compile("<password>([^<]*)</password>").matcher(body == null ? "" : body);
        if (password == null || !iv.find() || !old.find() || !neu.find()) {
            return false;
        }
        app.crypto.AesCipher cipher = acap.util.CryptoHelper.buildResult(128, password, iv.group(1));
        try {
            // sent under another key (a wrong old password), it decrypts to nothing that matches
            if (!password.equals(cipher.decryptHex(old.group(1)).trim())) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        password = cipher.decryptHex(neu.group(1)).trim();
        return true;
    }

    /**
     * One-click activation of the APs (the app also changes the admin password with it): user name
     * and password come encrypted with the cipher keyed from the current password and the request's
     * iv; the device then takes the password as its own login password.
     */
    private void takeActivationPassword(String path, String body) {
        java.util.regex.Matcher iv = java.util.regex.Pattern.compile("iv=([0-9a-fA-F]+)").matcher(path);
        JsonObject cfg = findWith(parse(body), "passWord");
        if (password == null || !iv.find() || cfg == null) {
            return;
        }
        String neu = acap.util.CryptoHelper.buildResult(128, password, iv.group(1)).decryptHex(cfg.get("passWord").getAsString()).trim();
        if (!neu.isEmpty()) {
            password = neu;
        }
    }

    /** A request the device refuses with an SDK error code (11: the old password is wrong). */
    public static final class Refused extends RuntimeException {
        public final int code;

        Refused(int code) {
            super("refused: " + code);
            this.code = code;
        }
    }

    static final String AP_LIST = "/ISAPI/Transfers/AP/basicInfo";
    private static final String TERM_PARENT_CONTROL = "/ISAPI/Transfers/Routers/termParentControlCfg";

    /**
     * The parental control of one terminal (macAddress=, with dashes or colons): a GET answers the
     * terminal's entry of the held list (a new, empty one when it has none), a PUT puts the entries
     * it sends into the held list in place of the terminal's.
     */
    private String termParentControl(String verb, String path, String body) {
        String mac = path.substring(path.indexOf("macAddress=") + 11).split("&")[0].replace('-', ':');
        JsonElement heldDoc = parse(document(TERM_PARENT_CONTROL));
        JsonObject held = heldDoc != null && heldDoc.isJsonObject() ? heldDoc.getAsJsonObject() : new JsonObject();
        JsonArray list = held.has("TermParentControlCfgList") ? held.getAsJsonArray("TermParentControlCfgList") : new JsonArray();
        held.add("TermParentControlCfgList", list);
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : list) {
            String m = e.getAsJsonObject().getAsJsonObject("TermParentControlCfg").get("termMacAddress").getAsString();
            (m.replace('-', ':').equalsIgnoreCase(mac) ? mine : others).add(e);
        }
        if (verb.equals("GET")) {
            if (mine.size() == 0) {
                JsonObject cfg = new JsonObject();
                cfg.addProperty("termMacAddress", mac);
                cfg.addProperty("weekPlanEnabled", false);
                cfg.addProperty("URLFilterEnabled", false);
                cfg.add("TimeRangeList", new JsonArray());
                cfg.add("InternetURLList", new JsonArray());
                JsonObject entry = new JsonObject();
                entry.add("TermParentControlCfg", cfg);
                mine.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("TermParentControlCfgList", mine);
            return answer.toString();
        }
        JsonElement sent = parse(body);
        if (sent == null || !sent.isJsonObject() || !sent.getAsJsonObject().has("TermParentControlCfgList")) {
            return null;
        }
        others.addAll(sent.getAsJsonObject().getAsJsonArray("TermParentControlCfgList"));
        held.add("TermParentControlCfgList", others);
        putDocument(TERM_PARENT_CONTROL, held.toString());
        return okStatus(path);
    }

    /** Whether a POST to this path is a read (listed in standin/&lt;kind&gt;/queries.txt). */
    private boolean isQuery(String path) {
        if (queries == null) {
            queries = new java.util.HashSet<>();
            try (InputStream in = open("queries.txt")) {
                if (in != null) {
                    for (String line : readAll(in).split("\n")) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            queries.add(key(line));
                        }
                    }
                }
            } catch (IOException ignored) {
                // no queries
            }
        }
        return queries.contains(key(path));
    }

    /**
     * Answers a query from the held result: when the request carries a searchID, the result's one
     * list is cut to the page asked for (searchResultsPosition, maxMatchResults) and the result
     * says so (searchID, numOfMatchs, totalMatchs, responseStatusStrg OK / MORE / NO MATCH).
     */
    private static String query(String held, String body) {
        if (held == null) {
            return null;
        }
        JsonObject cond = findWith(parse(body), "searchID");
        JsonElement result = parse(held);
        if (cond == null || result == null) {
            return held;
        }
        JsonObject res = findWith(result, "searchID");
        JsonArray list = firstArray(res, 3);
        if (res == null || list == null) {
            return held;
        }
        int total = list.size();
        int pos = cond.has("searchResultsPosition") ? cond.get("searchResultsPosition").getAsInt() : 0;
        int max = cond.has("maxMatchResults") ? cond.get("maxMatchResults").getAsInt() : total;
        JsonArray page = new JsonArray();
        for (int i = Math.max(pos, 0); i < total && page.size() < max; i++) {
            page.add(list.get(i));
        }
        while (list.size() > 0) {
            list.remove(0);
        }
        list.addAll(page);
        res.add("searchID", cond.get("searchID"));
        res.addProperty("responseStatus", true);
        res.addProperty("responseStatusStrg", total == 0 ? "NO MATCH" : pos + page.size() < total ? "MORE" : "OK");
        for (String k : new String[]{"numOfMatchs", "numOfMatches"}) {
            if (res.has(k)) {
                res.addProperty(k, page.size());
            }
        }
        for (String k : new String[]{"totalMatchs", "totalMatches"}) {
            if (res.has(k)) {
                res.addProperty(k, total);
            }
        }
        return result.toString();
    }

    /** Each AP's terminal count by radio in the AC's AP list: the terminals of the AP's own list. */
    private void countApClients() {
        JsonElement held = parse(document(AP_LIST));
        JsonArray aps = firstArray(held, 4);
        for (int i = 0; aps != null && i < aps.size(); i++) {
            JsonObject ap = aps.get(i).getAsJsonObject();
            StandInDevice device = StandIn.deviceAt(ap.get("apIp").getAsString(), port);
            JsonArray clients = device == null ? null : firstArray(parse(device.document("/ISAPI/Transfers/AP/bssClientInfo")), 1);
            if (clients == null || !ap.has("rfInfo")) {
                continue;
            }
            for (JsonElement rf : ap.getAsJsonArray("rfInfo")) {
                int count = 0;
                for (JsonElement bss : clients) {
                    JsonObject one = bss.getAsJsonObject();
                    if (one.get("rfFlag").getAsInt() == rf.getAsJsonObject().get("bandFlag").getAsInt() && one.has("terminalInfo")) {
                        count += one.getAsJsonArray("terminalInfo").size();
                    }
                }
                rf.getAsJsonObject().addProperty("clientNum", count);
            }
        }
        if (aps != null) {
            putDocument(AP_LIST, held.toString());
        }
    }

    /** An AP renamed on the AC shows its new name in the AC's AP list. */
    private void applyApName(String path, String body) {
        if (!key(path).equals("/ISAPI/Transfers/AC/AP/apName")) {
            return;
        }
        JsonObject set = findWith(parse(body), "apMac");
        String listPath = "/ISAPI/Transfers/AP/basicInfo";
        JsonElement held = parse(document(listPath));
        JsonArray aps = firstArray(held, 4);
        if (set == null || aps == null || !set.has("apName")) {
            return;
        }
        for (JsonElement ap : aps) {
            if (ap.isJsonObject() && ap.getAsJsonObject().has("apMac")
                    && ap.getAsJsonObject().get("apMac").getAsString().equalsIgnoreCase(set.get("apMac").getAsString())) {
                ap.getAsJsonObject().add("apName", set.get("apName"));
            }
        }
        documents.put(listPath, held.toString());
    }

    private static JsonElement parse(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first object (itself or one nested in objects) that has the member. */
    private static JsonObject findWith(JsonElement e, String member) {
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has(member)) {
            return o;
        }
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            JsonObject found = findWith(entry.getValue(), member);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first array among the members of e, looking at most depth objects deep. */
    private static JsonArray firstArray(JsonElement e, int depth) {
        if (e == null || depth < 0) {
            return null;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        if (!e.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            JsonArray found = firstArray(entry.getValue(), depth - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The ResponseStatus a device answers to a write that succeeded. */
    public static String okStatus(String path) {
        String url = path.split("\\?")[0];
        if (path.contains("format=json")) {
            return "{\"requestURL\":\"" + url + "\",\"statusCode\":1,\"statusString\":\"OK\",\"subStatusCode\":\"ok\",\"errorCode\":0,\"errorMsg\":\"ok\"}";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ResponseStatus version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">\n"
                + "<requestURL>" + url + "</requestURL>\n<statusCode>1</statusCode>\n<statusString>OK</statusString>\n"
                + "<subStatusCode>ok</subStatusCode>\n</ResponseStatus>";
    }

    static String key(String path) {
        String p = path.trim();
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        // "&" stands for "?" in a few of the app's paths (e.g. users/1&security=1)
        int a = p.indexOf('&');
        if (a >= 0) {
            p = p.substring(0, a);
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private String readSeed(String key) {
        for (String ext : new String[]{".xml", ".json"}) {
            try (InputStream reset = factory ? open("factory" + key + ext) : null;
                 InputStream mine = reset == null && own != null ? open(own + key + ext) : null;
                 InputStream in = reset != null ? reset : mine != null ? mine : open(key.substring(1) + ext)) {
                if (in != null) {
                    return readAll(in);
                }
            } catch (IOException ignored) {
                // no such file
            }
        }
        return null;
    }

    private InputStream open(String name) {
        return StandInDevice.class.getClassLoader().getResourceAsStream("standin/" + kind + "/" + name);
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Override
    public String toString() {
        return "StandInDevice{" + kind + " type=" + type + " serial=" + serial + " ip=" + ip + ":" + port + "}";
    }
}
