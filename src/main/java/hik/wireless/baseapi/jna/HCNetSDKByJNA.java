package hik.wireless.baseapi.jna;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The alarm part of the device SDK (hcnetsdk) reached through JNA; HCNetSDKJNAInstance loads it.
 * Only the calls HCSDKManager makes are declared.
 */
public interface HCNetSDKByJNA extends Library {

    /** Opens the alarm channel of a logged-in user; returns the channel handle, negative on failure. */
    int NET_DVR_SetupAlarmChan_V30(int lUserID);

    boolean NET_DVR_CloseAlarmChan_V30(int lAlarmHandle);

    /** Registers the one message callback of the SDK; alarms of every channel reach it. */
    boolean NET_DVR_SetDVRMessageCallBack_V30(FMSGCallBack fMessageCallBack, Pointer pUser);

    /** Alarm message callback: lCommand is the alarm kind, pAlarmInfo holds dwBufLen bytes. */
    interface FMSGCallBack extends Callback {
        void invoke(int lCommand, NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser);
    }

    /** The device that raised an alarm. */
    class NET_DVR_ALARMER extends Structure {
        public byte byUserIDValid;
        public byte bySerialValid;
        public byte byVersionValid;
        public byte byDeviceNameValid;
        public byte byMacAddrValid;
        public byte byLinkPortValid;
        public byte byDeviceIPValid;
        public byte bySocketIPValid;
        public int lUserID;
        public byte[] sSerialNumber = new byte[48];
        public int dwDeviceVersion;
        public byte[] sDeviceName = new byte[32];
        public byte[] byMacAddr = new byte[6];
        public short wLinkPort;
        public byte[] sDeviceIP = new byte[128];
        public byte[] sSocketIP = new byte[128];
        public byte byIpProtocol;
        public byte[] byRes2 = new byte[11];

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("byUserIDValid", "bySerialValid", "byVersionValid", "byDeviceNameValid",
                    "byMacAddrValid", "byLinkPortValid", "byDeviceIPValid", "bySocketIPValid", "lUserID",
                    "sSerialNumber", "dwDeviceVersion", "sDeviceName", "byMacAddr", "wLinkPort", "sDeviceIP",
                    "sSocketIP", "byIpProtocol", "byRes2");
        }
    }
}
