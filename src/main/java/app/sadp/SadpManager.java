/*
 * Runs SADP discovery of devices on the local network through the Sadp SDK singleton and keeps the
 * accepted results. startSearch records the search type, clears the list and registers
 * findCallback. The SDK then calls findCallback for each reply; it maps the device type to a local
 * type, filters by network and model name, appends the device and notifies every listener with the
 * whole list. restartInquiry clears the list and resends an inquiry, stopSearch stops only if
 * started, and reinitialize chains the two. Each int-returning SDK wrapper returns 0 on success or
 * the SDK's last error code.
 */
package app.sadp;

import android.text.TextUtils;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hikvision.sadp.DeviceFindCallBack_V40;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEVICE_INFO_V40;
import com.hikvision.sadp.Sadp;

import app.core.AppManager;
import app.util.AppLog;
import app.util.ComUtils;

import hik.wireless.common.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sadp管理类，用于发现局域网内的设备
 */
public class SadpManager {
    /**
     * Accepted devices in arrival order, unique by IPv4 address. It is cleared by startSearch and
     * restartInquiry.
     */
    public List<SadpDeviceInfo> devices = new ArrayList<>();
    /**
     * Set only after SADP_Start_V40 succeeds and cleared only after SADP_Stop succeeds.
     */
    public boolean started = false;
    /**
     * Chooses the type table used in findCallback. A value of 1 maps into local types 1 to 5 and 2
     * maps into 100. Any other value leaves every device at -1, so none are kept.
     */
    public int searchType = 0;
    public static SadpManager instance;

    public static synchronized SadpManager getInstance() {
        if (instance == null) {
            instance = new SadpManager();
        }
        return instance;
    }

    public int activateDevice(String serialNum, String password) {
        int result = Sadp.getInstance().SADP_ActivateDevice(serialNum, password);
        boolean isSucc;
        int errorCode = 0;
        // The SDK returns 1 on success. Any other result reads SADP_GetLastError, so the method
        // returns 0 on success or that code.
        if (result == 1) {
            isSucc = true;
        } else {
            isSucc = false;
        }
        if (!isSucc) {
            errorCode = Sadp.getInstance().SADP_GetLastError();
            LogUtils.e("SADP_ActivateDevice fail --> code:" + errorCode);
        }
        return errorCode;
    }

