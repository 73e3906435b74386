/*
 * Lazily loads the native hcnetsdk library through JNA on first request, using double-checked
 * locking on the volatile field, so every later caller gets the same HCNetSDKByJNA proxy.
 */
package hik.wireless.baseapi.jna;

import com.sun.jna.Native;

public enum HCNetSDKJNAInstance {
    CLASS;

    public static volatile HCNetSDKByJNA netSdk = null;

    HCNetSDKJNAInstance() {
    }

    public static HCNetSDKByJNA getInstance() {
        Class<HCNetSDKByJNA> sdkClass = HCNetSDKByJNA.class;
        if (netSdk == null) {
            synchronized (sdkClass) {
                if (netSdk == null) {
                    netSdk = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
                }
            }
        }

        return netSdk;
    }
}
