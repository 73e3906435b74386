/*
 * Starts an alarm listener for the logged-in device as soon as it is constructed, picking the API
 * by the device's local type. Each alarm of type 1 is turned into event 6002 carrying a
 * WanAlarmInfo for MessageDispatcher subscribers. stopAlarm stops listening on both APIs whichever
 * one was started.
 */
package app.alarm;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import app.core.AppManager;
import app.util.AppLog;
import app.util.MessageDispatcher;

import hik.wireless.baseapi.entity.WanAlarmInfo;

public class AlarmManager {
    /**
     * Return value of startAlarmListen; stays -1 when nobody is logged in or the device type
     * matches neither branch, as the final log line shows.
     */
    public int alarm = -1;

    public AlarmManager(Context context) {
        this.initAlarm();
    }

    public final void initAlarm() {
        AppLog.debug("AlarmManager --> initAlarm");

        if (AppManager.instance.getCurLogin() != null) {
            int devType = AppManager.instance.getCurLogin().devBean.localType;
            // Type 3 listens through the Wi-Fi API, types 1, 2, 6 and 7 through the device API,
            // and any other type starts no listener.
            if (devType == 3) {
                AppLog.debug("AlarmManager: AcApApi --> startAlarmListen：devType:" + devType);
                this.alarm = AppManager.instance.getWifiApi().startAlarmListen((obj, alarmType) -> {
                    LogUtils.v("AlarmManager: onAlarmCallBack --> " + devType + alarmType + obj);
                    // Only alarm type 1 is forwarded, and its payload is cast to WanAlarmInfo, so
                    // any other object under type 1 throws ClassCastException inside the callback.
                    if (alarmType == 1) {
                        WanAlarmInfo data = (WanAlarmInfo) obj;
                        MessageDispatcher.getInstance().sendEvent(6002, data);
                    }
                });
            } else if (devType == 1 || devType == 2 || devType == 6 || devType == 7) {
                AppLog.debug("AlarmManager: RouterApi --> startAlarmListen: devType:" + devType);
                this.alarm = AppManager.instance.getDeviceApi().startAlarmListen((obj, alarmType) -> {
                    LogUtils.v("AlarmManager: onAlarmCallBack --> devType:" + devType + " AlarmType:" + alarmType + " AlarmInfo" + obj);
                    if (alarmType == 1) {
                        WanAlarmInfo data = (WanAlarmInfo) obj;
                        MessageDispatcher.getInstance().sendEvent(6002, data);
                    }
                });
            }
        }
        AppLog.debug("AlarmManager initAlarm result -> " + this.alarm);
    }


    public void stopAlarm() {
        AppLog.debug("AlarmManager --> stopAlarm");
        // Both listeners are stopped without checking which one initAlarm started.
        AppManager.instance.getWifiApi().stopAlarmListen();
        AppManager.instance.getDeviceApi().stopAlarmListen();
    }
}