    public DeviceFindCallBack_V40 findCallback = new DeviceFindCallBack_V40() {
        /**
         * SADP_Start_V40成功后，SDK在接收到SADP设备响应后调用该回调函数
         */
        @Override
        public void fDeviceFindCallBack_V40(SADP_DEVICE_INFO_V40 sadp_device_info) {
            if (sadp_device_info == null) {
                LogUtils.e("sadp_device_info is null ");
                return;
            }
            // Replies are ignored until the app has both a device serial and a host address, which
            // the type 1 and type 2 checks below read.
            if (TextUtils.isEmpty(AppManager.instance.getDevSn()) || TextUtils.isEmpty(AppManager.instance.getHostAddress())) {
                return;
            }
            SADP_DEVICE_INFO deviceInfo = sadp_device_info.struSadpDeviceInfo;
            if (deviceInfo == null) {
                LogUtils.e("deviceInfo is null ");
                return;
            }
            // The SDK fields are byte arrays. trim removes every char at or below a space, which
            // strips NUL padding around the text.
            String devDesc = new String(deviceInfo.szDevDesc).trim();
            int devType = deviceInfo.dwDeviceType;
            String serialNo = new String(deviceInfo.szSerialNO).trim();
            String ipv4 = new String(deviceInfo.szIPv4Address).trim();
            int port = deviceInfo.dwPort;
            String mac = new String(deviceInfo.szMAC).trim();
            String ipv6 = new String(deviceInfo.szIPv6Address).trim();
            // For example, a byActivated of 0 gives true and 1 gives false.
            boolean isActive = String.valueOf(deviceInfo.byActivated).equals("0");
            // Two SDK text fields are reused. szDSPVersion is compared as the 2.4 GHz SSID, and
            // szOEMinfo serves both as the 5 GHz SSID and as the "AP" model marker.
            String ssid24G = new String(deviceInfo.szDSPVersion).trim();
            String apModel = new String(deviceInfo.szOEMinfo).trim();
            int deviceLocalType = -1;
            // Sadp搜索设备过滤
            if (searchType == 1) {
                // Ranges are tested in order and the first match wins. For example, 0xA90026 gives
                // 1, 0xA9002B gives 2, 0xA90300 gives 3, 0xA9001C gives 4 and 0xA90030 gives 5.
                // 0xA90024 matches none and stays -1.
                if ((devType >= 0xA90025 && devType <= 0xA90029) || (devType >= 0xA90100 && devType <= 0xA901FF)) {
                    deviceLocalType = 1;
                } else if (devType >= 0xA9002A && devType <= 0xA9002D) {
                    deviceLocalType = 2;
                } else if ((devType >= 0xA90015 && devType <= 0xA9001A) || (devType >= 0xA90300 && devType <= 0xA903FF)) {
                    deviceLocalType = 3;
                } else if ((devType >= 0xA9001B && devType <= 0xA90023)) {
                    deviceLocalType = 4;
                } else if ((devType >= 0xA90000 && devType <= 0xA90010)
                        || (devType >= 0xA9002E && devType <= 0xA90035)
                        || (devType >= 0xA9000D && devType <= 0xA90014)) {
                    deviceLocalType = 5;
                }
            } else if (searchType == 2) {
                // For example, 0x1234 or 0x20010 gives 100. Any other type stays -1.
                if ((devType >= 0x1000 && devType <= 0x1fff)
                        || (devType >= 0x9000 && devType <= 0x93ff)
                        || (devType >= 0x20000 && devType <= 0x2ffff)
                ) {
                    deviceLocalType = 100;
                }
            }
            AppLog.debug("find SADP Dev --> " + "--ip:" + ipv4 + " devDesc:" + devDesc + " localType:" + deviceLocalType);
            // An empty IPv4 address is dropped before the duplicate check, because that check keys
            // on the address.
            if (TextUtils.isEmpty(ipv4)) {
                LogUtils.e("device ip is null");
                return;
            }
            // A device already listed with the same IPv4 address is skipped. Repeated replies from
            // the 60-second automatic inquiry therefore add nothing.
            for (SadpDeviceInfo sadpDeviceInfo : devices) {
                if (sadpDeviceInfo.getIpV4Address().equals(ipv4)) {
                    LogUtils.e("device is already exist");
                    return;
                }
            }
            // 验证是否为单独的来宾Wifi
            if (deviceLocalType == 2) {
                // 当前连接的Wifi
                String hostAddress = AppManager.instance.getHostAddress();
                String ssid = ComUtils.filterValidChars(apModel);
                LogUtils.i("check guest --> curSsid:" + hostAddress + " ssid24g:" + ssid24G + " ssid5g:" + ssid);
                // isGuestSsid returns false only when a host address is present but contains
                // neither SSID. Such a type 2 device is dropped.
                if (!isGuestSsid(hostAddress, ssid24G, ssid)) {
                    LogUtils.e("cur wifi is guest network");
                    return;
                }
            }
            // 如果是路由器设备需要判断是否是同一网络
            if (deviceLocalType == 1) {
                String mSN = AppManager.instance.getDevSn();
                if (devDesc.equals("DS-3WR-HC12-E")) {
                    // This model is matched by the derived-MAC rule instead of the "AP" and subnet
                    // checks.
                    boolean isFitMac = isDS_3WR_HC12_E(mac, mSN);
                    if (!isFitMac) {
                        return;
                    }
                } else {
                    LogUtils.i("AP model  --> " + apModel);
                    // A device whose OEM field is exactly "AP" is dropped.
                    boolean isAP = apModel.equals("AP");
                    if (isAP) {
                        LogUtils.e("AP model rou is not support");
                        return;
                    }
                    // With an empty serial the subnet check is skipped and the device passes.
                    if (!TextUtils.isEmpty(mSN) && !isSameSubnetwork(mac, mSN)) {
                        LogUtils.e("The device does not belong to the network");
                        return;
                    }
                }
            }
            // Final gate: a known local type other than 4, a description starting with DS-, WR- or
            // ZD-, and neither of the two excluded model names. For example, a "DS-..." device of
            // type 1 passes, while type 4 or a "AB-..." description does not.
            if (deviceLocalType != -1 && deviceLocalType != 4
                    && (devDesc.startsWith("DS-") || devDesc.startsWith("WR-") || devDesc.startsWith("ZD-"))
                    && !(devDesc.equals("DS-3WS128-H") || devDesc.equals("DS-3WS1024-H"))) {
                SadpDeviceInfo sadpEntity = new SadpDeviceInfo(devDesc, devType, serialNo, ipv4, port, mac, ipv6, isActive, deviceLocalType, 1, "");
                devices.add(sadpEntity);
                if (!CollectionUtils.isEmpty(listeners)) {
                    for (DeviceListener listener : listeners) {
                        // Each listener receives the live list, not a copy, after every addition.
                        listener.onDevicesChanged(devices);
                    }
                }
            }
        }
    };

