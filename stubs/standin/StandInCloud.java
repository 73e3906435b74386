package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import acap.util.CryptoHelper;

/**
 * Stands in for the cloud: one local HTTP server (127.0.0.1, any free port) for the account calls
 * of hik.wireless.baseapi.cloud.IAccountApi (SMS code, code and password login, forgotten and new
 * password, device list, add, rename, delete, permission, agreements, logout, account deletion),
 * the update and feedback calls of app.net.CloudApi, and the device pass-through of
 * IRemoteDevApi / IRemoteACAPApi (/api-link/device/v1/hikvision/ISAPI/...), which it hands to the
 * stand-in device named by the request's X-Device-Serial header. Other GETs answer the plain data
 * files under standin/cloud/ ("{cloud}" in them becomes this server's URL, "{newVersionCode}" and
 * "{newVersionName}" the build after the app's own). Account codes are the
 * cloud's: 0 success, 401 not logged in, 10112 wrong user or password, 10124 wrong phone or SMS
 * code, 108102 account still has devices, 20007 device offline. Each SMS code it "sends" is printed
 * on standard output, one line, as the phone would receive it.
 */
public final class StandInCloud {

    public static final String DEVICE_PREFIX = "/api-link/device/v1/hikvision";
    public static final String SERIAL_HEADER = "X-Device-Serial";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    /** phone -> account */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** token -> phone */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code sent */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** uuid of a checked SMS code -> phone */
    private final Map<String, String> uuids = new HashMap<>();
    /** cloud serial -> binding */
    private final Map<String, Binding> bindings = new LinkedHashMap<>();
    /** what the update and feedback calls sent: path and body */
    private final List<String[]> uploads = new ArrayList<>();
    private int tokenCount;

    static final class Account {
        /** the password as the app sends it (encrypted by CryptoHelper), null if none set */
        String pwd;
    }

    static final class Binding {
        String phone;
        String name;
    }

    synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in cloud could not listen", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-cloud");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The seeded state: the one account with its password and token, the bound devices. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        uuids.clear();
        bindings.clear();
        uploads.clear();
        tokenCount = 1;
        Account account = new Account();
        account.pwd = encrypt(StandIn.ACCOUNT_PASSWORD);
        accounts.put(StandIn.ACCOUNT_PHONE, account);
        tokens.put(StandIn.ACCOUNT_TOKEN, StandIn.ACCOUNT_PHONE);
        JsonArray seeded = JsonParser.parseString(resource("devices.json")).getAsJsonArray();
        for (JsonElement e : seeded) {
            JsonObject o = e.getAsJsonObject();
            Binding b = new Binding();
            b.phone = StandIn.ACCOUNT_PHONE;
            b.name = o.get("name").getAsString();
            bindings.put(o.get("deviceSerial").getAsString(), b);
        }
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Cloud serials bound to the account of this phone, with their names. */
    public synchronized Map<String, String> boundDevices(String phone) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, Binding> e : bindings.entrySet()) {
            if (e.getValue().phone.equals(phone)) {
                out.put(e.getKey(), e.getValue().name);
            }
        }
        return out;
    }

    /** Whether an account exists for the phone. */
    public synchronized boolean hasAccount(String phone) {
        return accounts.containsKey(phone);
    }

    /** What the update and feedback uploads sent: each entry {path, body}. */
    public synchronized List<String[]> uploads() {
        return new ArrayList<>(uploads);
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            String query = uri.getRawQuery();
            String method = ex.getRequestMethod().toUpperCase();
            String body = StandInDevice.readAll(ex.getRequestBody());
            String token = bearer(ex.getRequestHeaders().getFirst("Authorization"));
            if (path.startsWith(DEVICE_PREFIX + "/")) {
                String isapi = path.substring(DEVICE_PREFIX.length()) + (query == null ? "" : "?" + query);
                send(ex, 200, "application/json", device(ex.getRequestHeaders().getFirst(SERIAL_HEADER), token, method, isapi, body));
                return;
            }
            String json = account(path, method, token, body);
            if (json != null) {
                send(ex, 200, "application/json", json);
                return;
            }
            if (method.equals("POST") && (path.equals("/api/1.0/send") || path.equals("/feedback/opinion"))) {
                synchronized (this) {
                    uploads.add(new String[]{path, body});
                }
                if (path.equals("/api/1.0/send")) {
                    send(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Body><Status>1</Status><Description>success</Description></Body>");
                } else {
                    send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"success\"}");
                }
                return;
            }
            if (method.equals("GET")) {
                for (String ext : new String[]{"", ".xml", ".json", ".html"}) {
                    String text = resourceOrNull(path.substring(1) + ext);
                    if (text != null && !path.endsWith("/")) {
                        String type = ext.equals(".xml") || path.endsWith(".xml") ? "application/xml"
                                : ext.equals(".json") || path.endsWith(".json") ? "application/json" : "text/html";
                        send(ex, 200, type, newerBuild(text.replace("{cloud}", url())));
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * The update server's latest build is the one after the app's own: "{newVersionCode}" becomes the
     * installed version code plus one, "{newVersionName}" its version name with the last number
     * plus one.
     */
    private static String newerBuild(String text) {
        java.util.regex.Matcher last = java.util.regex.Pattern.compile("(\\d+)(\\D*)$").matcher(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        String name = last.find() ? last.replaceFirst((Integer.parseInt(last.group(1)) + 1) + "$2") : "1";
        return text.replace("{newVersionCode}", String.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionCode() + 1))
                .replace("{newVersionName}", name);
    }

    /** The account calls; null when the path is none of them. */
    private synchronized String account(String path, String method, String token, String body) {
        JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String phone = token == null ? null : tokens.get(token);
        switch (path) {
            case "/api-user/v1/account/hasAccount":
                return ok(accounts.containsKey(str(in, "phone")));
            case "/api-user/v1/account/sendMessage": {
                String to = str(in, "phone");
                if (to == null || to.isEmpty()) {
                    return fail(10124, "phone missing");
                }
                smsCodes.put(to, String.format("%06d", random.nextInt(1000000)));
                System.out.println("(SMS to " + to + ": your verification code is " + smsCodes.get(to) + ")");
                return ok(true);
            }
            case "/api-user/v1/account/checkSmsVerifyCode": {
                String to = str(in, "phone");
                if (!codeMatches(to, str(in, "code"))) {
                    return fail(10124, "phone or sms code error");
                }
                smsCodes.remove(to);
                String uuid = Long.toHexString(random.nextLong());
                uuids.put(uuid, to);
                JsonObject data = new JsonObject();
                data.addProperty("uuid", uuid);
                return ok(data);
            }
            case "/api-user/v1/account/codeLogin": {
                String to = str(in, "phone");
                if (!codeMatches(to, str(in, "code"))) {
                    return fail(10124, "phone or sms code error");
                }
                smsCodes.remove(to);
                if (!accounts.containsKey(to)) {
                    accounts.put(to, new Account());
                }
                return login(to);
            }
            case "/api-user/v1/account/pwdLogin": {
                String user = str(in, "userName");
                Account account = accounts.get(user);
                String pwd = str(in, "pwd");
                if (account == null || account.pwd == null || !account.pwd.equals(pwd)) {
                    return fail(10112, "user name or password error");
                }
                return login(user);
            }
            case "/api-user/v1/account/forgetLogin": {
                String who = uuids.remove(str(in, "uuid"));
                if (who == null || !accounts.containsKey(who)) {
                    return fail(10124, "phone or sms code error");
                }
                accounts.get(who).pwd = str(in, "newPwd");
                return login(who);
            }
            case "/api-user/v1/account/hadPassword":
                if (phone == null) {
                    return fail(401, "unauthorized");
                }
                return ok(accounts.get(phone).pwd != null);
            case "/api-user/v1/account/setNewPwd":
                if (phone == null) {
                    return fail(401, "unauthorized");
                }
                accounts.get(phone).pwd = str(in, "newPwd");
                return ok(true);
            case "/api-user/v1/account/logout":
                if (phone == null) {
                    return fail(401, "unauthorized");
                }
                tokens.remove(token);
                return ok(true);
            case "/api-user/v1/account/applyLogOff":
                if (phone == null) {
                    return fail(401, "unauthorized");
                }
                if (!boundDevices(phone).isEmpty()) {
                    return fail(108102, "account still has devices");
                }
                accounts.remove(phone);
                tokens.values().removeIf(p -> p.equals(phone));
                return ok(true);
            case "/api-user/v1/agreement/list": {
                JsonArray data = new JsonArray();
                JsonElement tags = body.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(body);
                for (JsonElement tag : tags.isJsonArray() ? tags.getAsJsonArray() : new JsonArray()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("agreementType", tag.getAsInt());
                    a.addProperty("agreementUrl", url() + "agreement/" + tag.getAsInt() + ".html");
                    a.addProperty("agreementContent", "");
                    data.add(a);
                }
                return ok(data);
            }
            default:
                break;
        }
        if (!path.startsWith("/api-device/v1/device/")) {
            return null;
        }
        if (phone == null) {
            return fail(401, "unauthorized");
        }
        String serial = str(in, "deviceSerial");
        StandInDevice device = StandIn.deviceBySerial(serial);
        switch (path.substring("/api-device/v1/device/".length())) {
            case "list": {
                JsonArray data = new JsonArray();
                for (Map.Entry<String, String> e : boundDevices(phone).entrySet()) {
                    StandInDevice d = StandIn.deviceBySerial(e.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("deviceSerial", e.getKey());
                    o.addProperty("deviceName", e.getValue());
                    o.addProperty("deviceType", d == null ? "" : d.model);
                    o.addProperty("status", d != null && d.isOnline() ? 1 : 0);
                    o.addProperty("secCategoryName", d == null ? "" : secCategory(d));
                    o.addProperty("thirdCategoryName", d == null ? "" : d.model);
                    data.add(o);
                }
                return ok(data);
            }
            case "getByDeviceSerial": {
                JsonObject data = new JsonObject();
                data.addProperty("secCategoryName", device == null ? "" : secCategory(device));
                data.addProperty("thirdCategoryName", device == null ? "thirdUnknown" : device.model);
                return ok(data);
            }
            case "add": {
                JsonObject data = new JsonObject();
                int subCode;
                Binding b = device == null ? null : bindings.get(device.cloudSerial());
                if (device == null || !device.isOnline()) {
                    subCode = 3;
                } else if (b != null && !b.phone.equals(phone)) {
                    subCode = 4;
                } else if (!device.verificationCode.equals(str(in, "validateCode"))) {
                    subCode = 6;
                } else {
                    subCode = 0;
                    if (b == null) {
                        b = new Binding();
                        b.phone = phone;
                        b.name = device.model;
                        bindings.put(device.cloudSerial(), b);
                    }
                }
                data.addProperty("subCode", subCode);
                data.addProperty("remark", "");
                return ok(data);
            }
            case "updateName": {
                Binding b = device == null ? null : bindings.get(device.cloudSerial());
                if (b == null || !b.phone.equals(phone)) {
                    return fail(20007, "device not in account");
                }
                b.name = str(in, "deviceName");
                return ok(true);
            }
            case "delete": {
                Binding b = device == null ? null : bindings.get(device.cloudSerial());
                if (b == null || !b.phone.equals(phone)) {
                    return fail(20007, "device not in account");
                }
                bindings.remove(device.cloudSerial());
                return ok(true);
            }
            case "autoPermission": {
                if (device == null) {
                    return fail(20007, "device offline");
                }
                Binding b = new Binding();
                b.phone = phone;
                Binding old = bindings.get(device.cloudSerial());
                b.name = old == null ? device.model : old.name;
                bindings.put(device.cloudSerial(), b);
                return ok(true);
            }
            case "confirmOnline":
                return ok(device != null && device.isOnline());
            case "confirmOffline":
                return ok(device != null && !device.isOnline());
            default:
                return fail(404, "no such call");
        }
    }

    /** The pass-through: the ISAPI request goes to the bound device named by the header. */
    private String device(String serial, String token, String method, String isapi, String body) {
        StandInDevice device = StandIn.deviceBySerial(serial);
        synchronized (this) {
            String phone = token == null ? null : tokens.get(token);
            if (phone == null) {
                return devResponse(401, "unauthorized", null);
            }
            Binding b = device == null ? null : bindings.get(device.cloudSerial());
            if (b == null || !b.phone.equals(phone) || !device.isOnline()) {
                return devResponse(20007, "device offline", null);
            }
        }
        String reply;
        try {
            reply = device.request(method, isapi, body);
        } catch (StandInDevice.Refused e) {
            reply = null;
        }
        if (reply == null) {
            reply = notSupported(isapi);
        }
        return devResponse(0, "success", reply);
    }

    private static String notSupported(String path) {
        String url = path.split("\\?")[0];
        if (path.contains("format=json")) {
            return "{\"requestURL\":\"" + url + "\",\"statusCode\":4,\"statusString\":\"Invalid Operation\",\"subStatusCode\":\"notSupport\",\"errorCode\":1073741825,\"errorMsg\":\"notSupport\"}";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ResponseStatus version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">\n"
                + "<requestURL>" + url + "</requestURL>\n<statusCode>4</statusCode>\n<statusString>Invalid Operation</statusString>\n"
                + "<subStatusCode>notSupport</subStatusCode>\n</ResponseStatus>";
    }

    private String devResponse(int code, String msg, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.addProperty("data", data);
        }
        return gson.toJson(o);
    }

    private String login(String phone) {
        String token = "standin-token-" + (tokenCount++);
        tokens.put(token, phone);
        JsonObject data = new JsonObject();
        data.addProperty("t", token);
        return ok(data);
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private static String secCategory(StandInDevice d) {
        switch (d.type) {
            case StandIn.ACAP:
                return "secWirelessAP";
            case StandIn.BRIDGE:
                return "secWirelessBridge";
            default:
                return "secWirelessRouter";
        }
    }

    private String ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", gson.toJsonTree(data));
        return gson.toJson(o);
    }

    private String fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return gson.toJson(o);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String bearer(String header) {
        if (header == null) {
            return null;
        }
        return header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
    }

    static String encrypt(String plain) {
        try {
            return CryptoHelper.encryptToString(plain.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resource(String name) {
        String text = resourceOrNull(name);
        if (text == null) {
            throw new IllegalStateException("stand-in cloud data missing: standin/cloud/" + name);
        }
        return text;
    }

    private static String resourceOrNull(String name) {
        if (name.contains("..")) {
            return null;
        }
        java.net.URL url = StandInCloud.class.getClassLoader().getResource("standin/cloud/" + name);
        if (url == null || name.isEmpty() || name.endsWith("/")) {
            return null;
        }
        try {
            if ("file".equals(url.getProtocol()) && new java.io.File(url.toURI()).isDirectory()) {
                return null;
            }
        } catch (java.net.URISyntaxException e) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return StandInDevice.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
