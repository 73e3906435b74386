package com.hikvision.netsdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;
import standin.StandInDevice;

/**
 * Stands in for the vendor's device SDK (HCNetSDK, native library behind a Java class): login to a
 * device at ip:port, logout, the last error, ISAPI requests tunnelled through
 * NET_DVR_STDXMLConfig, and the firmware upgrade calls. It talks to the stand-in devices of
 * standin.StandIn (found by ip and port). Error codes are the SDK's: 0 no error, 1 wrong user name
 * or password, 7 connection failed, 17 parameter error, 23 not supported, 43 buffer too small,
 * 47 no such user id, 3 not initialised, 11 (as the app reads it) the old password is wrong.
 */
public class HCNetSDK {

    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_NOSUPPORT = 23;
    public static final int NET_DVR_NOENOUGH_BUF = 43;
    public static final int NET_DVR_USERNOTEXIST = 47;

    private static HCNetSDK instance;

    private boolean initialised;
    private int nextUserId = 0;
    private int nextUpgradeHandle = 0;
    private final Map<Integer, StandInDevice> sessions = new HashMap<>();
    private final Map<Integer, Integer> upgradeStates = new HashMap<>();
    private final ThreadLocal<Integer> lastError = ThreadLocal.withInitial(() -> NET_DVR_NOERROR);

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    public synchronized boolean NET_DVR_Init() {
        initialised = true;
        return ok(true);
    }

    public synchronized boolean NET_DVR_Cleanup() {
        initialised = false;
        sessions.clear();
        return ok(true);
    }

    public synchronized boolean NET_DVR_SetNetworkEnvironment(int env) {
        return ok(true);
    }

    /** Returns a user id (>= 0) or -1; the error is 1 for a wrong user or password. */
    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (!initialised) {
            return fail(NET_DVR_NOINIT, -1);
        }
        StandInDevice device = StandIn.deviceAt(ip, port);
        if (device == null) {
            return fail(NET_DVR_NETWORK_FAIL_CONNECT, -1);
        }
        if (!device.checkLogin(user, password)) {
            return fail(NET_DVR_PASSWORD_ERROR, -1);
        }
        synchronized (this) {
            int userId = nextUserId++;
            sessions.put(userId, device);
            if (info != null) {
                byte[] serial = device.serial.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
            }
            return ok(userId);
        }
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        synchronized (this) {
            if (sessions.remove(userId) == null) {
                return fail(NET_DVR_USERNOTEXIST, false);
            }
        }
        return ok(true);
    }

    public int NET_DVR_GetLastError() {
        return lastError.get();
    }

    /**
     * Sends "METHOD /ISAPI/..." with the body to the logged-in device and copies its reply into
     * the output buffer. A GET of a document the device does not hold fails with 23.
     */
    public boolean NET_DVR_STDXMLConfig(int userId, NET_DVR_XML_CONFIG_INPUT in, NET_DVR_XML_CONFIG_OUTPUT out) {
        StandInDevice device;
        synchronized (this) {
            device = sessions.get(userId);
        }
        if (device == null) {
            return fail(NET_DVR_USERNOTEXIST, false);
        }
        if (in == null || in.lpRequestUrl == null) {
            return fail(NET_DVR_PARAMETER_ERROR, false);
        }
        String line = new String(in.lpRequestUrl, 0, Math.min(in.dwRequestUrlLen, in.lpRequestUrl.length), StandardCharsets.UTF_8).trim();
        int space = line.indexOf(' ');
        if (space < 0) {
            return fail(NET_DVR_PARAMETER_ERROR, false);
        }
        String method = line.substring(0, space);
        String path = line.substring(space + 1).trim();
        String body = in.lpInBuffer == null ? "" : new String(in.lpInBuffer, 0, Math.min(in.dwInBufferSize, in.lpInBuffer.length), StandardCharsets.UTF_8);
        String reply;
        try {
            reply = device.request(method, path, body);
        } catch (StandInDevice.Refused e) {
            return fail(e.code, false);
        }
        if (reply == null) {
            return fail(NET_DVR_NOSUPPORT, false);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        if (out != null) {
            if (out.lpOutBuffer == null || bytes.length > Math.min(out.dwOutBufferSize, out.lpOutBuffer.length)) {
                return fail(NET_DVR_NOENOUGH_BUF, false);
            }
            System.arraycopy(bytes, 0, out.lpOutBuffer, 0, bytes.length);
            out.dwReturnedXMLSize = bytes.length;
        }
        return ok(true);
    }

    /**
     * Sends a firmware file to the logged-in device. Returns an upgrade handle (>= 0), or -1 when
     * the user id or the file is not there.
     */
    public int NET_DVR_Upgrade(int userId, String fileName) {
        StandInDevice device;
        synchronized (this) {
            device = sessions.get(userId);
        }
        if (device == null) {
            return fail(NET_DVR_USERNOTEXIST, -1);
        }
        File file = fileName == null ? null : new File(fileName);
        if (file == null || !file.isFile()) {
            return fail(NET_DVR_PARAMETER_ERROR, -1);
        }
        device.receiveFirmware(file.getName(), file.length());
        synchronized (this) {
            int handle = nextUpgradeHandle++;
            // 1 = upgrade succeeded (the SDK's state numbers: 1 done, 2 running, 3 failed)
            upgradeStates.put(handle, 1);
            return ok(handle);
        }
    }

    public int NET_DVR_GetUpgradeState(int handle) {
        Integer state;
        synchronized (this) {
            state = upgradeStates.get(handle);
        }
        if (state == null) {
            return fail(NET_DVR_PARAMETER_ERROR, -1);
        }
        return ok(state);
    }

    public boolean NET_DVR_CloseUpgradeHandle(int handle) {
        synchronized (this) {
            if (upgradeStates.remove(handle) == null) {
                return fail(NET_DVR_PARAMETER_ERROR, false);
            }
        }
        return ok(true);
    }

    /** The stand-in device a user id is logged in to, or null (for the alarm channel). */
    synchronized StandInDevice sessionDevice(int userId) {
        return sessions.get(userId);
    }

    void setLastError(int code) {
        lastError.set(code);
    }

    /** Forgets every session (StandIn.reset). */
    public synchronized void standInReset() {
        sessions.clear();
        upgradeStates.clear();
    }

    private <T> T ok(T value) {
        lastError.set(NET_DVR_NOERROR);
        return value;
    }

    private <T> T fail(int code, T value) {
        lastError.set(code);
        return value;
    }
}