    /**
     * 判断两个mac地址的差值是否小于16
     */
    public final boolean isSameSubnetwork(String mac1, String mac2) {
        long mac_2;
        long mac_1;
        long differenceValue;
        int weight = 16;
        mac_1 = VerifyUtils.macToLong(mac2);
        mac_2 = VerifyUtils.macToLong(mac1);
        // The two MACs are turned into longs by VerifyUtils.macToLong, and the absolute difference
        // must be below 16. For example, longs 0x10 and 0x1F differ by 15 and match, while 0x10
        // and 0x20 differ by 16 and do not.
        differenceValue = Math.abs(mac_2 - mac_1);
        return differenceValue < weight;
    }

    /***
     * 验证Sadp设备的Mac地址是否与当前连接的设备匹配
     * @param sadpMAC sadp查看mac地址
     * @param phoneMAC 连接wifi的mac地址
     * */
    public final boolean isDS_3WR_HC12_E(String sadpMAC, String phoneMAC) {
        LogUtils.d("isDS_3WR_HC12_E sadpMAC --> " + sadpMAC + ", phoneMAC --> " + phoneMAC);
        if (TextUtils.isEmpty(sadpMAC) || TextUtils.isEmpty(phoneMAC)) {
            LogUtils.d("isDS_3WR_HC12_E sadpMAC or phoneMAC is empty  ");
            return false;
        }
        try {
            // Direct match first: the phone MAC is lowercased with colons turned into dashes and
            // compared to the lowercased SADP MAC. For example, "AA:BB:CC:DD:EE:FF" equals
            // "aa-bb-cc-dd-ee-ff".
            if (sadpMAC.toLowerCase().equals(phoneMAC.toLowerCase().replaceAll(":", "-"))) {
                LogUtils.d("isDS_3WR_HC12_E sadpMAC = phoneMAC wifi0");
                return true;
            }
            boolean result = false;
            // The phone MAC is split on colons and the SADP MAC on dashes. Fewer than four parts
            // throws an index exception, which is caught below and gives false.
            String[] phoneArray = phoneMAC.toLowerCase().split(":");
            String[] sadpArray = sadpMAC.toLowerCase().split("-");

            if (ArrayUtils.isEmpty(phoneArray) || ArrayUtils.isEmpty(sadpArray)) {
                LogUtils.d("isDS_3WR_HC12_E phoneArray or sadpArray is empty  ");
                return false;
            }
            //取0.3数值转10进制
            int phone1 = Integer.parseInt(phoneArray[0], 16);
            int phone4 = Integer.parseInt(phoneArray[3], 16);
            LogUtils.d("isDS_3WR_HC12_E phone phone1 --> " + phone1 + " , phone4 -> " + phone4);

            // The SADP first octet gets bit 0x02 set, so 0x00 becomes 2 and 0x2C becomes 0x2E. It
            // must then equal the phone's first octet.
            int m1 = Integer.parseInt(sadpArray[0], 16) | 0x02;
            int m4 = Integer.parseInt(sadpArray[3], 16);
            LogUtils.d("isDS_3WR_HC12_E sadpArray M1 --> " + "" + m1 + " , m4 -> " + m4);

            int childMac = 0;
            // For i from 1 to 16, the SADP fourth octet is masked with 0xef, 0xcf, 0x8f or 0x0f,
            // then i-1 goes into the high nibble. For example, m4 = 0x35 gives 0x25 at i=1, 0x35
            // at i=2 and 0x85 at i=9. The loop stops at the first candidate equal to phone4.
            for (int i = 1; i <= 16; i++) {
                if (i == 1 || i == 2) {
                    childMac = m4 & 0xef;
                } else if (i == 3 || i == 4) {
                    childMac = m4 & 0xcf;
                } else if (i >= 5 && i <= 8) {
                    childMac = m4 & 0x8f;
                } else if (i >= 9 && i <= 16) {
                    childMac = m4 & 0x0f;
                }
                // 高四位为序号减一
                childMac |= (i - 1) << 4;
                if (phone4 == childMac) {
                    result = true;
                } else {
                    result = false;
                }
                if (result) {
                    break;
                }
            }
            LogUtils.d("isDS_3WR_HC12_E isFit --> " + result);
            // The first-octet and fourth-octet conditions must both hold. No other octet is
            // compared.
            if (m1 == phone1 && result) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.e("isDS_3WR_HC12_E Exception --> " + e.getMessage());
            return false;
        }
    }

