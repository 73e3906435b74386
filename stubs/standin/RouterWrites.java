package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stands in for what a router or mesh router does with the writes whose result shows under
 * another ISAPI path than the one written: a terminal renamed (deviceInfoCfg) shows in the
 * terminal list (deviceInfo), a speed limit set for one terminal (speedLimitCfg with one entry)
 * joins the held speed limit list, a blacklist add/delete (macFilterCfg with an operation) changes
 * the held blacklist, and a node added (addMESHNode) joins the node list and leaves the search
 * result, a node's location and LED set (MESHNodeCfg) or nodes deleted (delMESHNodelList) change
 * the node list, a remote upgrade brings the nodes to the offered firmware, and a disk formatted
 * (hdd/&lt;id&gt;/format) frees its space and reports the format done; on the AC, AP groups added
 * or deleted and APs moved between them change the held AP group list; an IP and MAC binding added
 * or deleted changes the held binding list; the AC's one-click activation activates its APs, and an
 * AC or AP firmware upgrade brings it to the offered version; the bridge's quick setup sent reads
 * as completed; a WAN's connection type or static address saved shows in its status; a Wi-Fi saved
 * on the AC (for an AP group, or its own, the default group's) changes its Wi-Fi groups, which AP
 * groups added or deleted join or leave; a radio's channel set by hand becomes its current channel,
 * also in the AC's AP list. Returns the
 * document to hold at the written path, or null to hold the body as sent.
 */
final class RouterWrites {

    private static final String WIFI_GROUPS = "/ISAPI/System/Network/interfaces/bssParaCfg/APGroup";

    /** A radio's fields as rfParaCfg sends them, and as the AC's AP list shows them. */
    private static final String[][] RADIO_IN_AP_LIST = {{"rfSwitch", "rfEnabled"}, {"channel", "channel"},
            {"currentChannel", "currentChannel"}, {"txPowerLevel", "txPowerLevel"}};

    private RouterWrites() {
    }

    static String apply(StandInDevice device, String key, String body) {
        if (key.equals("/ISAPI/System/remoteUpgrade")) {
            return upgradeNodes(device);
        }
        if (key.startsWith("/ISAPI/ContentMgmt/Storage/hdd/") && key.endsWith("/format")) {
            return formatDisk(device, key.split("/")[5]);
        }
        if (key.equals("/ISAPI/System/onlineUpgrade/upgradeWithoutDownload")) {
            return upgradeFirmware(device);
        }
        if (key.matches("/ISAPI/System/Network/(PPPoE/\\d+|interfaces/\\d+/ipAddress)")) {
            wanStatus(device, key, body);
            return null;
        }
        JsonObject set = parse(body);
        if (set == null) {
            return null;
        }
        switch (key) {
            case "/ISAPI/Transfers/Routers/quickSetupCfg": {
                // the bridge's quick setup sent: its status reads as done
                JsonObject cfg = set.getAsJsonObject("QuickSetupCfg");
                if (cfg != null && cfg.has("enabled") && cfg.get("enabled").getAsBoolean()) {
                    cfg.addProperty("status", "completed");
                }
                return set.toString();
            }
            case "/ISAPI/Transfers/Routers/deviceInfoCfg": {
                JsonObject cfg = set.getAsJsonObject("DeviceInfoCfg");
                JsonObject list = parse(device.document("/ISAPI/Transfers/Routers/deviceInfo"));
                if (cfg != null && list != null && list.has("DeviceInfoList")) {
                    for (JsonElement e : list.getAsJsonArray("DeviceInfoList")) {
                        JsonObject info = e.getAsJsonObject().getAsJsonObject("DeviceInfo");
                        if (info.get("deviceMac").getAsString().equalsIgnoreCase(cfg.get("deviceMac").getAsString())) {
                            info.add("deviceName", cfg.get("deviceName"));
                        }
                    }
                    device.putDocument("/ISAPI/Transfers/Routers/deviceInfo", list.toString());
                }
                return null;
            }
            case "/ISAPI/Transfers/Routers/speedLimitCfg": {
                JsonObject cfg = set.getAsJsonObject("SpeedLimitCfg");
                JsonObject held = parse(device.document(key));
                if (cfg == null || held == null || !held.has("SpeedLimitList")) {
                    return null;
                }
                JsonArray list = held.getAsJsonArray("SpeedLimitList");
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonObject one = list.get(i).getAsJsonObject().getAsJsonObject("SpeedLimitCfg");
                    if (one.get("macAddress").getAsString().equalsIgnoreCase(cfg.get("macAddress").getAsString())) {
                        list.remove(i);
                    }
                }
                JsonObject entry = new JsonObject();
                entry.add("SpeedLimitCfg", cfg);
                list.add(entry);
                return held.toString();
            }
            case "/ISAPI/Transfers/Routers/macFilterCfg": {
                JsonObject cfg = set.getAsJsonObject("MacFilterCfg");
                JsonObject held = parse(device.document(key));
                if (cfg == null || held == null || !cfg.has("macFilterOp")) {
                    return null;
                }
                JsonArray list = held.has("MacFilterlist") ? held.getAsJsonArray("MacFilterlist") : new JsonArray();
                boolean add = "add".equals(cfg.get("macFilterOp").getAsString());
                for (JsonElement e : cfg.getAsJsonArray("macFilterlist")) {
                    String mac = e.getAsJsonObject().get("macFilter").getAsString();
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getAsJsonObject().getAsJsonObject("MacFilter").get("macFilter").getAsString().equalsIgnoreCase(mac)) {
                            list.remove(i);
                        }
                    }
                    if (add) {
                        JsonObject entry = new JsonObject();
                        entry.add("MacFilter", e);
                        list.add(entry);
                    }
                }
                held.add("MacFilterlist", list);
                return held.toString();
            }
            case "/ISAPI/Transfers/Routers/addMESHNode": {
                JsonObject node = set.getAsJsonObject("AddMESHNode");
                JsonObject nodes = parse(device.document("/ISAPI/Transfers/Routers/nodeInfoList"));
                if (node == null || nodes == null) {
                    return null;
                }
                String sn = node.get("serialNumber").getAsString();
                JsonObject info = new JsonObject();
                info.addProperty("serialNumber", sn);
                info.addProperty("role", "0");
                info.addProperty("onlineStatus", "online");
                info.addProperty("location", "");
                info.addProperty("mode", device.model);
                info.add("assocList", new JsonArray());
                JsonObject entry = new JsonObject();
                entry.add("NodeInfo", info);
                nodes.getAsJsonArray("NodeInfoList").add(entry);
                JsonObject found = parse(device.document("/ISAPI/Transfers/Routers/serachNode"));
                if (found != null && found.has("SerachNode")) {
                    JsonArray list = found.getAsJsonArray("SerachNode");
                    for (int i = list.size() - 1; i >= 0; i--) {
                        JsonObject hit = list.get(i).getAsJsonObject();
                        if (hit.get("serialNumber").getAsString().equals(sn)) {
                            // the node joins with what it reported when found (firmware, address, MACs)
                            for (String k : hit.keySet()) {
                                if (!info.has(k)) {
                                    info.add(k, hit.get(k));
                                }
                            }
                            list.remove(i);
                        }
                    }
                    device.putDocument("/ISAPI/Transfers/Routers/serachNode", found.toString());
                }
                device.putDocument("/ISAPI/Transfers/Routers/nodeInfoList", nodes.toString());
                return null;
            }
            case "/ISAPI/Transfers/Routers/MESHNodeCfg":
            case "/ISAPI/Transfers/Routers/delMESHNodelList": {
                JsonObject nodes = parse(device.document("/ISAPI/Transfers/Routers/nodeInfoList"));
                if (nodes == null || !nodes.has("NodeInfoList")) {
                    return null;
                }
                JsonArray list = nodes.getAsJsonArray("NodeInfoList");
                JsonObject cfg = set.getAsJsonObject("MESHNodeCfg");
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonObject info = list.get(i).getAsJsonObject().getAsJsonObject("NodeInfo");
                    String sn = info.get("serialNumber").getAsString();
                    if (cfg != null && sn.equals(cfg.get("serialNumber").getAsString())) {
                        info.add("location", cfg.get("nodeLocation"));
                        info.addProperty("led", cfg.get("enableLED").getAsBoolean() ? 1 : 0);
                    }
                    if (set.has("DelMESHNodelList")) {
                        for (JsonElement e : set.getAsJsonArray("DelMESHNodelList")) {
                            if (sn.equals(e.getAsJsonObject().getAsJsonObject("DelMESHNodel").get("serialNumber").getAsString())) {
                                list.remove(i);
                            }
                        }
                    }
                }
                device.putDocument("/ISAPI/Transfers/Routers/nodeInfoList", nodes.toString());
                return null;
            }
            case "/ISAPI/Transfers/AC/APGroup/add":
            case "/ISAPI/Transfers/AC/APGroup/delete":
            case "/ISAPI/Transfers/AC/AP/APGroup/add":
            case "/ISAPI/Transfers/AC/AP/APGroup/delete":
                apGroups(device, key, set);
                return null;
            case "/ISAPI/Transfers/Routers/ipAndMacBinding":
            case "/ISAPI/Transfers/Routers/ipAndMacBinding/delete":
                return bindings(device, key, set);
            case "/ISAPI/Transfers/Routers/oneClickActivation":
                activateAps(device);
                return null;
            case "/ISAPI/System/Network/interfaces/bssParaCfg":
                return wifiGroups(device, set);
            case "/ISAPI/System/Network/interfaces/rfParaCfg":
                return channels(device, set);
            default:
                return null;
        }
    }

    /**
     * The IP and MAC bindings: the whole list sent (PUT) is held as sent, one binding added (POST)
     * joins the held list in place of any with its MAC, and the MACs sent to /delete leave it.
     */
    private static String bindings(StandInDevice device, String key, JsonObject set) {
        String path = "/ISAPI/Transfers/Routers/ipAndMacBinding";
        JsonObject held = parse(device.document(path));
        if (set.has("IpAndMacBindingList") || held == null || !held.has("IpAndMacBindingList")) {
            return null;
        }
        JsonArray list = held.getAsJsonArray("IpAndMacBindingList");
        JsonArray gone = set.has("MacAddressList") ? set.getAsJsonArray("MacAddressList") : new JsonArray();
        if (set.has("macAddress")) {
            gone.add(set);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            String mac = list.get(i).getAsJsonObject().get("macAddress").getAsString();
            for (JsonElement e : gone) {
                if (mac.equalsIgnoreCase(e.getAsJsonObject().get("macAddress").getAsString())) {
                    list.remove(i);
                    break;
                }
            }
        }
        if (set.has("macAddress")) {
            JsonObject added = set.deepCopy();
            added.addProperty("bindingStatus", "bind");
            added.addProperty("bindingType", "manual");
            list.add(added);
        }
        if (key.endsWith("/delete")) {
            device.putDocument(path, held.toString());
            return null;
        }
        return held.toString();
    }

    /** One-click activation on the AC: its APs not activated take the AC's admin password. */
    private static void activateAps(StandInDevice device) {
        JsonObject held = parse(device.document(StandInDevice.AP_LIST));
        if (held == null || !held.has("ApInfoSearchRes")) {
            return;
        }
        for (JsonElement e : held.getAsJsonObject("ApInfoSearchRes").getAsJsonObject("ApInfoList").getAsJsonArray("ApInfo")) {
            JsonObject ap = e.getAsJsonObject();
            if ("inactivated".equals(ap.get("apActiveStatus").getAsString())) {
                ap.addProperty("apActiveStatus", "activated");
                StandInDevice apDevice = StandIn.deviceAt(ap.get("apIp").getAsString(), device.port);
                if (apDevice != null) {
                    apDevice.activate(device.password());
                }
            }
        }
        device.putDocument(StandInDevice.AP_LIST, held.toString());
    }

    /**
     * An AC or AP upgraded runs the firmware it was offered (firmwareVersionInfo): its device info
     * and, for an AP, its row in the AC's AP list show that version.
     */
    private static String upgradeFirmware(StandInDevice device) {
        JsonObject version = parse(device.document("/ISAPI/System/firmwareVersionInfo"));
        if (version == null) {
            return null;
        }
        JsonObject offered = version.getAsJsonObject("FirmwareVersionInfo");
        String latest = offered.get("softwareVersion").getAsString();
        offered.addProperty("latestVersion", true);
        device.putDocument("/ISAPI/System/firmwareVersionInfo", version.toString());
        String info = device.document("/ISAPI/System/deviceInfo");
        if (info != null) {
            device.putDocument("/ISAPI/System/deviceInfo", info.replaceAll("<firmwareVersion>[^<]*<", "<firmwareVersion>" + latest.split(" ")[0] + "<")
                    .replaceAll("<softwareVersion>[^<]*<", "<softwareVersion>" + latest + "<"));
        }
        StandInDevice ac = StandIn.device(StandIn.ACAP);
        JsonObject aps = parse(ac.document(StandInDevice.AP_LIST));
        if (aps != null && aps.has("ApInfoSearchRes")) {
            for (JsonElement e : aps.getAsJsonObject("ApInfoSearchRes").getAsJsonObject("ApInfoList").getAsJsonArray("ApInfo")) {
                JsonObject ap = e.getAsJsonObject();
                if (ap.get("apIp").getAsString().equals(device.ip)) {
                    ap.addProperty("softwareVersion", latest);
                    ap.addProperty("apIsLatestVersion", true);
                }
            }
            ac.putDocument(StandInDevice.AP_LIST, aps.toString());
        }
        return null;
    }

    /**
     * The AC's AP groups: a group added or deleted (APGroup/add, /delete; a deleted group's APs go
     * back to default-group), APs moved into a group (AP/APGroup/add) or out of it, back to
     * default-group (AP/APGroup/delete).
     */
    private static void apGroups(StandInDevice device, String key, JsonObject set) {
        String path = "/ISAPI/Transfers/AC/APGroup";
        JsonObject held = parse(device.document(path));
        if (held == null || !held.has("APGroupList") || !set.has("APGroupList")) {
            return;
        }
        JsonArray groups = held.getAsJsonArray("APGroupList");
        boolean aps = key.contains("/AP/APGroup/");
        boolean add = key.endsWith("/add");
        for (JsonElement e : set.getAsJsonArray("APGroupList")) {
            JsonObject sent = e.getAsJsonObject();
            String name = sent.get("APGroupName").getAsString();
            JsonObject group = group(groups, name);
            if (aps) {
                moveAps(groups, apList(sent), add ? name : "default-group");
            } else if (add && group == null) {
                group = new JsonObject();
                group.addProperty("APGroupName", name);
                group.add("APList", new JsonArray());
                groups.add(group);
                wifiGroup(device, name, true);
            } else if (!add && group != null) {
                groups.remove(group);
                moveAps(groups, apList(group), "default-group");
                wifiGroup(device, name, false);
            }
        }
        device.putDocument(path, held.toString());
    }

    /** A group added joins the Wi-Fi groups, with no Wi-Fi yet; a group deleted leaves them. */
    private static void wifiGroup(StandInDevice device, String name, boolean add) {
        JsonObject held = parse(device.document(WIFI_GROUPS));
        if (held == null || !held.has("APGroupBSSList")) {
            return;
        }
        JsonArray list = held.getAsJsonArray("APGroupBSSList");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (name.equals(list.get(i).getAsJsonObject().get("APGroupName").getAsString())) {
                list.remove(i);
            }
        }
        if (add) {
            JsonObject group = new JsonObject();
            group.addProperty("APGroupName", name);
            group.add("BssParaCfg", new JsonArray());
            list.add(group);
        }
        device.putDocument(WIFI_GROUPS, held.toString());
    }

    /**
     * The AC's Wi-Fi by AP group: a Wi-Fi saved for a group (APGroupName with its BssParaCfg)
     * changes that group's entries (by id and band); the AC's own Wi-Fi (sent without a group) is
     * the default group's, and the default group's is the AC's own. Returns the AC's own Wi-Fi to
     * hold, or null to hold the body as sent.
     */
    private static String wifiGroups(StandInDevice device, JsonObject set) {
        JsonObject held = parse(device.document(WIFI_GROUPS));
        if (held == null || !held.has("APGroupBSSList") || !set.has("BssParaCfg")) {
            return null;
        }
        String name = set.has("APGroupName") ? set.get("APGroupName").getAsString() : "default-group";
        for (JsonElement g : held.getAsJsonArray("APGroupBSSList")) {
            JsonObject group = g.getAsJsonObject();
            if (name.equals(group.get("APGroupName").getAsString())) {
                if (!group.has("BssParaCfg") || !group.get("BssParaCfg").isJsonArray()) {
                    group.add("BssParaCfg", new JsonArray());
                }
                mergeBss(group.getAsJsonArray("BssParaCfg"), set.getAsJsonArray("BssParaCfg"));
            }
        }
        device.putDocument(WIFI_GROUPS, held.toString());
        if (!set.has("APGroupName")) {
            return null;
        }
        JsonObject own = parse(device.document("/ISAPI/System/Network/interfaces/bssParaCfg"));
        if (own != null && own.has("BssParaCfg") && name.equals("default-group")) {
            mergeBss(own.getAsJsonArray("BssParaCfg"), set.getAsJsonArray("BssParaCfg"));
        }
        return own == null ? null : own.toString();
    }

    /** Each Wi-Fi entry sent takes the place of the held one with its id and band, or joins. */
    private static void mergeBss(JsonArray held, JsonArray sent) {
        for (JsonElement e : sent) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject same = null;
            for (JsonElement h : held) {
                JsonObject one = h.getAsJsonObject();
                if (one.get("id").getAsInt() == entry.get("id").getAsInt()
                        && one.get("freqBandFlag").getAsInt() == entry.get("freqBandFlag").getAsInt()) {
                    same = one;
                }
            }
            if (same == null) {
                held.add(entry.deepCopy());
            } else {
                for (java.util.Map.Entry<String, JsonElement> member : entry.entrySet()) {
                    same.add(member.getKey(), member.getValue());
                }
            }
        }
    }

    /**
     * A radio's channel set by hand (not 0, auto) becomes its current channel; on an AP of the AC,
     * the AP's row in the AC's AP list then shows each radio's switch, channel and power as set.
     */
    private static String channels(StandInDevice device, JsonObject set) {
        if (!set.has("RfParaCfg")) {
            return null;
        }
        JsonArray radios = set.getAsJsonArray("RfParaCfg");
        for (JsonElement e : radios) {
            JsonObject rf = e.getAsJsonObject();
            if (rf.has("currentChannel") && rf.has("channel") && rf.get("channel").getAsInt() != 0) {
                rf.add("currentChannel", rf.get("channel"));
            }
        }
        StandInDevice ac = StandIn.device(StandIn.ACAP);
        JsonObject aps = parse(ac.document(StandInDevice.AP_LIST));
        if (aps != null && aps.has("ApInfoSearchRes")) {
            for (JsonElement e : aps.getAsJsonObject("ApInfoSearchRes").getAsJsonObject("ApInfoList").getAsJsonArray("ApInfo")) {
                JsonObject ap = e.getAsJsonObject();
                if (!ap.get("apIp").getAsString().equals(device.ip) || !ap.has("rfInfo")) {
                    continue;
                }
                for (JsonElement r : ap.getAsJsonArray("rfInfo")) {
                    JsonObject info = r.getAsJsonObject();
                    for (JsonElement s : radios) {
                        JsonObject rf = s.getAsJsonObject();
                        if (!rf.has("rfFlag") || rf.get("rfFlag").getAsInt() != info.get("bandFlag").getAsInt()) {
                            continue;
                        }
                        for (String[] name : RADIO_IN_AP_LIST) {
                            if (rf.has(name[0])) {
                                info.add(name[1], rf.get(name[0]));
                            }
                        }
                    }
                }
            }
            ac.putDocument(StandInDevice.AP_LIST, aps.toString());
        }
        return set.toString();
    }

    /**
     * The WAN's status (PPPoE/&lt;id&gt;/status, and its entry of PPPoE/status) follows what is
     * saved for that WAN: its connection type (PPPoE/&lt;id&gt;) and its static address
     * (interfaces/&lt;id&gt;/ipAddress). An interface with no PPPoE/&lt;id&gt; (a LAN) has no status.
     */
    private static void wanStatus(StandInDevice device, String key, String body) {
        String id = key.split("/")[5];
        boolean address = key.endsWith("/ipAddress");
        if (body == null || device.document("/ISAPI/System/Network/PPPoE/" + id) == null
                || address && !"static".equals(element(body, "addressingType"))) {
            return;
        }
        for (String path : new String[]{"/ISAPI/System/Network/PPPoE/" + id + "/status", "/ISAPI/System/Network/PPPoE/status"}) {
            String held = device.document(path);
            if (held == null) {
                continue;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<PPPoEStatus(\\s[^>]*)?>[\\s\\S]*?</PPPoEStatus>").matcher(held);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                String status = m.group();
                if (id.equals(element(status, "id"))) {
                    status = address ? withAddress(status, body) : status.replaceAll("<connectedType>[^<]*</connectedType>",
                            "<connectedType>" + element(body, "connectType") + "</connectedType>");
                }
                m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(status));
            }
            m.appendTail(out);
            device.putDocument(path, out.toString());
        }
    }

    private static final String NESTED = "<(DefaultGateway|PrimaryDNS|SecondaryDNS)>[\\s\\S]*?</\\1>\\s*";

    /** A WAN status with the address, mask, gateway and DNS of a static address sent. */
    private static String withAddress(String status, String sent) {
        String flat = status.replaceAll(NESTED, "");
        for (String tag : new String[]{"ipAddress", "subnetMask"}) {
            String value = element(sent, tag);
            if (value != null) {
                flat = flat.replaceFirst("<" + tag + ">[^<]*</" + tag + ">", "<" + tag + ">" + value + "</" + tag + ">");
            }
        }
        StringBuilder nested = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(NESTED).matcher(sent);
        while (m.find()) {
            nested.append(m.group().trim()).append('\n');
        }
        return flat.replace("</PPPoEStatus>", nested + "</PPPoEStatus>");
    }

    /** The text of an element at the top of an XML document (not one in its gateway or DNS), or null. */
    private static String element(String xml, String tag) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml.replaceAll(NESTED, ""));
        return m.find() ? m.group(1) : null;
    }

    /** Takes each AP (by MAC) out of the group that holds it and puts it into the named group. */
    private static void moveAps(JsonArray groups, JsonArray aps, String to) {
        for (JsonElement a : aps) {
            String mac = a.getAsJsonObject().get("macAddress").getAsString();
            JsonObject ap = a.getAsJsonObject().deepCopy();
            for (JsonElement g : groups) {
                JsonArray list = apList(g.getAsJsonObject());
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getAsJsonObject().get("macAddress").getAsString().equalsIgnoreCase(mac)) {
                        ap = list.remove(i).getAsJsonObject();
                    }
                }
            }
            ap.addProperty("apGroupName", to);
            JsonObject target = group(groups, to);
            if (target != null) {
                apList(target).add(ap);
            }
        }
    }

    private static JsonObject group(JsonArray groups, String name) {
        for (JsonElement g : groups) {
            if (name.equals(g.getAsJsonObject().get("APGroupName").getAsString())) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray apList(JsonObject group) {
        if (!group.has("APList") || !group.get("APList").isJsonArray()) {
            group.add("APList", new JsonArray());
        }
        return group.getAsJsonArray("APList");
    }

    /** Formatting a disk frees all its space; its format status then reports the format done. */
    private static String formatDisk(StandInDevice device, String id) {
        String hdd = device.document("/ISAPI/ContentMgmt/Storage/hdd");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<id>" + id + "</id>[\\s\\S]*?<capacity>(\\d+)</capacity>").matcher(hdd == null ? "" : hdd);
        if (!m.find()) {
            return null;
        }
        int end = hdd.indexOf("</hdd>", m.start());
        device.putDocument("/ISAPI/ContentMgmt/Storage/hdd", hdd.substring(0, m.start())
                + hdd.substring(m.start(), end).replaceAll("<freeSpace>\\d+</freeSpace>", "<freeSpace>" + m.group(1) + "</freeSpace>") + hdd.substring(end));
        device.putDocument("/ISAPI/ContentMgmt/Storage/hdd/" + id + "/formatStatus", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<formatStatus version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">\n<formating>false</formating>\n<percent>100</percent>\n</formatStatus>");
        return null;
    }

    /** A remote upgrade brings every node of the device's model to the firmware version it offers. */
    private static String upgradeNodes(StandInDevice device) {
        JsonObject nodes = parse(device.document("/ISAPI/Transfers/Routers/nodeInfoList"));
        JsonObject version = parse(device.document("/ISAPI/System/firmwareVersionInfo"));
        if (nodes == null || version == null || !nodes.has("NodeInfoList")) {
            return null;
        }
        JsonElement latest = version.getAsJsonObject("FirmwareVersionInfo").get("softwareVersion");
        for (JsonElement e : nodes.getAsJsonArray("NodeInfoList")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("NodeInfo");
            if (device.model.equals(info.get("mode").getAsString())) {
                info.add("fwVersion", latest);
            }
        }
        device.putDocument("/ISAPI/Transfers/Routers/nodeInfoList", nodes.toString());
        return null;
    }

    private static JsonObject parse(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