    /**
     * 判断当前连接的Wifi是否为来宾网络
     *
     * @param curHostAddress 当前连接的wifi ssid 值
     * @param ssid24Ghz      2.4G 值
     * @param ssid5Ghz       5G 值
     * @return false 处于来宾网络
     */
    public final boolean isGuestSsid(String curHostAddress, String ssid24Ghz, String ssid5Ghz) {
        // Returns true (keep the device) when the host address is empty or contains either
        // non-empty SSID as a substring. For example, a host of "\"MyNet_5G\"" contains "MyNet",
        // so the result is true.
        if (TextUtils.isEmpty(curHostAddress)) {
            return true;
        }
        if (!TextUtils.isEmpty(curHostAddress) && !TextUtils.isEmpty(ssid24Ghz) && curHostAddress.contains(ssid24Ghz)) {
            return true;
        }
        if (!TextUtils.isEmpty(curHostAddress) && !TextUtils.isEmpty(ssid5Ghz) && curHostAddress.contains(ssid5Ghz)) {
            return true;
        }
        return false;
    }

    /**
     * Called with the full device list after each device is added.
     */
    public interface DeviceListener {
        void onDevicesChanged(List<SadpDeviceInfo> devices);
    }

    public List<DeviceListener> listeners = new ArrayList<>();

    public void addListener(DeviceListener listener) {
        listeners.add(listener);
    }

    /**
     * Empties only the listener list. The devices list is left as it is.
     */
    public void clearDevices() {
        this.listeners.clear();
    }

    /**
     * Clears devices, then runs SADP_Clearup and SADP_SendInquiry in that order. A clearup failure
     * is only logged and the inquiry is still sent, so the returned code reflects only the
     * inquiry.
     */
    public int restartInquiry() {
        this.devices.clear();
        int errorCode = 0;
        boolean result = Sadp.getInstance().SADP_Clearup() == 1;
        if (!result) {
            LogUtils.e("SADP_Clear_Up fail --> code:" + Sadp.getInstance().SADP_GetLastError());
        }
        result = Sadp.getInstance().SADP_SendInquiry() == 1;
        if (!result) {
            errorCode = Sadp.getInstance().SADP_GetLastError();
            LogUtils.e("SADP_Send_Inquiry fail --> code:" + errorCode);
        }
        return errorCode;
    }

    public int startSearch(int mType) {
        // searchType must be set before SADP_Start_V40, because findCallback reads it on every
        // reply.
        this.searchType = mType;
        LogUtils.d("startSADP mType --> " + this.searchType);
        this.devices.clear();
        boolean result = Sadp.getInstance().SADP_Start_V40(findCallback);
        boolean isSucc = result;
        int errorCode = 0;
        if (isSucc) {
            started = true;
            LogUtils.d("Sadp is start --> ");
            // 设置自动定时发送中间间隔为60S
            Sadp.getInstance().SADP_SetAutoRequestInterval(60000);
        } else {
            errorCode = Sadp.getInstance().SADP_GetLastError();
            LogUtils.e("SADP_Start_V40 fail --> code:" + errorCode);
        }
        return errorCode;
    }

    /** Stops the search and starts it again with the given type; 0 means success. */
    public int reinitialize(int mType) {
        // Any error from stopSearch is discarded; only startSearch's code is returned.
        stopSearch();
        return startSearch(mType);
    }

    public boolean isStarted() {
        return this.started;
    }

    public int stopSearch() {
        int errorCode = 0;
        // Returns 0 without calling the SDK when no search is running. If SADP_Stop fails, started
        // stays true, so a later call tries again.
        if (!started) {
            return errorCode;
        }
        boolean isSucc = Sadp.getInstance().SADP_Stop();
        if (isSucc) {
            this.started = false;
            LogUtils.d("Sadp is stop --> ");
        } else {
            errorCode = Sadp.getInstance().SADP_GetLastError();
            LogUtils.e("SADP_Stop fail --> code:" + errorCode);
        }
        return errorCode;
    }
}
